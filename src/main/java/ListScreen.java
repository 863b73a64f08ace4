/*
 * A vertical menu of ListItem rows, where each row is one menuSprite frame 3 high. addItem adds up
 * contentHeight and maxWidth. fits and layout centre the list in Game.listTop and store the
 * visible height in lastWidth. selected marks the highlighted item, and advance and retreat move
 * it past disabled items, wrapping at both ends and shifting offsetY so it stays above the HUD
 * bar. Keys 300 and 301 start repeats that tick continues; the other keys go to the selected item.
 * The loops in advance and retreat read the items of Game.currentScreen, so they expect this
 * screen to be current.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ListScreen {
    public Vector items;
    /**
     * While true, tick keeps calling retreat. scrolling does the same with advance.
     */
    public boolean autoScroll;
    public boolean scrolling;
    /**
     * Ticks left before the next repeated move.
     */
    public int delay;
    public int accel;
    public byte selected;
    /**
     * The sum of the row heights of all added items.
     */
    public short contentHeight;
    public short maxWidth;
    public ListScreen parent;
    /**
     * The vertical shift added to every row. advance and retreat change it one row height at a
     * time.
     */
    public int offsetY;
    public static short lastWidth;
    public int id;

    public ListScreen(int id, ListScreen parent) {
        this.items = new Vector();
        this.delay = 0;
        this.accel = 0;
        this.selected = 0;
        this.contentHeight = 0;
        this.maxWidth = 0;
        this.offsetY = 0;
        this.id = id;
        this.parent = parent;
    }

    /**
     * Every item adds one frame-3 row, whatever its own size.
     */
    public final void addItem(ListItem item) {
        contentHeight = (short) (contentHeight + Game.menuSprite.frameHeight(3, 0));
        items.addElement(item);
        if (item.width > maxWidth) {
            maxWidth = (short) item.width;
        }
    }

    // Whether the current screen's items overflow the visible area; also stores the visible list height
    public final boolean fits() {
        int startOffset = Game.menuSprite.frameHeight(0, 0) + 7;
        if (this == Game.yesNoScreen || this == Game.choiceScreen || this == Game.confirmScreen || this == Game.hintScreen || this == Game.messageScreen || this == Game.warningScreen) {
            startOffset = 0;
        }
        int availableHeight = 300 - startOffset - Game.hudSprite.frameHeight(3, 0) - 2;
        boolean needsScrolling = !items.isEmpty() && Game.currentScreen.contentHeight >= availableHeight;
        if (needsScrolling) {
            // Rounds the visible height down to whole rows, for example 250 available with
            // 30-pixel rows gives 240.
            lastWidth = (short) ((availableHeight / Game.menuSprite.frameHeight(3, 0)) * Game.menuSprite.frameHeight(3, 0));
        } else {
            lastWidth = Game.currentScreen.contentHeight;
        }
        return needsScrolling;
    }

    public void layout() {
        int startOffset = Game.menuSprite.frameHeight(0, 0) + 7;
        if (this == Game.yesNoScreen || this == Game.choiceScreen || this == Game.hintScreen || this == Game.confirmScreen) {
            startOffset = 0;
        }
        if (this == Game.messageScreen || this == Game.warningScreen) {
            startOffset = 0;
        }
        fits();
        // Centres the visible height between startOffset and the HUD bar, for example a 40-pixel
        // bar, offset 0 and 240 visible give 130 - 120 = 10, and it never goes above startOffset.
        Game.listTop = ((300 - startOffset - Game.hudSprite.frameHeight(3, 0)) >> 1) - (lastWidth >> 1) + startOffset;
        if (Game.listTop < startOffset) {
            Game.listTop = startOffset;
        }
    }

    /**
     * Returns null when the list is empty.
     */
    public final ListItem current() {
        if (items.size() > 0) {
            return (ListItem) items.elementAt(selected);
        }
        return null;
    }

    public void refresh() {
        // Opening a full menu screen resets the game state to 0. Dialog screens keep it.
        if (Game.gameState != 0 && this != Game.yesNoScreen && this != Game.choiceScreen && this != Game.confirmScreen && this != Game.noticeScreen && this != Game.infoScreen && this != Game.hintScreen && this != Game.messageScreen && this != Game.warningScreen) {
            Game.setGameState(0);
        }
        layout();
    }

    public void updateItems() {
        for (int i = 0; i < items.size(); i++) {
            ((ListItem) items.elementAt(i)).update();
        }
    }

    public void paint(Graphics graphics, int centerX, int centerY) {
        // Full screens get the header and HUD art, while dialog screens get a box sized to
        // contentHeight.
        if (this != Game.yesNoScreen && this != Game.choiceScreen && this != Game.noticeScreen && this != Game.hintScreen && this != Game.confirmScreen && this != Game.confirmScreen && this != Game.messageScreen && this != Game.warningScreen) {
            Game.hudSprite.paintFrame(9, 0, 0, 0, 0, graphics);
            Game.menuSprite.paintFrame(0, 0, (240 - Game.menuSprite.frameWidth(0, 0)) / 2, 0, 0, graphics);
            Game.hudSprite.paintFrame(11, 0, 0, 0, 0, graphics);
            Game.hudSprite.paintFrame(12, 0, 240, 0, 0, graphics);
            Game.hudSprite.paintFrame(3, 0, 0, 300, 0, graphics);

            int menuHeight = Game.hudSprite.frameHeight(3, 0);

            graphics.setColor(0);
            // Two black 30-pixel lines at both ends, just above the bottom bar.
            graphics.fillRect(0, (300 - menuHeight) + 1, 30, 1);
            graphics.fillRect(210, (300 - menuHeight) + 1, 30, 1);
        } else {
            Painter.drawBox(graphics, (240 - Game.menuSprite.frameWidth(1, 0)) / 2 - 8, centerY - 8, Game.menuSprite.frameWidth(1, 0) + 16, contentHeight + 16);
        }

        int rightKey;
        if (Game.currentScreen == Game.highScoreScreen) {
            rightKey = 0;
        } else if (Game.currentScreen == Game.subMenuScreen && Game.currentScreen.parent == Game.aboutScreen) {
            rightKey = -100;
        } else if (Game.currentScreen == Game.mainMenuScreen) {
            rightKey = -100;
        } else {
            rightKey = this == Game.mainMenuScreen ? 1 : 0;
        }

        Game.drawSoftKeys(graphics, 4, rightKey);

        int itemY = centerY + offsetY;
        boolean clipped = false;
        int visibleIndex = 0;

        for (int index = 0; index < items.size(); index++) {
            ListItem item = (ListItem) items.elementAt(index);
            // An item is drawn only if its whole row lies between centerY and the top of the HUD
            // bar. Any other item sets clipped, which adds the arrows, while itemY still advances.
            if ((visibleIndex + 1) * Game.menuSprite.frameHeight(3, 0) + centerY + offsetY <= 300 - Game.hudSprite.frameHeight(3, 0) - 2 && ((visibleIndex) * Game.menuSprite.frameHeight(3, 0) + centerY + offsetY >= centerY)) {
                item.paint(graphics, selected == index, id, itemY);
            } else {
                clipped = true;
            }
            itemY += Game.menuSprite.frameHeight(3, 0);
            visibleIndex++;
        }

        if (clipped) {
            graphics.setClip(0, 0, 240, 300);
            graphics.drawImage(Game.arrowImages[8], 125 - Game.arrowImages[8].getWidth() - 10, 299 - Game.arrowImages[8].getHeight(), 0);
            graphics.drawImage(Game.arrowImages[7], 125, 299 - Game.arrowImages[7].getHeight(), 0);
        }
    }

    public void onKey(int key) {
        // Twelve ticks pass before the first repeat, and tick then repeats every 6.
        delay = 12;
        if (!items.isEmpty()) {
            // 301 moves forward, 300 moves back
            if (key == 301) {
                autoScroll = false;
                scrolling = true;
                advance();
                return;
            }
            if (key == 300) {
                autoScroll = true;
                scrolling = false;
                retreat();
                return;
            }
            // Items that cannot be selected ignore keys 302, 303, 299 and 304.
            if (!current().selectable) return;
            if (key == 302) {
                current().onLeft();
                return;
            }
            if (key == 303 || key == 299 || key == 304) {
                current().onSelect();
            }
        }
    }

    public void tick() {
        if (autoScroll) {
            delay--;
            if (delay <= 0) {
                retreat();
                delay = 6;
            }
        } else if (scrolling) {
            delay--;
            if (delay <= 0) {
                advance();
                delay = 6;
            }
        }
        // accel increases by 10 each tick until it is at least 20.
        if (accel < 20) {
            accel += 10;
        }
        if (selected >= 0 && selected < items.size()) {
            ((ListItem) items.elementAt(selected)).tick();
        }
    }

    public void advance() {
        // Wrapping past the last item returns to item 0 and undoes the scroll.
        do {
            selected++;
            if (selected > items.size() - 1) {
                selected = 0;
                offsetY = 0;
            }
        } while (!((ListItem) ((ListScreen) Game.currentScreen).items.elementAt(selected)).enabled);
        
        // Restarts the text scroll of the newly selected item.
        if (selected >= 0 && selected < items.size()) {
            ((ListItem) items.elementAt(selected)).marqueeOffset = 0;
        }
        
        // When the selected row's bottom passes the HUD bar, the list moves up one row.
        if ((selected + 1) * Game.menuSprite.frameHeight(3, 0) + offsetY + Game.listTop > 300 - Game.hudSprite.frameHeight(3, 0) - 2) {
            offsetY -= Game.menuSprite.frameHeight(3, 0);
            layout();
        }
    }

    public void retreat() {
        do {
            selected--;
            if (selected < 0) {
                // Wrapping to the last item tries shifts of 0, 1, 2 and more rows until the whole
                // list ends above the HUD bar.
                selected = (byte) (((ListScreen) Game.currentScreen).items.size() - 1);
                if (fits()) {
                    int count = 0;
                    while (offsetY + items.size() * Game.menuSprite.frameHeight(3, 0) + Game.listTop > 300 - Game.hudSprite.frameHeight(3, 0) - 2) {
                        offsetY = (short) (-(count * Game.menuSprite.frameHeight(3, 0)));
                        count++;
                    }
                    layout();
                }
            }
        } while (!((ListItem) ((ListScreen) Game.currentScreen).items.elementAt(selected)).enabled);
        
        if (selected >= 0 && selected < items.size()) {
            ((ListItem) items.elementAt(selected)).marqueeOffset = 0;
        }
        
        int position = selected * Game.menuSprite.frameHeight(3, 0) + offsetY;
        // When the row is above the top, or, on the main menu with the first item disabled, within
        // the first row, the list moves down one row.
        if (position >= 0 && (position >= Game.menuSprite.frameHeight(3, 0) || Game.currentScreen != Game.mainMenuScreen || Game.firstMenuItem.enabled)) {
            return;
        }
        offsetY += Game.menuSprite.frameHeight(3, 0);
        layout();
    }

    /**
     * Stops both repeats; accel starts again at 1.
     */
    public final void resetScroll() {
        autoScroll = false;
        scrolling = false;
        accel = 1;
    }

    public static void show(ListScreen screen) {
        Game.setScreen(screen, null, 100);
    }
}
