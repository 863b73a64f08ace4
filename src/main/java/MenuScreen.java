/*
 * Keeps a vertical list of MenuItem rows, each as tall as menuSheet frame 3, with a selection
 * index and a yOffset scroll. addItem adds up totalHeight and tracks maxWidth. updateLayout uses
 * checkOverflow to set the static visible height menuWidth and writes the list's top y into
 * GameCanvas.menuX. nextItem and prevItem step over rows that cannot be selected, wrapping at the
 * ends, and shift yOffset to keep the selection on screen. paint draws only rows that lie fully in
 * view and adds arrow images when any were left out. Several methods read GameCanvas.currentScreen
 * rather than this, so they expect this menu to be the current screen.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class MenuScreen {

    public Vector items;
    public boolean scrollingUp;
    public boolean scrollingDown;
    /**
     * Frames left before a held key repeats: 12 after a press, then 6 between repeats.
     */
    public int repeatTimer;
    public int holdCounter;
    /**
     * A byte, so the index tops out at 127.
     */
    public byte selectedIndex;
    public short totalHeight;
    public short maxWidth;
    public MenuScreen parent;
    public int styleId;
    /**
     * Holds a visible list height, not a width: either totalHeight or the overflow height rounded
     * down to whole rows.
     */
    public static short menuWidth;
    public int yOffset; // vertical scroll offset of the item list


    public MenuScreen(int idx, MenuScreen screen) {
        items = new Vector();
        repeatTimer = 0;
        holdCounter = 0;
        selectedIndex = 0;
        totalHeight = 0;
        maxWidth = 0;
        yOffset = 0;
        styleId = idx;
        parent = screen;
    }

    public final void addItem(MenuItem menuitem) {
        totalHeight = (short) (totalHeight + GameCanvas.menuSheet.frameHeight(3, 0));
        items.addElement(menuitem);
        if (menuitem.width > maxWidth)
            maxWidth = (short) menuitem.width;
    }

    public final boolean checkOverflow() {
        // i is the header height plus 3, or 0 on the popup-style screens that have no header. j is
        // the height left above the bottom bar, less 2.
        int i = GameCanvas.menuSheet.frameHeight(0, 0) + 3;
        if (this == GameCanvas.screenI ||
            this == GameCanvas.screenJ2 ||
            this == GameCanvas.screenK ||
            this == GameCanvas.screenL2 ||
            this == GameCanvas.screenL2 ||
            this == GameCanvas.screenH ||
            this == GameCanvas.screenJ)
            i = 0;
        int j = 160 - i - GameCanvas.iconSheet.frameHeight(3, 0) - 2;
        boolean flag = false;
        if (!items.isEmpty() && GameCanvas.currentScreen.totalHeight >= j)
            flag = true;
        // On overflow the visible height is rounded down to whole rows: j 120 with rows of 14
        // gives 8 rows, so 112.
        if (flag)
            menuWidth = (short) ((j / GameCanvas.menuSheet.frameHeight(3, 0)) * GameCanvas.menuSheet.frameHeight(3, 0));
        else
            menuWidth = GameCanvas.currentScreen.totalHeight;
        return flag;
    }

    public void updateLayout() {
        int i = GameCanvas.menuSheet.frameHeight(0, 0) + 3;
        if (this == GameCanvas.screenI || this == GameCanvas.screenJ2 || this == GameCanvas.screenL2 || this == GameCanvas.screenK ||
            this == GameCanvas.screenH ||
            this == GameCanvas.screenJ)
            i = 0;
        checkOverflow();
        // Centres the visible height in the space between header and bar, then clamps so the list
        // never starts above the header.
        GameCanvas.menuX = ((160 - i - GameCanvas.iconSheet.frameHeight(3, 0)) >> 1) - (menuWidth >> 1) +
                                             i;
        if (GameCanvas.menuX < i)
            GameCanvas.menuX = i;
    }

    public final MenuItem currentItem() {
        // Expects selectedIndex to be within items whenever the list is not empty.
        if (items.size() > 0)
            return (MenuItem) items.elementAt(selectedIndex);
        else
            return null;
    }

    public void refresh() {
        // While GameCanvas.pendingAction is non-zero, most screens select slot 0 before the layout
        // is redone.
        if (GameCanvas.pendingAction != 0 && this != GameCanvas.screenI && this != GameCanvas.screenJ2 && this !=
                GameCanvas.screenK && this != GameCanvas.screenA && this != GameCanvas.screenC && this != GameCanvas.screenL2 &&
                this != GameCanvas.screenH && this != GameCanvas.screenJ)
            GameCanvas.selectSlot(0);
        updateLayout();
    }

    public void updateItems() {
        for (int i = 0; i < items.size(); i++)
            ((MenuItem) items.elementAt(i)).reset();
    }

    public void paint(Graphics g, int i, int j) {
        // Popup screens get a panel drawn 8 pixels outside the centred frame and the item rows;
        // other screens get the full-screen header, side pieces and bottom bar.
        if (this == GameCanvas.screenI || this == GameCanvas.screenJ2 || this == GameCanvas.screenA ||
            this == GameCanvas.screenL2 || this == GameCanvas.screenK || this == GameCanvas.screenK ||
            this == GameCanvas.screenH || this == GameCanvas.screenJ) {
            int k = (128 - GameCanvas.menuSheet.frameWidth(1, 0)) / 2;
            int i1 = j - 8;
            int l1 = k - 8;
            int j2 = GameCanvas.menuSheet.frameWidth(1, 0) + 16;
            int j3 = totalHeight + 16;
            Overlay.drawPanel(g, l1, i1, j2, j3);
        } else {
            GameCanvas.iconSheet.drawPart(9, 0, 0, 0, 0, g);
            GameCanvas.menuSheet.drawPart(0, 0, (128 - GameCanvas.menuSheet.frameWidth(0, 0)) / 2, 0, 0, g);
            GameCanvas.iconSheet.drawPart(11, 0, 0, 0, 0, g);
            GameCanvas.iconSheet.drawPart(12, 0, 128, 0, 0, g);
            GameCanvas.iconSheet.drawPart(3, 0, 0, 160, 0, g);
            int l = GameCanvas.iconSheet.frameHeight(3, 0);
            int i2 = 0;
            g.setColor(i2);
            g.fillRect(0, 160 - l + 1, 16, 1);
            g.fillRect(112, 160 - l + 1, 16, 1);
        }
        byte byte5;
        if (GameCanvas.currentScreen == GameCanvas.screenR) {
            byte5 = 0;
        } else if (GameCanvas.currentScreen == GameCanvas.screenN2 && GameCanvas.currentScreen.parent == GameCanvas.screenAa ||
                   GameCanvas.currentScreen == GameCanvas.screenB) {
            byte5 = -100;
        } else {
            byte5 = 0;
            if (this == GameCanvas.screenB)
                byte5 = 1;
        }
        byte byte11 = 4;

        GameCanvas.drawSoftkeys(g, byte11, byte5);
        // k1 is the running row y, moved by yOffset.
        int k1 = j + yOffset;
        boolean flag = false;
        for (int j1 = 0; j1 < items.size(); j1++) {
            MenuItem menuitem = (MenuItem) items.elementAt(j1);
            // only rows fully inside the visible area are drawn
            if ((j1 + 1) * GameCanvas.menuSheet.frameHeight(3, 0) + j + yOffset > 160 -
                                                                          GameCanvas.iconSheet.frameHeight(3, 0) - 2 ||
                j1 * GameCanvas.menuSheet.frameHeight(3, 0) + j + yOffset < j)

                flag = true;
            else
                menuitem.paint(g, selectedIndex == j1, styleId, k1);
            k1 += GameCanvas.menuSheet.frameHeight(3, 0);
        }

        // Arrow images 8 and 7 are drawn only when at least one row was skipped.
        if (flag) {
            g.setClip(0, 0, 128, 160);
            g.drawImage(GameCanvas.images[8], 59 - GameCanvas.images[8].getWidth(),
                        160 - GameCanvas.images[8].getHeight(), 0);
            g.drawImage(GameCanvas.images[7], 69, 160 - GameCanvas.images[7].getHeight(), 0);
        }
    }

    public void handleKey(int i) {
        // The long first delay keeps a single press from repeating at once.
        repeatTimer = 12;
        if (!items.isEmpty()) {
            if (i == 301) {
                scrollingUp = false;
                scrollingDown = false;
                nextItem();
            } else if (i == 300) {
                scrollingUp = false;
                scrollingDown = false;
                prevItem();
            } else if (currentItem().adjustable) {
                if (i == 302) {
                    currentItem().increase();
                } else if (i == 303 || i == 299 || i == 304) {
                    currentItem().decrease();
                }
            }
        }
    }

    public void update() {
        if (scrollingUp) {
            repeatTimer--;
            if (repeatTimer <= 0) {
                prevItem();
                repeatTimer = 6;
            }
        } else if (scrollingDown) {
            repeatTimer--;
            if (repeatTimer <= 0) {
                nextItem();
                repeatTimer = 6;
            }
        }
        // holdCounter rises 10 per update up to 20.
        if (holdCounter < 20)
            holdCounter += 10;
        // Only the selected item gets tick, and only when the index is in range.
        if (selectedIndex >= 0 && selectedIndex < items.size())
            ((MenuItem) items.elementAt(selectedIndex)).tick();
    }

    public void nextItem() {
        MenuItem menuitem;
        // skip items that cannot be selected
        do {
            selectedIndex++;
            // Wrapping to the top also resets yOffset so the first row shows again.
            if (selectedIndex > items.size() - 1) {
                selectedIndex = 0;
                yOffset = 0;
            }
        } while (!(menuitem = (MenuItem) GameCanvas.currentScreen.items.elementAt(selectedIndex)).selectable);
        if (selectedIndex >= 0 && selectedIndex < items.size())
            ((MenuItem) items.elementAt(selectedIndex)).animOffset = 0;

        // menuX is the list's top y, so this is the selected row's bottom on screen; past the bar,
        // the list scrolls up one row.
        int i = (selectedIndex + 1) * GameCanvas.menuSheet.frameHeight(3, 0) + yOffset + GameCanvas.menuX;
        if (i > 160 - GameCanvas.iconSheet.frameHeight(3, 0) - 2) {
            yOffset = yOffset - GameCanvas.menuSheet.frameHeight(3, 0);
            updateLayout();
        }
    }

    public void prevItem() {
        MenuItem menuitem;
        // skip items that cannot be selected, wrapping to the last one
        do {
            selectedIndex--;
            if (selectedIndex < 0) {
                // Wrapping to the last row while the list overflows: yOffset steps down by whole
                // rows until the last row fits. With 10 rows of 14, menuX 20 and a limit of 138,
                // it passes 0 and -14 and stops at -28 (132).
                selectedIndex = (byte) (GameCanvas.currentScreen.items.size() - 1);
                if (checkOverflow()) {
                    int i = 0;
                    while (yOffset + items.size() * GameCanvas.menuSheet.frameHeight(3, 0) +
                            GameCanvas.menuX > 160 -
                            GameCanvas.iconSheet.frameHeight(3, 0) - 2) {
                        yOffset = (short) -(i * GameCanvas.menuSheet.frameHeight(3, 0));
                        i++;
                    }
                    updateLayout();
                }
            }
        } while (!(menuitem = (MenuItem) GameCanvas.currentScreen.items.elementAt(selectedIndex)).selectable);
        if (selectedIndex >= 0 && selectedIndex < items.size())
            ((MenuItem) items.elementAt(selectedIndex)).animOffset = 0;

        // k is the selected row's top relative to the list start; if it is above the list, the
        // view scrolls down one row. On screenB this also happens when the selection is in the
        // first visible row and GameCanvas.firstItem cannot be selected, bringing the row above
        // back into view.
        int k = selectedIndex * GameCanvas.menuSheet.frameHeight(3, 0) + yOffset;
        if (k < 0 || k < GameCanvas.menuSheet.frameHeight(3, 0) && GameCanvas.currentScreen == GameCanvas.screenB &&
                !GameCanvas.firstItem.selectable) {
            yOffset = yOffset + GameCanvas.menuSheet.frameHeight(3, 0);
            updateLayout();
        }
    }

    public final void activate() {
        // Clears any held scroll and sets holdCounter to 1 when the screen becomes active.
        scrollingUp = false;
        scrollingDown = false;
        holdCounter = 1;
    }

    public static void openScreen(MenuScreen screen) {
        GameCanvas.showScreen(screen, null, 100);
    }
}
