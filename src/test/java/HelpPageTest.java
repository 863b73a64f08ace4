/*
 * Checks the help screen opened by the main menu's second row, which shows wrapped string 9 and
 * scrolls it. Also checks ItemRenderer's wrapping, and drawGroup's row clipping and scroll count.
 * Phone.start runs once for the class, so the tests share the static screens and text tables.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

public class HelpPageTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    @Test
    public void theHelpPageOpensScrollsByRowsWithinItsLimitsAndGoesBack() {
        Phone.mainMenu();
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        ScrollingItemList help = (ScrollingItemList) GameCanvas.screenMainA;
        assertSame(help, GameCanvas.currentScreen);
        // keys wait for the opening animation
        assertTrue(ScrollingItemList.animating);
        // While the screen is still animating, DOWN is ignored and scrollPos stays 0.
        Phone.key(Phone.DOWN);
        assertEquals(0, help.scrollPos);
        Phone.open(1);

        String[] lines = ItemRenderer.textLines[9];
        Screen screen = Screen.paint();
        assertTrue(help.maxScroll > 0);
        assertTrue(screen.shows(lines[0]));
        assertFalse(screen.shows(lines[lines.length - 1]));
        // This is the x of the right edge of the 150-pixel panel frame centred on 176, (176 + 150)
        // / 2 = 163. More than two images in that column are taken as the scroll bar being drawn.
        int barX = (176 + GameCanvas.spriteSheet.frameWidth(2, 0)) / 2;
        assertTrue(screen.imagesAt(barX) > 2);

        Phone.key(Phone.UP);
        assertEquals(0, help.scrollPos);
        // Three presses beyond maxScroll check that scrolling stops at the limit instead of
        // running past it.
        for (int i = 0; i < help.maxScroll + 3; i++) {
            Phone.key(Phone.DOWN);
        }
        assertEquals(help.maxScroll, help.scrollPos);
        screen = Screen.paint();
        assertFalse(screen.shows(lines[0]));
        assertTrue(screen.shows(lines[lines.length - 1]));

        // FIRE goes back to the main menu and leaves scrollPos at 0 for the next opening. The
        // right soft key goes back too.
        Phone.key(Phone.FIRE);
        assertSame(GameCanvas.screenMainMenu, GameCanvas.currentScreen);
        assertEquals(0, help.scrollPos);
        Phone.open(1);
        Phone.key(Phone.RIGHT_SOFT);
        assertSame(GameCanvas.screenMainMenu, GameCanvas.currentScreen);
    }

    @Test
    public void textWrapsAtSpacesWithinTheWidth() {
        Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        ItemRenderer.wrapText(9, 142, true);
        String[] lines = ItemRenderer.textLines[9];
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            assertTrue(lines[i], font.stringWidth(lines[i]) <= 142);
            if (i + 1 < lines.length) {
                // the next word did not fit
                String next = lines[i + 1].split(" ")[0];
                assertTrue(font.stringWidth(lines[i] + " " + next) > 142);
            }
            joined.append(i == 0 ? "" : " ").append(lines[i]);
        }
        // Joining the lines with single spaces must give the string back, so wrapping drops only
        // the spaces it splits at.
        assertEquals(ItemRenderer.strings[9], joined.toString());

        // a word wider than the width stands alone
        ItemRenderer.wrapText(9, 1, true);
        // At width 1 every word is too wide, so each word takes a line of its own.
        assertEquals(ItemRenderer.strings[9].split(" ").length, ItemRenderer.textLines[9].length);
        // Wraps at 142 again, so textLines[9] is not left one word per line for the other tests in
        // this class.
        ItemRenderer.wrapText(9, 142, true);
    }

    @Test
    public void drawGroupDrawsTheRowsInsideTheAreaAndReturnsTheRowsLeftToScroll() {
        String[] lines = ItemRenderer.textLines[9];
        int rowHeight = ItemRenderer.lineHeight(9) + 1;
        Screen screen = new Screen();
        assertEquals(lines.length - 3, ItemRenderer.drawGroup(9, 0, -rowHeight, 88, 40, 3 * rowHeight + 1, screen, 1, 1));
        assertEquals(3, screen.drawn.size());
        assertEquals(lines[1], screen.drawn.get(0).text);
        assertEquals(40, screen.drawn.get(0).y);
        // An area exactly lines.length rows high holds every line, so nothing is left to scroll.
        assertEquals(0, ItemRenderer.drawGroup(9, 0, 0, 88, 40, lines.length * rowHeight, new Screen(), 1, 1));
    }
}
