/*
 * Extends ItemList to show a single block of text lines, ItemRenderer.textLines[textId], scrolled
 * a row at a time through scrollPos; it also draws the high-score table. Most layout state is
 * static and shared by all instances. resetView wraps the text, sets itemTotal, calls updateLayout
 * for GameCanvas.listStartY, and sets listTop, listHeight and animStep. refresh adds an opening
 * animation that paintWithHeight advances one frame per paint until the frame is fully open.
 * paintWithHeight also stores the maxScroll from ItemRenderer.drawGroup, which selectNext uses as
 * its upper limit, and draws a scrollbar while maxScroll is positive. onKey and tick drive
 * scrolling and ignore input while the animation runs.
 */
import javax.microedition.lcdui.Graphics;

public final class ScrollingItemList extends ItemList {
    /**
     * hudHidden skips the soft keys; scrollbarHidden skips both the frame and the scrollbar.
     */
    public static boolean hudHidden;
    public static boolean scrollbarHidden;
    /**
     * Each paint opens the frame by animFrame * animStep * 2 pixels on both sides of its centre
     * until it is fully open.
     */
    public static boolean animating;
    public static short animFrame;
    public static byte animStep;
    public int textId;
    public int lineCount;
    /**
     * Rows scrolled from the top, kept between 0 and maxScroll by selectNext and selectPrevious.
     */
    public int scrollPos;
    public static int margin = 17;
    public static int textX = 69;
    public static short listTop;
    public static short listHeight;
    public static int targetX = 140;
    /**
     * Set by ItemRenderer.drawGroup on each paint; until the first paint it is 0, so scrolling
     * down has no effect.
     */
    public int maxScroll;
    /**
     * Row count used for centring and for the frame height: the text's line count, or 7 on the
     * high-score screen.
     */
    public static int itemTotal;
    public static int itemSpacing;
    public boolean fullScreen;
    /**
     * Horizontal shift of the high-score title while it is wider than the panel.
     */
    public static short slideOffset;

    /**
     * spacing is passed on as style and also stored in the static itemSpacing, so each new list
     * overwrites the spacing for all lists.
     */
    public ScrollingItemList(int textId, ItemList parent, int x, int spacing, int width, boolean fullScreen) {
        super(spacing, parent);
        itemSpacing = spacing;
        this.fullScreen = fullScreen;
        this.scrollingUp = false;
        this.scrollingDown = false;
        this.textId = textId;
        this.scrollPos = 0;
        this.lineCount = ItemRenderer.textLines[textId].length;
    }

    public final void paint(Graphics g, int x, int y) {
        paintWithHeight(g, x, y, -1);
    }

    /**
     * The screen is 176 by 220 pixels. A height of -1 asks for the default area between the top
     * and bottom bands.
     */
    public final void paintWithHeight(Graphics g, int x, int y, int height) {
        if (!(this == GameCanvas.screenLevelSelect || this == GameCanvas.screenHelp ||
              this == GameCanvas.screenCredits || this == GameCanvas.screenAbout ||
              this == GameCanvas.screenSettings || this == GameCanvas.screenLevelEnd ||
              this == GameCanvas.screenPause || this == GameCanvas.screenGameOver ||
              this == GameCanvas.screenScore || this == GameCanvas.screenIntro ||
              this == GameCanvas.screenNotice)) {
            GameCanvas.paintBackground(g);
        }

        if (this == GameCanvas.screenMainA || this == GameCanvas.screenMainB ||
            this == GameCanvas.screenMainC || this == GameCanvas.screenMainD) {
            GameCanvas.spriteSheet.paintFrame(0, 0, (176 - GameCanvas.spriteSheet.frameWidth(0, 0)) >> 1, 0, 0, g);
        }

        int bandHeight =
                GameCanvas.spriteSheet.frameHeight(2, 0) +
                GameCanvas.uiSprite.frameHeight(2, 0) + 4;

        // Space left after one band at the top and one at the bottom; with 30-pixel bands
        // this is 160.
        int availableHeight = 220 - bandHeight * 2;

        if (this == GameCanvas.screenHighScore) {
            if (animating) {
                // openGap grows by animStep * 2 per paint: with animStep 2, frame 5 gives 20, a
                // 40-pixel window. Once twice the gap exceeds listHeight the animation ends and
                // the whole frame is drawn.
                int openGap = animFrame * animStep * 2;
                if ((openGap * 2) > listHeight) {
                    animating = false;
                } else {
                    // The first clip includes the frame's top and bottom sprites so drawFrame can
                    // paint them. The second narrows it to the open part, so text drawn later
                    // shows only there.
                    g.setClip(0,
                              listTop + listHeight / 2 - openGap - GameCanvas.spriteSheet.frameHeight(2, 0) - 2,
                              176,
                              (openGap * 2) + (GameCanvas.spriteSheet.frameHeight(2, 0) * 2) + 4);

                    drawFrame(g, 6, listTop + listHeight / 2 - openGap, openGap * 2);

                    animFrame++;
                    g.setClip(0,
                              listTop + listHeight / 2 - openGap,
                              176,
                              openGap * 2);
                }
            }

            if (!animating) {
                drawFrame(g, 6, listTop, listHeight);
            }

            // Tabs 0 and 1 have their own title; any other tab uses the third.
            int titleId =
                    (GameCanvas.tabIndex == 0) ? 41 :
                    (GameCanvas.tabIndex == 1) ? 52 : 68;

            int titleWidth = ItemRenderer.measureItem(titleId, 0);

            // titles wider than the panel scroll sideways
            if (titleWidth > 148) {
                // Moves 5 pixels left per paint. Once it passes minus the title width it jumps to
                // plus the width, and the title comes in again from the right.
                slideOffset -= 5;
                if (-slideOffset > titleWidth) {
                    slideOffset = (short) titleWidth;
                }
                // Keeps the sliding title inside a 148-pixel strip starting at x 14.
                g.setClip(14, g.getClipY(), 148, g.getClipHeight());
            }

            int titleY = y + 2;

            ItemRenderer.drawItem(titleId, 0,
                                  88 + slideOffset, titleY,
                                  g, Graphics.HCENTER);

            int scoreX = 45;
            // Scores start two text heights below the title, and each row takes one text height.
            int scoreY = titleY + ItemRenderer.itemHeight(0) * 2;

            // Five entries of the current tab: names left-aligned at x 45, scores right-aligned at
            // x 141.
            for (int i = 0; i < 5; i++) {
                String scoreText = GameCanvas.scores[GameCanvas.tabIndex][i] + "";

                // scores are zero-padded to four digits
                if (GameCanvas.scores[GameCanvas.tabIndex][i] <= 9) {
                    // For example 7 becomes 0007, 42 becomes 0042 and 305 becomes 0305; 1000 or
                    // more is left unchanged.
                    scoreText = new StringBuffer()
                            .append("000")
                            .append(GameCanvas.scores[GameCanvas.tabIndex][i])
                            .toString();
                } else if (GameCanvas.scores[GameCanvas.tabIndex][i] <= 99) {
                    scoreText = new StringBuffer()
                            .append("00")
                            .append(GameCanvas.scores[GameCanvas.tabIndex][i])
                            .toString();
                } else if (GameCanvas.scores[GameCanvas.tabIndex][i] <= 999) {
                    scoreText = new StringBuffer()
                            .append("0")
                            .append(GameCanvas.scores[GameCanvas.tabIndex][i])
                            .toString();
                }

                ItemRenderer.drawText(GameCanvas.scoreNames[GameCanvas.tabIndex][i],
                                      scoreX, scoreY,
                                      0,
                                      0,
                                      g, 0);

                ItemRenderer.drawText(scoreText,
                                      scoreX + 96, scoreY,
                                      0,
                                      0,
                                      g, Graphics.RIGHT);

                scoreY += ItemRenderer.itemHeight(0);
            }

            // The left argument becomes -100 when the tab's top score is 0.
            GameCanvas.drawSoftKeys(g,
                                  (GameCanvas.scores[GameCanvas.tabIndex][0] == 0) ? -100 : 2,
                                  0);

            // Images 3 and 6 sit at the bottom edge on either side of the centre, ending at x 83
            // and starting at x 93.
            g.drawImage(GameCanvas.images[3],
                        83 - GameCanvas.images[3].getWidth(),
                        220 - GameCanvas.images[3].getHeight() - 1,
                        0);

            g.drawImage(GameCanvas.images[6],
                        93,
                        220 - GameCanvas.images[6].getHeight() - 1,
                        0);

            return;
        }

        // Left and right arguments for the final drawSoftKeys call; the screen checks below override
        // these defaults.
        int leftLabel = 4;
        int rightLabel = 0;

        if (this == GameCanvas.screenPlayA || this == GameCanvas.screenPlayB) {
            leftLabel = -100;
        }

        if (this == GameCanvas.screenMainA || this == GameCanvas.screenMainB ||
            this == GameCanvas.screenMainC || this == GameCanvas.screenMainD ||
            this == GameCanvas.screenQuit || this == GameCanvas.screenAbout ||
            this == GameCanvas.screenSettings) {
            rightLabel = 1;
        }
        else if (this == GameCanvas.screenDialogA || this == GameCanvas.screenDialogB ||
                 this == GameCanvas.screenDialogC) {
            leftLabel = 4;
            rightLabel = -100;
        }
        else if (this == GameCanvas.screenMainD) {
            leftLabel = 4;
            rightLabel = 1;
        }
        else if (fullScreen) {
            leftLabel = -100;
        }

        if (!scrollbarHidden) {

            if (animating) {
                int openGap = animFrame * animStep * 2;
                if ((openGap * 2) > listHeight) {
                    animating = false;
                } else {
                    g.setClip(0,
                              listTop + listHeight / 2 - openGap -
                              GameCanvas.spriteSheet.frameHeight(2, 0) - 2,
                              176,
                              (openGap * 2) + GameCanvas.spriteSheet.frameHeight(2, 0) * 2 + 4);

                    drawFrame(g, 6, listTop + listHeight / 2 - openGap, openGap * 2);

                    animFrame++;
                    g.setClip(0, listTop + listHeight / 2 - openGap, 176, openGap * 2);
                }
            }

            if (!animating) {
                drawFrame(g, 6, listTop, listHeight);
            }
        }

        if (!fullScreen) {
            if (height == -1) {
                height = 220 - bandHeight * 2;
            }

            // Each scroll step moves one row of lineHeight plus itemSpacing pixels; with 14 and 4,
            // scrollPos 3 shifts the group up by 54. The result is the limit selectNext clamps to.
            maxScroll = ItemRenderer.drawGroup(this.textId, 0,
                                               -(this.scrollPos *
                                                 (ItemRenderer.lineHeight(this.textId) + itemSpacing)),
                                               x, y, height, g, Graphics.HCENTER, itemSpacing);

        } else {
            // Starts the clip no higher than listTop and makes it no taller than availableHeight,
            // keeping the current x and width. The full screen height is restored after drawing.
            int clipY = g.getClipY();
            int clipHeight = g.getClipHeight();

            if (listTop > clipY) {
                clipY = listTop;
            }

            if (availableHeight < clipHeight) {
                clipHeight = availableHeight;
            }

            g.setClip(g.getClipX(), clipY, g.getClipWidth(), clipHeight);

            maxScroll = ItemRenderer.drawGroup(this.textId, textX,
                                               -(this.scrollPos *
                                                 (ItemRenderer.lineHeight(this.textId) + itemSpacing)),
                                               margin, listTop, availableHeight,
                                               g, Graphics.HCENTER, itemSpacing);

            g.setClip(g.getClipX(), 0, g.getClipWidth(), 220);
        }

        if (maxScroll > 0 && !animating && !scrollbarHidden) {

            // barX is the right edge of the centred frame: (176 - w) / 2 + w equals (176 + w) / 2.
            int barX = (176 + GameCanvas.spriteSheet.frameWidth(2, 0)) / 2;

            g.setClip(0, 0, 176, 220);

            int barTop = listTop - 3;
            int barHeight = listHeight + 6;

            GameCanvas.uiSprite.paintFrame(6, 0, barX, barTop, 0, g);

            g.setClip(0, barTop, 176, barHeight);

            // The track is filled with repeated copies of uiSprite frame 4, starting below the top
            // piece (frame 6) and continuing until segmentOffset reaches trackEnd. The clip keeps
            // the last copy inside the bar, and frame 7 is drawn over the bottom end.
            int segmentHeight = GameCanvas.uiSprite.frameHeight(4, 0);
            int segmentOffset = -segmentHeight + GameCanvas.uiSprite.frameHeight(6, 0);

            int trackEnd = barHeight - GameCanvas.uiSprite.frameHeight(6, 0) * 2;

            do {
                segmentOffset += segmentHeight;
                GameCanvas.uiSprite.paintFrame(4, 0, barX, barTop + segmentOffset,
                                               0, g);
            } while (segmentOffset < trackEnd);

            g.setClip(0, 0, 176, 220);

            GameCanvas.uiSprite.paintFrame(7, 0, barX,
                                           barTop + barHeight - GameCanvas.uiSprite.frameHeight(7, 0),
                                           0, g);

            int thumbOffset = 0;

            if (scrollPos > 0) {
                // The thumb moves in proportion to scrollPos. With a 100-pixel track, a 10-pixel
                // thumb and maxScroll 9, scrollPos 3 places it 90 * 3 / 9 = 30 pixels below the
                // top piece.
                thumbOffset = (trackEnd - GameCanvas.uiSprite.frameHeight(5, 0)) * scrollPos /
                        maxScroll;
            }

            GameCanvas.uiSprite.paintFrame(5, 0, barX,
                                           barTop + GameCanvas.uiSprite.frameHeight(6, 0) + thumbOffset,
                                           0, g);
        }

        if (this == GameCanvas.screenDialogA || this == GameCanvas.screenDialogB ||
            this == GameCanvas.screenDialogC) {
            rightLabel = -100;
        }

        if (!hudHidden) {
            GameCanvas.drawSoftKeys(g, leftLabel, rightLabel);
        }
    }

    public final void onKey(int key) {
        // No key does anything while the opening animation runs.
        if (animating) {
            return;
        }

        if (this == GameCanvas.screenHighScore) {
            // 303 and 302 step through the three tabs with wrap-around. refresh restarts the
            // animation, and animating is then cleared so the new table shows at once.
            if (key == 303) {
                if (++GameCanvas.tabIndex >= 3) {
                    GameCanvas.tabIndex = 0;
                }
                refresh();
                animating = false;
            } else if (key == 302) {
                if (--GameCanvas.tabIndex <= -1) {
                    GameCanvas.tabIndex = 2;
                }
                refresh();
                animating = false;
            }
        }

        // With speed 0 the first step moves one row. tick raises speed to 8, after which each step
        // moves two rows.
        speed = 0;

        if (key == 300) {
            scrollingUp = true;
            scrollingDown = false;
            selectPrevious();
            // delay 3 means a held key first repeats on the fourth tick.
            delay = 3;
            return;
        }
        else if (key == 301) {
            scrollingUp = false;
            scrollingDown = true;
            selectNext();
            delay = 3;
            return;
        }

        if (this == GameCanvas.screenDialogA || this == GameCanvas.screenDialogB ||
            this == GameCanvas.screenDialogC) {
            return;
        }

        // 299, 304 or 305 reset scrollPos and return to parent. On screens outside the listed ones
        // this happens only while Overlay.inDialog is false.
        if ((this == GameCanvas.screenLevelSelect || this == GameCanvas.screenHelp ||
             this == GameCanvas.screenCredits || this == GameCanvas.screenAbout ||
             this == GameCanvas.screenSettings || !Overlay.inDialog)
            &&
            (key == 299 ||
             key == 304 ||
             key == 305)) {

            scrollingUp = false;
            scrollingDown = false;
            scrollPos = 0;

            // Both branches end in showScreen(parent, null, 100), since ItemList.show passes those
            // same arguments.
            if (this == GameCanvas.screenLevelSelect || this == GameCanvas.screenSettings ||
                this == GameCanvas.screenAbout) {
                GameCanvas.showScreen(parent, null, 100);
            } else {
                ItemList.show(parent);
            }
        }
    }

    public final void tick() {
        if (animating) {
            return;
        }

        // Once delay reaches 0 a held direction moves on every tick, because only onKey sets delay
        // back up.
        if (scrollingUp) {
            if (delay <= 0) {
                selectPrevious();
            }
        } else if (scrollingDown) {
            if (delay <= 0) {
                selectNext();
            }
        }

        delay--;

        if (speed < 8) {
            speed++;
        }
    }

    public final void selectNext() {
        // step is 1 until speed reaches 8, then 2. Clamping to maxScroll keeps scrollPos at 0 when
        // maxScroll is 0.
        int step = (speed / 8) + 1;

        if ((scrollPos + step) > maxScroll) {
            scrollPos = maxScroll;
        } else {
            scrollPos += step;
        }
    }

    public final void selectPrevious() {
        scrollPos -= (speed / 8) + 1;

        if (scrollPos < 0) {
            scrollPos = 0;
        }
    }

    public final void updateLayout() {

        // Centres itemTotal rows on y 110, the middle of the 220-pixel screen: 5 rows of 14 + 4
        // pixels give 110 - 45 = 65.
        GameCanvas.listStartY =
                110 - (((ItemRenderer.lineHeight(this.textId) + itemSpacing) * itemTotal) >> 1);

        if (this == GameCanvas.screenMainA || this == GameCanvas.screenMainB ||
            this == GameCanvas.screenMainC || this == GameCanvas.screenMainD) {

            // The four main screens centre instead in the space between the title sprite and
            // uiSprite frame 13, then shift down by the title height.
            GameCanvas.listStartY =
                    GameCanvas.spriteSheet.frameHeight(0, 0) +
                    ((220 - GameCanvas.spriteSheet.frameHeight(0, 0) -
                      GameCanvas.uiSprite.frameHeight(13, 0)) >> 1)
                    - ((ItemRenderer.lineHeight(this.textId) + itemSpacing) * itemTotal >> 1);
        }
    }

    public final void updateItems() {
    }

    public final void refresh() {
        resetView(-1);
        animating = true;
        animFrame = 0;
    }

    public final void resetView(int wrapWidth) {

        // Clearing Overlay.inDialog lets onKey's back keys act on every screen after a reset.
        Overlay.inDialog = false;

        if (!(this == GameCanvas.screenLevelEnd ||
              this == GameCanvas.screenPause ||
              this == GameCanvas.screenGameOver ||
              this == GameCanvas.screenScore)) {

            // slideOffset is kept for the four listed screens and zeroed for all others.
            slideOffset = 0;
        }

        if (GameCanvas.currentScreen != GameCanvas.screenRoot) {

            if (wrapWidth == -1) {
                // The default wrap width is (140 - 69) * 2 = 142.
                wrapWidth = (targetX - textX) << 1;
            }

            // Style 1 wraps to wrapWidth and style 8 to textX, 69; other styles are not rewrapped,
            // and nothing is wrapped while screenRoot is current.
            if (this.style == 1) {
                ItemRenderer.wrapText(this.textId, wrapWidth, true);
            }

            if (this.style == 8) {
                ItemRenderer.wrapText(this.textId, textX, true);
            }
        }

        itemTotal = (this == GameCanvas.screenHighScore)
                        ? 7
                        : ItemRenderer.textLines[this.textId].length;

        updateLayout();

        int bandHeight =
                GameCanvas.spriteSheet.frameHeight(2, 0) +
                GameCanvas.uiSprite.frameHeight(2, 0) + 4;

        int listAreaY = bandHeight;
        int listAreaHeight = 220 - bandHeight * 2;

        // The group height leaves out the spacing after the last row: 5 rows of 14 + 4 give 5 * 18
        // - 4 = 86.
        int totalGroupHeight = itemTotal * (ItemRenderer.lineHeight(this.textId) + itemSpacing) - itemSpacing;
        int visibleItemCount = listAreaHeight / (ItemRenderer.lineHeight(this.textId) + itemSpacing);

        // Full-screen text that fits is centred between the bands. Otherwise the window holds as
        // many whole rows as fit, with the leftover split above. With 160 pixels and 18-pixel rows
        // that is 8 rows, 144 pixels, starting 160 % 18 / 2 = 8 pixels below the band.
        if (fullScreen && this != GameCanvas.screenHighScore) {

            if (totalGroupHeight < listAreaHeight) {
                listTop = (short)(listAreaY + ((listAreaHeight - totalGroupHeight) >> 1));

                listHeight = (short)totalGroupHeight;
            } else {
                listHeight = (short)(visibleItemCount * (ItemRenderer.lineHeight(this.textId) + itemSpacing));

                listTop = (short)
                          (listAreaY +
                           listAreaHeight % (ItemRenderer.lineHeight(this.textId) + itemSpacing) / 2);
            }

        } else {

            listTop = (short)GameCanvas.listStartY;
            listHeight = (short)totalGroupHeight;
        }

        scrollingUp = false;
        scrollingDown = false;

        // The step follows the visible row count, capped at itemTotal. 8 rows give animStep 8 / 4
        // + 1 = 3, so the gap widens 6 pixels per frame on each side.
        int step = visibleItemCount;

        if (step > itemTotal) {
            step = itemTotal;
        }

        animStep = (byte)((step / 4) + 1);
    }

    /**
     * Fills a white band 3 pixels past each end of the area. It then draws spriteSheet frame 2
     * just above it and frame 4 just below, at the x that centres frame 2 on the 176-pixel screen.
     */
    public static void drawFrame(Graphics g, int frameId, int y, int height) {

        g.setColor(0xFFFFFF);

        int x = (176 - GameCanvas.spriteSheet.frameWidth(2, 0)) / 2;

        g.fillRect(x, y - 3,
                   GameCanvas.spriteSheet.frameWidth(2, 0),
                   height + 6);

        GameCanvas.spriteSheet.paintFrame(2, 0, x,
                                          y - GameCanvas.spriteSheet.frameHeight(2, 0) - 3,
                                          0, g);

        GameCanvas.spriteSheet.paintFrame(4, 0, x,
                                          y + height + 3,
                                          0, g);
    }
}
