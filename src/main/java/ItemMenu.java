/*
 * Draws a scrollable row of sprite frames inside a white framed panel, with a scroll bar and
 * softkeys, and changes its layout and keys depending on which shared GameCanvas screen instance
 * it is. setupLayout stores the panel position, size, visible count and animation step in static
 * fields shared by every instance. refresh calls it and starts an opening animation, which
 * paintFull advances one step per paint; handleKey and update ignore everything until it ends.
 * Keys 300 and 301 move scrollOffset by a step that grows while held, and 299, 304 and 305 go back
 * to the parent screen. The screenR instance instead shows three tabs of five zero-padded values,
 * switched with 302 and 303.
 */
import javax.microedition.lcdui.Graphics;

public final class ItemMenu extends MenuScreen {

    /**
     * Multiplier for how far the panel opens per animation frame, set in setupLayout to the
     * smaller of the rows that fit and visibleCount, divided by 4, plus 1.
     */
    public static byte animStep;

    /**
     * Index into SpriteSheet.frameTable; the number of frames there gives itemCount.
     */
    public int spriteId;
    public int itemCount; // count of items in menu
    /**
     * Scroll position in steps, kept between 0 and contentHeight by nextItem and prevItem, and
     * turned into pixels as scrollOffset times (sprite width + itemSpacing).
     */
    public int scrollOffset;
    /**
     * Whatever SpriteSheet.drawList returned on the last paint; it is the upper limit for
     * scrollOffset and the divisor for the scroll-bar thumb position.
     */
    public int contentHeight;

    /**
     * When set, the list is drawn inside the clipped panel at leftMargin and listTop rather than
     * at the caller's position.
     */
    public boolean compact;
    public static short animFrame;
    public static short listTop;
    public static short listHeight;
    /**
     * Static, so each new ItemMenu overwrites the spacing used by all instances.
     */
    public static int itemSpacing;
    public static int leftMargin = 12;
    /**
     * Worked out once when the class loads: 38 + 12 = 50; listBottom is 89 + 12 = 101. Changing
     * leftMargin later does not update either.
     */
    public static int textX = 38 + leftMargin;
    public static int listBottom = 89 + leftMargin;
    public static int visibleCount;
    public static boolean hideHud;
    public static boolean backdropHidden;
    /**
     * Shared opening-animation flag; it is set by refresh and cleared by paintFull once the panel
     * is fully open.
     */
    public static boolean animating;
    public static short scrollX;

    public ItemMenu(int idx, MenuScreen screen, int x, int id, int y, boolean flag) {
        super(id, screen);
        // The same id goes to the superclass as styleId and becomes the static item spacing.
        itemSpacing = id;
        compact = flag;
        super.scrollingUp = false;
        super.scrollingDown = false;
        spriteId = idx;
        scrollOffset = 0;
        itemCount = SpriteSheet.frameTable[spriteId].length;
    }

    public final void paint(Graphics g, int i, int j) {
        // -1 asks paintFull to use the default list height, 160 minus twice the header height.
        paintFull(g, i, j, -1);
    }

    public final void paintFull(Graphics g, int i, int j, int k) {
        int l;
        int i1;
        int j1;
        int k1;
        // Screens not in this list get the background cleared before anything else is drawn.
        if (this != GameCanvas.screenK &&
            this != GameCanvas.screenH &&
            this != GameCanvas.screenJ &&
            this != GameCanvas.screenA &&
            this != GameCanvas.screenC &&
            this != GameCanvas.screenT &&
            this != GameCanvas.screenL &&
            this != GameCanvas.screenM &&
            this != GameCanvas.screenU &&
            this != GameCanvas.screenP &&
            this != GameCanvas.screenL2) {
            GameCanvas.drawBackground(g);
        }
        if (this == GameCanvas.screenAa || this == GameCanvas.screenBb || this == GameCanvas.screenV ||
            this == GameCanvas.screenS) {
            // Shift binds looser than minus, so this is (128 - width) / 2: a 100-pixel header
            // lands at x 14.
            GameCanvas.menuSheet.drawPart(0, 0, 128 - GameCanvas.menuSheet.frameWidth(0, 0) >> 1, 0, 0, g);
        }
        // Header band height: the top frame cap plus an icon frame plus 4; i1 is the 160-pixel
        // screen height left between two such bands.
        l = GameCanvas.menuSheet.frameHeight(2, 0) + GameCanvas.iconSheet.frameHeight(2, 0) + 4;
        i1 = 160 - l * 2;
        // The panel opens from its centre: opening = animFrame * animStep * 2 until twice that
        // exceeds listHeight. With animStep 2 and listHeight 70, frames 0 to 8 draw bands of 0 to
        // 64 pixels, and frame 9 (72 > 70) ends the animation. The clip is narrowed to the open
        // band so the content shows up bit by bit.
        if (this == GameCanvas.screenR) {
            if (animating) {
                // the frame opens from the middle, a few rows per frame
                int opening = animFrame * animStep * 2;
                if (opening * 2 > listHeight)
                    animating = false;
                else {
                    g.setClip(0, listTop + listHeight / 2 - opening - GameCanvas.menuSheet.frameHeight(2, 0) - 2, 128, opening * 2 + GameCanvas.menuSheet.frameHeight(2, 0) * 2 + 4);
                    drawFrame(g, 6, listTop + listHeight / 2 - opening, opening * 2);
                    animFrame++;
                    g.setClip(0, listTop + listHeight / 2 - opening, 128, opening * 2);
                }
            }
            if (!animating)
                drawFrame(g, 6, listTop, listHeight);
            {
                // Tabs 0, 1 and 2 use title sprites 41, 52 and 68.
                int k3 = GameCanvas.tabIndex == 0 ? 41
                    : (GameCanvas.tabIndex == 1 ? 52 : 68);

                int tabw = SpriteSheet.stringWidth(k3, 0);

                // A title wider than 100 pixels moves 5 pixels left per paint; once -scrollX
                // exceeds the width it jumps to +width to come back in from the right. With width
                // 120, scrollX reaches -125 after 25 paints and then becomes 120.
                if (tabw > 100) {
                    // titles wider than the panel scroll to the left
                    scrollX = (short) (scrollX - 5);

                    if (-scrollX > tabw) {
                        scrollX = (short) tabw;
                    }

                    g.setClip(8, 0, 113, 160); // clip text to panel
                }

                j += 2;
                SpriteSheet.drawSprite(k3, 0, 64 + scrollX, j, g, 1);
            }

            // Skips two rows below the title, then draws five value rows one sprite height apart.
            j += SpriteSheet.spriteHeight(0) * 2;
            for (int i3 = 0; i3 < 5; i3++) {
                (new StringBuffer()).append("").append(GameCanvas.tabValues[GameCanvas.tabIndex][i3]).toString();
                // values are padded to four digits
                String s1 = GameCanvas.tabValues[GameCanvas.tabIndex][i3] > 9
                    ?
                    (GameCanvas.tabValues[GameCanvas.tabIndex][i3] > 99
                        ? (GameCanvas.tabValues[GameCanvas.tabIndex][i3] > 999
                            ? (new StringBuffer()).append("").append(GameCanvas.tabValues[GameCanvas.tabIndex][i3]).toString()
                            : (new StringBuffer()).append("0").append(GameCanvas.tabValues[GameCanvas.tabIndex][i3]).toString())

                        : (new StringBuffer()).append("00").append(GameCanvas.tabValues[GameCanvas.tabIndex][i3]).toString())
                    : (new StringBuffer()).append("000").append(GameCanvas.tabValues[GameCanvas.tabIndex][i3]).toString();

                SpriteSheet.drawIcon(GameCanvas.tabIcons[GameCanvas.tabIndex][i3], 12, j, 0, 0, g, 0);
                SpriteSheet.drawText(s1, 115, j, 0, 0, g, 8);
                j += SpriteSheet.spriteHeight(0);
            }

            // The second argument is 2 only when the tab's first value is non-zero; otherwise -100
            // is passed.
            GameCanvas.drawSoftkeys(g, GameCanvas.tabValues[GameCanvas.tabIndex][0] != 0 ? 2 : -100, 0);
            // Images 3 and 6 are drawn on either side of the gap between x 59 and 69, along the
            // bottom edge; the return skips the general list drawing below.
            g.drawImage(GameCanvas.images[3], 59 - GameCanvas.images[3].getWidth(), 160 - GameCanvas.images[3].getHeight(), 0);
            g.drawImage(GameCanvas.images[6], 69, 160 - GameCanvas.images[6].getHeight(), 0);
            return;
        }
        // Softkey arguments: j1 is -100 on screenX and screenY, and k1 is 1 on the header screens,
        // -100 on O, N and Q, 0 elsewhere; a compact menu not caught earlier also gets j1 = -100.
        if (this == GameCanvas.screenX || this == GameCanvas.screenY)
            j1 = -100;
        else
            j1 = 4;
        k1 = 0;
        if (this == GameCanvas.screenAa || this == GameCanvas.screenBb || this == GameCanvas.screenV ||
            this == GameCanvas.screenS || this == GameCanvas.screenZ || this == GameCanvas.screenA
            || this == GameCanvas.screenC)

            k1 = 1;

        else


            if (this == GameCanvas.screenO || this == GameCanvas.screenN || this == GameCanvas.screenQ) {
                j1 = 4;
                k1 = -100;
            } else
                if (this == GameCanvas.screenS) {
                    j1 = 4;
                    k1 = 1;
                } else
                    if (compact)
                        j1 = -100;
        // With backdropHidden set, neither the frame nor its opening animation is drawn.
        if (!backdropHidden) {
            if (animating) {
                int opening = animFrame * animStep * 2;
                if (opening * 2 > listHeight)
                    animating = false;
                else {
                    g.setClip(0, listTop + listHeight / 2 - opening - GameCanvas.menuSheet.frameHeight(2, 0) - 2, 128, opening * 2 + GameCanvas.menuSheet.frameHeight(2, 0) * 2 + 4);
                    drawFrame(g, 6, listTop + listHeight / 2 - opening, opening * 2);
                    animFrame++;
                    g.setClip(0, listTop + listHeight / 2 - opening, 128, opening * 2);
                }
            }
            if (!animating)
                drawFrame(g, 6, listTop, listHeight);
        }
        // Non-compact lists draw at the caller's (i, j). With sprite width 10, spacing 4 and
        // scrollOffset 3, the list is drawn shifted by -42.
        if (!compact) {
            if (k == -1)
                k = 160 - l * 2;
            contentHeight = SpriteSheet.drawList(spriteId, 0, -(scrollOffset * (SpriteSheet.spriteWidth(spriteId) + itemSpacing)), i, j, k, g, 1, itemSpacing);
        } else {
            // Compact lists clip to the current clip narrowed to start no higher than listTop and
            // to be no taller than i1; the clip is then reset to the full 160-pixel height.
            int k2 = g.getClipY();
            int l2 = g.getClipHeight();
            if (listTop > k2)
                k2 = listTop;
            if (i1 < l2)
                l2 = i1;
            g.setClip(g.getClipX(), k2, g.getClipWidth(), l2);
            contentHeight = SpriteSheet.drawList(spriteId, textX, -(scrollOffset * (SpriteSheet.spriteWidth(spriteId) + itemSpacing)), leftMargin, listTop, i1, g, 1, itemSpacing);
            g.setClip(g.getClipX(), 0, g.getClipWidth(), 160);
        }
        // mx = (128 + frame width) / 2 is the right edge of the centred frame, where the bar goes.
        // The bar spans the frame plus 3 pixels above and below it.
        if (contentHeight > 0 && !animating && !backdropHidden) {
            // scroll bar at the right edge of the frame
            int mx = (128 + GameCanvas.menuSheet.frameWidth(2, 0)) / 2;
            g.setClip(0, 0, 128, 160);
            int lt = listTop - 3;
            int totalH = listHeight + 6;
            GameCanvas.iconSheet.drawPart(6, 0, mx, lt, 0, g);
            g.setClip(0, lt, 128, totalH);
            // Starting one tile height short of the top cap means the first increment places the
            // first track tile right under the cap. The do-while always draws at least one tile.
            int scrollAmount = -GameCanvas.iconSheet.frameHeight(4, 0) + GameCanvas.iconSheet.frameHeight(6, 0);
            int contentImg = totalH - GameCanvas.iconSheet.frameHeight(6, 0) * 2;
            do {
                scrollAmount += GameCanvas.iconSheet.frameHeight(4, 0);
                GameCanvas.iconSheet.drawPart(4, 0, mx, lt + scrollAmount, 0, g);
            } while (scrollAmount < contentImg);
            g.setClip(0, 0, 128, 160);
            GameCanvas.iconSheet.drawPart(7, 0, mx, lt + totalH - GameCanvas.iconSheet.frameHeight(7, 0), 0, g);
            int j5 = 0;
            // Thumb position scales scrollOffset over contentHeight along the track: with track
            // 80, thumb 8, scrollOffset 5 and contentHeight 10, it sits (72 * 5) / 10 = 36 pixels
            // below the top cap.
            if (scrollOffset > 0)
                j5 = ((contentImg - GameCanvas.iconSheet.frameHeight(5, 0)) * scrollOffset) / contentHeight;
            GameCanvas.iconSheet.drawPart(5, 0, mx, lt + GameCanvas.iconSheet.frameHeight(6, 0) + j5, 0, g);
        }
        if (this == GameCanvas.screenO ||
            this == GameCanvas.screenN ||
            this == GameCanvas.screenQ)
            k1 = -100;
        // hideHud leaves out the softkeys on every ItemMenu.
        if (!ItemMenu.hideHud) {
            GameCanvas.drawSoftkeys(g, j1, k1);
        }
    }

    public final void handleKey(int i) {
        if (animating)
            return;
        // 303 and 302 cycle tabIndex forward and back through 0 to 2, wrapping at each end.
        // refresh recomputes the layout, but animating is cleared straight away, so a tab switch
        // redraws without the opening animation. The key then falls through to the general
        // handling below.
        if (this == GameCanvas.screenR) {
            if (i == 303) {
                GameCanvas.tabIndex++;
                if (GameCanvas.tabIndex >= 3)
                    GameCanvas.tabIndex = 0;
                refresh();
                animating = false;
            } else
                if (i == 302) {
                    GameCanvas.tabIndex--;
                    if (GameCanvas.tabIndex <= -1)
                        GameCanvas.tabIndex = 2;
                    refresh();
                    animating = false;
                }
        }
        // Resetting holdCounter drops the scroll step back to 1.
        holdCounter = 0;
        if (i == 300) {
            super.scrollingUp = true;
            super.scrollingDown = false;
            prevItem();
            // update waits until repeatTimer reaches 0, so auto-repeat starts on the fourth
            // update. After that the timer keeps dropping below zero, so every update moves.
            repeatTimer = 3;
            return;
        }
        if (i == 301) {
            super.scrollingUp = false;
            super.scrollingDown = true;
            nextItem();
            repeatTimer = 3;
            return;
        }
        // O, N and Q never close on 299, 304 or 305.
        if (this != GameCanvas.screenO &&
            this != GameCanvas.screenN &&
            this != GameCanvas.screenQ) {
            // K, H, J, A and C always accept the back keys; other screens accept them only while
            // Overlay.inputLocked is false.
            if ((this == GameCanvas.screenK ||
                this == GameCanvas.screenH ||
                this == GameCanvas.screenJ ||
                this == GameCanvas.screenA ||
                this == GameCanvas.screenC ||
                !Overlay.inputLocked)
                && (i == 299 || i == 304 || i == 305)) {
                super.scrollingUp = false;
                super.scrollingDown = false;
                scrollOffset = 0;
                // K, C and A go straight through GameCanvas.showScreen to the parent; the rest use
                // openScreen.
                if (this == GameCanvas.screenK || this == GameCanvas.screenC
                    || this == GameCanvas.screenA) {
                    GameCanvas.showScreen(parent, null, 100);
                    return;
                }
                openScreen(parent);
            }
        }
    }

    public final void update() {
        if (animating)
            return;
        if (super.scrollingUp) {
            if (repeatTimer <= 0)
                prevItem();
        } else if (super.scrollingDown && repeatTimer <= 0)
            nextItem();
        // holdCounter stops at 8, so the step from holdCounter / 8 + 1 goes from 1 to 2 after
        // eight held updates.
        repeatTimer--;
        if (holdCounter < 8)
            holdCounter++;
    }

    public final void nextItem() {
        int i = holdCounter / 8 + 1;
        // Clamps at contentHeight: with contentHeight 10, scrollOffset 9 and step 2, the result is
        // 10 rather than 11.
        if (scrollOffset + i > contentHeight)
            scrollOffset = contentHeight;
        else
            scrollOffset += i;
    }

    public final void prevItem() {
        int i = holdCounter / 8 + 1;
        scrollOffset -= i;
        if (scrollOffset < 0)
            scrollOffset = 0;
    }

    public final void updateLayout() {
        // Centres visibleCount rows about y 80: with pitch 14 and 5 rows, 80 - 35 = 45.
        GameCanvas.menuX = 80 - (((SpriteSheet.spriteWidth(spriteId) + itemSpacing) * visibleCount) >> 1);
        // Header screens centre instead in the space between the header frame and the bottom icon
        // bar, offset by the header height.
        if (this == GameCanvas.screenAa || this == GameCanvas.screenBb || this == GameCanvas.screenV ||
            this == GameCanvas.screenS)
            GameCanvas.menuX = GameCanvas.menuSheet.frameHeight(0, 0) + ((160 - GameCanvas.menuSheet.frameHeight(0, 0) -
                                                                   GameCanvas.iconSheet.frameHeight(13, 0)) >>
                                                                      1) -
                                           (((SpriteSheet.spriteWidth(spriteId) + itemSpacing) * visibleCount) >>
                                                1);
    }

    public final void updateItems() {
    }

    public final void refresh() {
        // -1 makes setupLayout use its default scroll value; frame 0 restarts the opening
        // animation.
        setupLayout(-1);
        animating = true;
        animFrame = 0;
    }

    public final void setupLayout(int scroll) {
        boolean animate = true;
        int l;
        int i1;
        int j1;
        int k1;
        int l1;
        Overlay.inputLocked = false;
        // T, L, M and U keep scrollX, so their title scrolling carries on across layouts.
        if (this != GameCanvas.screenT &&
            this != GameCanvas.screenL &&
            this != GameCanvas.screenM &&
            this != GameCanvas.screenU)
            scrollX = 0;
        if (GameCanvas.currentScreen != GameCanvas.screenW) {
            // The default scroll is (101 - 50) * 2 = 102. Style 1 uses that value and style 8 uses
            // textX; nothing is set while screenW is current.
            if (scroll == -1) {
                scroll = listBottom - textX;
                scroll <<= 1; // *2
            }

            if (styleId == 1) {
                SpriteSheet.setScroll(spriteId, scroll, animate);
            }

            if (styleId == 8) {
                SpriteSheet.setScroll(spriteId, textX, animate);
            }
        }

        if (this == GameCanvas.screenR) {
            visibleCount = 7;
        } else {
            visibleCount = SpriteSheet.frameTable[spriteId].length;
        }

        updateLayout();
        // k1 is the row pitch, j1 is the total height of visibleCount rows without the trailing
        // gap, and l1 is how many whole rows fit in i1.
        l = GameCanvas.menuSheet.frameHeight(2, 0) + GameCanvas.iconSheet.frameHeight(2, 0) + 4;
        i1 = 160 - l * 2;
        k1 = SpriteSheet.spriteWidth(spriteId) + itemSpacing;
        j1 = itemSpacing;
        j1 = k1 * visibleCount - j1;
        l1 = i1 / k1;
        // When it fits, the list is centred: with l 20, i1 120, pitch 14 and 5 rows, j1 = 66 and
        // listTop = 20 + 27 = 47. With 10 rows, j1 = 136 is too tall, so 8 rows give listHeight
        // 112 and listTop = 20 + (120 % 14) / 2 = 24.
        if (compact && this != GameCanvas.screenR) {
            if (j1 < i1) {
                listTop = (short) (l + ((i1 - j1) >> 1));
                listHeight = (short) j1;
            } else {
                listHeight = (short) (l1 * k1);
                listTop = (short) (l + i1 % k1 / 2);
            }
        } else {
            // Non-compact lists take their top from the menuX that updateLayout just computed.
            listTop = (short) GameCanvas.menuX;
            listHeight = (short) j1;
        }
        super.scrollingUp = false;
        super.scrollingDown = false;
        int j2 = l1;
        if (l1 > visibleCount)
            j2 = visibleCount;
        // Eight fitting rows give an animStep of 8 / 4 + 1 = 3.
        animStep = (byte) (j2 / 4 + 1);
    }

    public static void drawFrame(Graphics g, int i, int j, int k) {
        g.setColor(0xffffff);
        // The white box is centred horizontally and reaches 3 pixels past the band above and
        // below; cap frames 2 and 4 are drawn just outside it.
        int l = (128 - GameCanvas.menuSheet.frameWidth(2, 0)) / 2;
        g.fillRect(l, j - 3, GameCanvas.menuSheet.frameWidth(2, 0), k + 6);
        GameCanvas.menuSheet.drawPart(2, 0, l, j - GameCanvas.menuSheet.frameHeight(2, 0) - 3, 0, g);
        GameCanvas.menuSheet.drawPart(4, 0, l, j + k + 3, 0, g);
    }
}
