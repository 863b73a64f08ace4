/*
 * Checks the main menu's key handling through Phone's key and tick helpers, with the canvas loop
 * paused. It covers moving the mark with wrap-around, carrying out a row, key repeat, and skipping
 * rows that are not selectable. It also builds a list that scrolls and a row with a sliding label.
 * Each test starts from the main menu with row 0 selected.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MainMenuTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    @Before
    public void mainMenu() {
        Phone.mainMenu();
    }

    private static int selected() {
        return GameCanvas.currentScreen.selected;
    }

    @Test
    public void upAndDownMoveTheMarkWithWrapAroundAndFireCarriesOutTheRow() {
        Phone.key(Phone.DOWN);
        assertEquals(1, selected());
        Phone.key(Phone.UP);
        // From row 1, two UPs pass row 0 and wrap to row 3, the last of the four rows. DOWN from
        // there wraps back to 0.
        Phone.key(Phone.UP);
        assertEquals(3, selected());
        Phone.key(Phone.DOWN);
        assertEquals(0, selected());
        Phone.key(Phone.FIRE);
        assertSame(GameCanvas.screenHighScore, GameCanvas.currentScreen);
    }

    @Test
    public void rightAndTheLeftSoftKeyCarryOutTheRowToo() {
        // RIGHT carries out the selected row just as FIRE does.
        Phone.key(Phone.RIGHT);
        assertSame(GameCanvas.screenHighScore, GameCanvas.currentScreen);
        Phone.mainMenu();
        Phone.key(Phone.DOWN);
        Phone.key(Phone.LEFT_SOFT);
        assertSame(GameCanvas.screenMainA, GameCanvas.currentScreen);
    }

    @Test
    public void aHeldKeyRepeatsAfter12TicksThenEvery6UntilReleased() {
        // The key is pressed but not released, so ticks drive the repeats. The mark moves once on
        // the press, again after 12 ticks and again after 6 more. After keyReleased calls reset,
        // 20 ticks move nothing.
        Phone.canvas.keyPressed(Phone.DOWN);
        assertEquals(1, selected());
        Phone.tick(11);
        assertEquals(1, selected());
        Phone.tick(1);
        assertEquals(2, selected());
        Phone.tick(5);
        assertEquals(2, selected());
        Phone.tick(1);
        assertEquals(3, selected());
        Phone.canvas.keyReleased(Phone.DOWN);
        Phone.tick(20);
        assertEquals(3, selected());
    }

    @Test
    public void rowsThatAreNotSelectableAreSkippedBothWays() {
        // The rows live on static, shared screens, so the finally block restores the flag for
        // later tests.
        ListItem help = (ListItem) GameCanvas.screenMainMenu.items.elementAt(1);
        help.selectable = false;
        try {
            Phone.key(Phone.DOWN);
            assertEquals(2, selected());
            Phone.key(Phone.UP);
            assertEquals(0, selected());
        } finally {
            help.selectable = true;
        }
    }

    @Test
    public void aListLongerThanTheScreenScrollsRowByRowAndShowsItsArrows() {
        // Twelve rows of string 5, the label counted as "Scores", are more than the screen holds,
        // so both arrow images 7 and 8 must be drawn.
        ItemList list = new ItemList(0, GameCanvas.screenMainMenu);
        for (int i = 0; i < 12; i++) {
            list.addItem(new ListItem(5, GameCanvas.screenHighScore));
        }
        GameCanvas.showScreen(list, null, 100);
        Screen screen = Screen.paint();
        assertNotNull(screen.find(GameCanvas.images[7]));
        assertNotNull(screen.find(GameCanvas.images[8]));
        int shown = count(screen, "Scores");
        assertTrue(shown < 12);

        int rowHeight = GameCanvas.spriteSheet.frameHeight(3, 0);
        // Pressing DOWN shown times marks the first row below the visible ones. The list scrolls
        // by exactly one frame-3 row height, and the number of visible rows stays the same.
        for (int i = 0; i < shown; i++) {
            Phone.key(Phone.DOWN);
        }
        assertEquals(-rowHeight, list.scrollOffset);
        assertEquals(shown, count(Screen.paint(), "Scores"));

        // wrapping to the last row scrolls until it ends above the soft key bar, and back
        list.selected = 0;
        list.scrollOffset = 0;
        Phone.key(Phone.UP);
        assertEquals(11, list.selected);
        // The last row's bottom is listStartY + scrollOffset + 12 rows. It must end at least 2
        // pixels above the soft key bar, that is by 220 - 20 - 2 = 198.
        int bottom = GameCanvas.listStartY + list.scrollOffset + 12 * rowHeight;
        assertTrue(bottom <= 220 - GameCanvas.uiSprite.frameHeight(3, 0) - 2);
        assertEquals(shown, count(Screen.paint(), "Scores"));
        // DOWN from row 11 wraps to row 0 and scrolls back to the top.
        Phone.key(Phone.DOWN);
        assertEquals(0, list.scrollOffset);
    }

    @Test
    public void aLabelWiderThanTheRowSlidesAndStartsAgainWhenSelected() {
        ItemList list = new ItemList(0, GameCanvas.screenMainMenu);
        // String 9 is wider than the 140-pixel row, so this label slides. After 3 ticks at 2
        // pixels each its offset is -6.
        ListItem wide = new ListItem(9, GameCanvas.screenHighScore);
        list.addItem(wide);
        list.addItem(new ListItem(5, GameCanvas.screenHighScore));
        GameCanvas.showScreen(list, null, 100);
        Phone.tick(3);
        assertEquals(-6, wide.textOffset);
        Phone.key(Phone.LEFT);
        assertEquals(0, wide.textOffset);
        Phone.tick(3);
        // Moving away and back must leave the offset at 0, so a reselected label starts from its
        // start.
        Phone.key(Phone.DOWN);
        Phone.key(Phone.UP);
        assertEquals(0, wide.textOffset);
        int width = ItemRenderer.measureItem(9, 0);
        // After k ticks the offset is -2k. It wraps once 2k > width. With k = width / 2 + 1, 2k is
        // width + 1 or width + 2, while one tick fewer gives at most width. So the wrap to the row
        // width comes on the last tick.
        Phone.tick(width / 2 + 1);
        int rowWidth = GameCanvas.spriteSheet.frameWidth(3, 0);
        assertEquals(rowWidth, wide.textOffset);
        Screen screen = Screen.paint();
        // The sliding label is drawn at left + offset, (176 - 140) / 2 + 140 = 158. "Scores" fits,
        // so it stays centred at 88.
        assertEquals((176 - rowWidth) / 2 + rowWidth, screen.find(ItemRenderer.strings[9]).x);
        assertEquals(88, screen.find("Scores").x);
    }

    private static int count(Screen screen, String text) {
        int n = 0;
        for (Screen.Drawn d : screen.drawn) {
            n += text.equals(d.text) ? 1 : 0;
        }
        return n;
    }
}
