import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts BPGameMIDlet in MicroEmulator's headless host, as the emulator's window does, and presses
 * the canvas' keys with the key codes the emulator sends.
 */
public class Phone {
    public static final int UP = -1;
    public static final int DOWN = -2;
    public static final int LEFT = -3;
    public static final int RIGHT = -4;
    public static final int FIRE = -5;
    public static final int LEFT_SOFT = -6;
    public static final int RIGHT_SOFT = -7;

    public static BPGameMIDlet midlet;
    public static GameCanvas canvas;

    /** The loop is paused so that the tests tick and paint the screens themselves. */
    public static void start() throws Exception {
        Headless.main(new String[] { "--appclassloader", "system", "BPGameMIDlet" });
        midlet = (BPGameMIDlet) MIDletBridge.getCurrentMIDlet();
        canvas = midlet.gameCanvas;
        canvas.setPaused(true);
        for (int i = 0; i < 50 && Display.getDisplay(midlet).getCurrent() != canvas; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(100);
    }

    public static void key(int keyCode) {
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
    }

    public static void tick(int times) {
        for (int i = 0; i < times; i++) {
            GameCanvas.currentScreen.tick();
        }
    }

    /** Back to the main menu with its first row selected. */
    public static void mainMenu() {
        GameCanvas.screenMainMenu.selected = 0;
        GameCanvas.screenMainMenu.scrollOffset = 0;
        GameCanvas.showScreen(GameCanvas.screenMainMenu, null, 100);
    }

    /** Opens the main menu's row and paints until the opening animation is over. */
    public static void open(int row) {
        mainMenu();
        for (int i = 0; i < row; i++) {
            key(DOWN);
        }
        key(FIRE);
        while (ScrollingItemList.animating) {
            Screen.paint();
        }
    }
}
