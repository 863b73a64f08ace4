/*
 * Checks the score screen opened by the main menu's first row. It covers switching among the three
 * tables with LEFT and RIGHT, and scores padded to four digits. It also checks that the send label
 * shows only while the table's top score is not 0, and that a title slides only when it is wider
 * than the panel.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class ScoreTableTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    @Test
    public void theTablesSwitchWithWrapAroundAndShowPaddedScores() {
        GameCanvas.tabIndex = 0;
        Phone.open(0);
        assertSame(GameCanvas.screenHighScore, GameCanvas.currentScreen);
        Screen screen = Screen.paint();
        // Scores are padded to four digits, so 950 shows as "0950" and 75 as "0075".
        String[] shown = { "Easy", "Ann Lee", "1200", "0950", "0800", "0420", "Ed Moss", "0075", "Send", "Back" };
        for (int i = 0; i < shown.length; i++) {
            assertTrue(shown[i], screen.shows(shown[i]));
        }

        // LEFT from table 0 wraps to table 2, the last. That table's top score is 0, which is the
        // same case in which the left soft key sends nothing.
        Phone.key(Phone.LEFT);
        assertEquals(2, GameCanvas.tabIndex);
        screen = Screen.paint();
        assertTrue(screen.shows("0000"));
        // the top score is 0: no label for sending
        assertFalse(screen.shows("Send"));

        Phone.key(Phone.RIGHT);
        assertEquals(0, GameCanvas.tabIndex);
        Phone.key(Phone.RIGHT);
        assertEquals(1, GameCanvas.tabIndex);
        screen = Screen.paint();
        assertTrue(screen.shows("Normal"));
        assertTrue(screen.shows("0005"));

        Phone.key(Phone.RIGHT_SOFT);
        assertSame(GameCanvas.screenMainMenu, GameCanvas.currentScreen);
    }

    @Test
    public void onlyATitleWiderThanThePanelSlides() {
        Phone.open(0);
        GameCanvas.tabIndex = 0;
        // Two paints give the same x, so a title that fits stays centred and does not move.
        assertEquals(88, Screen.paint().find("Easy").x);
        assertEquals(88, Screen.paint().find("Easy").x);

        GameCanvas.tabIndex = 2;
        String title = ItemRenderer.strings[68];
        int width = ItemRenderer.measureItem(68, 0);
        assertTrue(width > 148);
        int x = Screen.paint().find(title).x;
        // Each paint moves the wide title 5 pixels left.
        assertEquals(x - 5, Screen.paint().find(title).x);
        int previous;
        // The loop paints until x stops falling, that is, until the title has wrapped back in from
        // the right.
        do {
            previous = x;
            x = Screen.paint().find(title).x;
        } while (x < previous);
        // once wholly out on the left it comes in again from the right
        assertEquals(88 + width, x);
    }
}
