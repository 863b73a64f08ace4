/*
 * Starts the phone and checks that the canvas is the current display on the main menu. It then
 * paints the canvas and checks each row label and its y position. Finally it checks that the OK
 * label is drawn and neither Menu nor Back is.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;

import org.junit.Test;

public class StartTest {
    @Test
    public void theMIDletShowsTheCanvasWithTheMainMenu() throws Exception {
        Phone.start();
        assertSame(Phone.canvas, Display.getDisplay(Phone.midlet).getCurrent());
        assertSame(GameCanvas.screenMainMenu, GameCanvas.currentScreen);
        Screen screen = Screen.paint();
        String[] rows = { "Scores", "Help", "More games", "Exit" };
        int rowHeight = GameCanvas.spriteSheet.frameHeight(3, 0);
        // Centres the text in the first row using integer division. For example, a row of 21 and
        // text of 14 gives an offset of 3, and each later row sits one row height lower.
        int textTop = GameCanvas.listStartY + (rowHeight - ItemRenderer.itemHeight(0)) / 2;
        for (int i = 0; i < rows.length; i++) {
            // The row label is the assertion message, so a failure names the row.
            assertTrue(rows[i], screen.shows(rows[i]));
            assertEquals(rows[i], textTop + i * rowHeight, screen.find(rows[i]).y);
        }
        // left soft key label only
        assertTrue(screen.shows("OK"));
        assertFalse(screen.shows("Menu") || screen.shows("Back"));
    }
}
