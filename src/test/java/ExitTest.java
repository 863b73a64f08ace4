/*
 * Drives the main menu's last two rows through MicroEmulator's headless host and checks that each
 * one ends the MIDlet. The host's messages are recorded to tell whether a URL request was made. A
 * third test holds a key down across pauseApp and startApp to check that the canvas loop stops and
 * restarts.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

public class ExitTest {
    private final List<String> messages = new ArrayList<String>();

    /**
     * Starts the phone and presses DOWN row times from the first row, then FIRE. After half a
     * second the bridge must hold a MIDlet other than the one started, because collapse() called
     * destroyApp and notifyDestroyed.
     */
    private void carryOutRow(int row) throws Exception {
        Phone.start();
        // The listener is added after Phone.start, so only messages raised by carrying out the row
        // are counted.
        Message.addListener((level, title, text, throwable) -> messages.add(text));
        for (int i = 0; i < row; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
        Thread.sleep(500);
        assertNotSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void moreGamesOpensTheWebLinkAndEndsTheMIDlet() throws Exception {
        // Row 2 is the ListItem made with webLink true, so collapse() sets webLinkPending before
        // calling destroyApp.
        carryOutRow(2);
        assertEquals(1, messages.size());
        assertEquals("MIDlet requests that the device handle the following URL: http://games.example:8080/more", messages.get(0));
    }

    @Test
    public void exitEndsTheMIDletWithNoRequest() throws Exception {
        // Row 3 has webLink false, so no message may appear.
        carryOutRow(3);
        assertEquals(0, messages.size());
    }

    @Test
    public void pauseStopsTheLoopUntilStartAppResumesIt() throws Exception {
        Phone.start();
        Phone.midlet.startApp();
        Phone.canvas.keyPressed(Phone.DOWN);
        // The test expects pauseApp to stop the loop. A second at 50 ms per tick is about 20
        // ticks, past the 12 after which a held key repeats, yet the mark must stay on row 1.
        Phone.midlet.pauseApp();
        Thread.sleep(1000);
        assertEquals(1, GameCanvas.screenMainMenu.selected);
        Phone.midlet.startApp();
        Thread.sleep(1000);
        Phone.midlet.pauseApp();
        Phone.canvas.keyReleased(Phone.DOWN);
        assertNotEquals(1, GameCanvas.screenMainMenu.selected);
    }
}
