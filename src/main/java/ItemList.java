/*
 * Holds a vertical menu of ListItem rows and handles its layout, painting, key navigation and
 * held-key repeat. Each row counts as one row height, spriteSheet.frameHeight(3, 0). Layout is
 * shared through statics: updateLayout calls contentOverflows, which sets visibleHeight, then
 * writes GameCanvas.listStartY. paint, selectNext and selectPrevious use that value to decide
 * which rows fit above the bottom bar. onKey starts a direction and tick repeats it after a delay;
 * both go through selectNext and selectPrevious, which pass over unselectable items and shift
 * scrollOffset by whole rows. Screens held by GameCanvas are compared by identity to choose
 * between the full-height panel layout and the titled layout.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ItemList {
    public Vector items = new Vector();
    public boolean scrollingUp;
    public boolean scrollingDown;
    /**
     * Ticks left before the next repeated move while a direction is held: onKey sets 12, and tick
     * reloads 6 after each repeat.
     */
    public int delay = 0;
    public int speed = 0;
    public byte selected = 0;
    public short totalHeight = 0;
    public short maxItemHeight = 0;
    public ItemList parent;
    /**
     * Pixel shift applied to every row, changed one row height per scroll step; scrolling down
     * makes it negative.
     */
    public int scrollOffset = 0;
    /**
     * Static, so the last list laid out sets it for every list; updateLayout reads it right after
     * contentOverflows writes it.
     */
    public static short visibleHeight;
    public int style;

    public ItemList(int style, ItemList parent) {
        this.style = style;
        this.parent = parent;
    }

    public final void addItem(ListItem item) {
        this.totalHeight = (short) (this.totalHeight + GameCanvas.spriteSheet.frameHeight(3, 0));
        this.items.addElement(item);
        if (item.height > this.maxItemHeight) {
            this.maxItemHeight = (short) item.height;
        }
    }

    public final boolean contentOverflows() {
        // The screen is 220 pixels tall. The title frame and a 3-pixel gap are taken off except on
        // the listed screens; the bottom bar and 2 more pixels are removed next.
        int areaHeight = 220 - (GameCanvas.spriteSheet.frameHeight(0, 0) + 3);
        if (this == GameCanvas.screenStartA || this == GameCanvas.screenStartB || this == GameCanvas.screenLevelSelect || this == GameCanvas.screenNotice || this == GameCanvas.screenHelp || this == GameCanvas.screenCredits) {
            areaHeight = 220;
        }
        int availableHeight = areaHeight - GameCanvas.uiSprite.frameHeight(3, 0) - 2;
        boolean overflows = !this.items.isEmpty() && GameCanvas.currentScreen.totalHeight >= availableHeight;
        // On overflow the height is rounded down to whole rows: 180 pixels available with 16-pixel
        // rows gives 11 rows, 176 pixels.
        visibleHeight = overflows ? (short) ((availableHeight / GameCanvas.spriteSheet.frameHeight(3, 0)) * GameCanvas.spriteSheet.frameHeight(3, 0)) : GameCanvas.currentScreen.totalHeight;
        return overflows;
    }

    public void updateLayout() {
        int screenHeight = 220;
        int parentOffset = GameCanvas.spriteSheet.frameHeight(0, 0) + 3;
        if (this == GameCanvas.screenStartA || this == GameCanvas.screenStartB || this == GameCanvas.screenNotice || this == GameCanvas.screenLevelSelect || this == GameCanvas.screenHelp || this == GameCanvas.screenCredits) {
            parentOffset = 0;
        }
        contentOverflows();
        // Centres the visible block between parentOffset and the bottom bar, then moves it below
        // the title. For example, a 40-pixel offset, a 20-pixel bar and 96 visible pixels give
        // (220 - 40 - 20) / 2 - 48 = 32, plus 40 = 72. The clamp keeps the list from starting
        // above the offset.
        GameCanvas.listStartY = (((screenHeight - parentOffset) - GameCanvas.uiSprite.frameHeight(3, 0)) >> 1) - (visibleHeight >> 1);
        GameCanvas.listStartY += parentOffset;
        if (GameCanvas.listStartY < parentOffset) {
            GameCanvas.listStartY = parentOffset;
        }
    }

    public final ListItem getSelectedItem() {
        if (this.items.size() > 0) {
            return (ListItem) this.items.elementAt(this.selected);
        }
        return null;
    }

    public void refresh() {
        // The status is set to 0 only when errorCode is nonzero and this list is not one of the
        // listed screens.
        if (GameCanvas.errorCode != 0 && this != GameCanvas.screenStartA && this != GameCanvas.screenStartB && this != GameCanvas.screenLevelSelect && this != GameCanvas.screenAbout && this != GameCanvas.screenSettings && this != GameCanvas.screenNotice && this != GameCanvas.screenHelp && this != GameCanvas.screenCredits) {
            GameCanvas.setStatus(0);
        }
        updateLayout();
    }

    public void updateItems() {
        for (int i = 0; i < this.items.size(); i++) {
            ((ListItem) this.items.elementAt(i)).update();
        }
    }

    public void paint(Graphics g, int listStartX, int listStartY) {
        if (!(this == GameCanvas.screenStartA || this == GameCanvas.screenStartB || this == GameCanvas.screenAbout || this == GameCanvas.screenNotice || this == GameCanvas.screenLevelSelect || this == GameCanvas.screenHelp || this == GameCanvas.screenCredits)) {
            // Titled screens get uiSprite frames 9, 11, 12 and 3, the centred title frame and two
            // 22-pixel black lines at the bar's ends. The listed screens get only a panel 8 pixels
            // wider than the rows on every side.
            GameCanvas.uiSprite.paintFrame(9, 0, 0, 0, 0, g);
            GameCanvas.spriteSheet.paintFrame(0, 0, (176 - GameCanvas.spriteSheet.frameWidth(0, 0)) / 2, 0, 0, g);
            GameCanvas.uiSprite.paintFrame(11, 0, 0, 0, 0, g);
            GameCanvas.uiSprite.paintFrame(12, 0, 176, 0, 0, g);
            GameCanvas.uiSprite.paintFrame(3, 0, 0, 220, 0, g);
            int barHeight = GameCanvas.uiSprite.frameHeight(3, 0);
            g.setColor(0);
            g.fillRect(0, (220 - barHeight) + 1, 22, 1);
            g.fillRect(154, (220 - barHeight) + 1, 22, 1);
        } else {
            Overlay.drawPanel(g, (176 - GameCanvas.spriteSheet.frameWidth(1, 0)) / 2 - 8, listStartY - 8, GameCanvas.spriteSheet.frameWidth(1, 0) + 16, this.totalHeight + 16);
        }
        if (GameCanvas.currentScreen == GameCanvas.screenHighScore) {
            GameCanvas.drawSoftKeys(g, 4, 0);
        } else if (GameCanvas.currentScreen == GameCanvas.screenNested && GameCanvas.currentScreen.parent == GameCanvas.screenMainA
                || GameCanvas.currentScreen == GameCanvas.screenMainMenu) {
            GameCanvas.drawSoftKeys(g, 4, -100);
        } else {
            GameCanvas.drawSoftKeys(g, 4, this == GameCanvas.screenMainMenu ? 1 : 0);
        }
        int itemY = listStartY + this.scrollOffset;
        boolean rowsHidden = false;
        for (int i = 0; i < this.items.size(); i++) {
            ListItem item = (ListItem) this.items.elementAt(i);
            // A row is skipped when its bottom passes the bottom bar minus 2 or its scrolled top
            // is above listStartY. itemY still advances, so later rows keep their places.
            if (((i + 1) * GameCanvas.spriteSheet.frameHeight(3, 0)) + listStartY + this.scrollOffset > (220 - GameCanvas.uiSprite.frameHeight(3, 0)) - 2 || (i * GameCanvas.spriteSheet.frameHeight(3, 0)) + listStartY + this.scrollOffset < listStartY) {
                rowsHidden = true;
            } else {
                item.paint(g, this.selected == i, this.style, itemY);
            }
            itemY += GameCanvas.spriteSheet.frameHeight(3, 0);
        }
        // arrows hint that some items lie outside the visible area
        if (rowsHidden) {
            g.setClip(0, 0, 176, 220);
            g.drawImage(GameCanvas.images[8], 83 - GameCanvas.images[8].getWidth(), (220 - GameCanvas.images[8].getHeight()) - 1, 0);
            g.drawImage(GameCanvas.images[7], 93, (220 - GameCanvas.images[7].getHeight()) - 1, 0);
        }
    }

    public void onKey(int key) {
        this.delay = 12;
        if (!this.items.isEmpty()) {
            // An empty list ignores every key, though delay has already been reset.
            if (key == 301) {
                this.scrollingUp = false;
                this.scrollingDown = true;
                selectNext();
                return;
            }
            if (key == 300) {
                this.scrollingUp = true;
                this.scrollingDown = false;
                selectPrevious();
                return;
            }
            if (getSelectedItem().adjustable) {
                if (key == 302) {
                    getSelectedItem().expand();
                    return;
                }
                if (key == 303 || key == 299 || key == 304) {
                    getSelectedItem().collapse();
                }
            }
        }
    }

    public void tick() {
        if (this.scrollingUp) {
            this.delay--;
            if (this.delay <= 0) {
                selectPrevious();
                this.delay = 6;
            }
        } else if (this.scrollingDown) {
            this.delay--;
            if (this.delay <= 0) {
                selectNext();
                this.delay = 6;
            }
        }
        if (this.speed < 20) {
            this.speed += 10;
        }
        if (this.selected >= 0 && this.selected < this.items.size()) {
            ((ListItem) this.items.elementAt(this.selected)).tick();
        }
    }

    public void selectNext() {
        // Steps forward, wrapping to index 0 and back to the top, until an item of
        // GameCanvas.currentScreen is selectable.
        do {
            this.selected = (byte) (this.selected + 1);
            if (this.selected > this.items.size() - 1) {
                this.selected = 0;
                this.scrollOffset = 0;
            }
        } while (!((ListItem) GameCanvas.currentScreen.items.elementAt(this.selected)).selectable);
        if (this.selected >= 0 && this.selected < this.items.size()) {
            ((ListItem) this.items.elementAt(this.selected)).textOffset = 0;
        }
        // Scrolls one row when the new row's bottom passes the bottom bar minus 2. With 16-pixel
        // rows, listStartY 40 and a 20-pixel bar, index 11 gives 12 * 16 + 40 = 232 > 198, so
        // scrollOffset drops by 16.
        if (((this.selected + 1) * GameCanvas.spriteSheet.frameHeight(3, 0)) + this.scrollOffset + GameCanvas.listStartY > (220 - GameCanvas.uiSprite.frameHeight(3, 0)) - 2) {
            this.scrollOffset = this.scrollOffset - GameCanvas.spriteSheet.frameHeight(3, 0);
            updateLayout();
        }
    }

    public void selectPrevious() {
        do {
            this.selected = (byte) (this.selected - 1);
            if (this.selected < 0) {
                this.selected = (byte) (GameCanvas.currentScreen.items.size() - 1);
                // wrapped to the last item: scroll until it is visible
                if (contentOverflows()) {
                    // Finds the smallest whole-row shift that brings the last row above the bar:
                    // the first pass sets 0, then minus one row, minus two rows, and so on.
                    int rows = 0;
                    while ((this.scrollOffset + (this.items.size() * GameCanvas.spriteSheet.frameHeight(3, 0))) + GameCanvas.listStartY > (220 - GameCanvas.uiSprite.frameHeight(3, 0)) - 2) {
                        this.scrollOffset = -(rows * GameCanvas.spriteSheet.frameHeight(3, 0));
                        rows++;
                    }
                    updateLayout();
                }
            }
        } while (!((ListItem) GameCanvas.currentScreen.items.elementAt(this.selected)).selectable);
        if (this.selected >= 0 && this.selected < this.items.size()) {
            ((ListItem) this.items.elementAt(this.selected)).textOffset = 0;
        }
        int rowTop = (this.selected * GameCanvas.spriteSheet.frameHeight(3, 0)) + this.scrollOffset;
        // Scrolls back a row when the new row's top is above the list start. On the main menu it
        // also scrolls back when the row lies within the first row height while firstMenuItem is
        // unselectable, bringing that item back into view.
        if (rowTop < 0 || (rowTop < GameCanvas.spriteSheet.frameHeight(3, 0) && GameCanvas.currentScreen == GameCanvas.screenMainMenu && !GameCanvas.firstMenuItem.selectable)) {
            this.scrollOffset = this.scrollOffset + GameCanvas.spriteSheet.frameHeight(3, 0);
            updateLayout();
        }
    }

    public final void reset() {
        this.scrollingUp = false;
        this.scrollingDown = false;
        this.speed = 1;
    }

    public static void show(ItemList screen) {
        GameCanvas.showScreen(screen, null, 100);
    }
}
