/*
 * Shows one text resource, wrapped into lines, as a scrolling panel inside a white frame, or, on
 * the high-score screen, a table of five names and zero-padded scores. init wraps the text, counts
 * the rows, places the frame in the static areaY and areaHeight, and sets the opening speed.
 * refresh calls init and starts an opening animation that handleScrolling advances on each paint,
 * and keys and ticks are ignored until it ends. Keys 300 and 301 and then tick move scrollOffset
 * between 0 and maxScroll, which the latest text draw returned, and handleScrollbar places its
 * thumb from that ratio. The static fields hold the values of whichever panel ran init or its
 * constructor last.
 */
import javax.microedition.lcdui.Graphics;

public final class ItemPanel extends ListScreen {
    /**
     * First row shown, counted in rows. advance and retreat keep it within 0 to maxScroll.
     */
    public int scrollOffset;
    public int itemCount;
    public int resourceId;
    /**
     * When true, paintAt does not draw the soft keys.
     */
    public static boolean skipDraw;
    /**
     * When true, paintAt skips the opening animation, the frame and the scrollbar.
     */
    public static boolean paused;
    /**
     * Frames of the opening animation so far; the open half-height is animStep * animSpeed * 2
     * pixels.
     */
    public static short animStep;
    /**
     * True while the frame is opening. refresh sets it, and handleScrolling clears it once the
     * full height is reached.
     */
    public static boolean scrolling2;
    public static byte animSpeed;
    /**
     * The value Sprites.drawWrappedText returned on the latest paint. It is the upper bound for
     * scrollOffset and the divisor for the thumb position.
     */
    public int maxScroll;
    /**
     * Rows laid out by init, or 7 on the high-score screen; layout and init size the area from it.
     */
    public static int rowCount;
    public static int rowHeight;
    public static int indent = 24;
    /**
     * With indent 24, leftMargin is 96 and rightMargin 192, so init's default wrap width is (192 -
     * 96) << 1 = 192.
     */
    public static int leftMargin = 72 + indent;
    public static int rightMargin = 168 + indent;
    public static short areaY;
    public static short areaHeight;
    public static short scrollX;
    public boolean compact;

    /**
     * The row gap is also passed to ListScreen as its id, and init tests that id for 1 and 8 to
     * choose a wrap width. wrappedLines[resourceId] must already exist, because its length is read
     * here.
     */
    public ItemPanel(int resourceId, ListScreen parent, int unusedParam, int rowHeight, int unusedParam2, boolean compact) {
        super(rowHeight, parent);
        ItemPanel.rowHeight = rowHeight;
        this.compact = compact;
        super.autoScroll = false;
        super.scrolling = super.autoScroll;
        this.resourceId = resourceId;
        scrollOffset = 0;
        itemCount = Sprites.wrappedLines[resourceId].length;
    }

    /**
     * Height -1 tells paintAt to use the full height between the top and bottom bands.
     */
    public final void paint(Graphics graphics, int x, int y) {
        paintAt(graphics, x, y, -1);
    }

    public final void paintAt(Graphics graphics, int x, int y, int height) {
        if (this != Game.confirmScreen && this != Game.messageScreen && this != Game.warningScreen && this != Game.noticeScreen && this != Game.infoScreen && this != Game.storyScreen && this != Game.introScreen && this != Game.endingScreen && this != Game.briefingScreen && this != Game.splashScreen && this != Game.hintScreen) {
            Game.drawBackground(graphics);
        }
        if (this == Game.aboutScreen || this == Game.helpScreen || this == Game.creditsScreen || this == Game.rulesScreen) {
            Game.menuSprite.paintFrame(0, 0, ((240 - Game.menuSprite.frameWidth(0, 0)) >> 1), 0, 0, graphics);
        }
        // clipY is the band kept free at the top and at the bottom for the frame cap and the HUD,
        // and clipHeight is what is left between them.
        int clipY = Game.menuSprite.frameHeight(2, 0) + Game.hudSprite.frameHeight(2, 0) + 4;
        int clipHeight = 300 - clipY * 2;
        // The high-score table draws its own frame, rows and soft keys, so the text, scrollbar and
        // soft-key steps below are skipped.
        if (this == Game.highScoreScreen) {
            drawScrollableContent(graphics, y);
            return;
        }
        // Soft-key codes for Game.drawSoftKeys; the branches below pick them for each screen.
        int leftKey = 4;
        int rightKey = 0;
        if (this == Game.controlsScreen || this == Game.tipsScreen) {
            leftKey = -100;
        }
        if (this == Game.aboutScreen || this == Game.helpScreen || this == Game.creditsScreen || this == Game.rulesScreen || this == Game.legalScreen || this == Game.noticeScreen || this == Game.infoScreen) {
            rightKey = 1;
        } else if (this == Game.levelEndScreen || this == Game.gameOverScreen || this == Game.victoryScreen) {
            leftKey = 4;
            rightKey = -100;
        } else if (this == Game.rulesScreen) {
            leftKey = 4;
            rightKey = 1;
        } else if (compact) {
            leftKey = -100;
        }

        // While the animation runs, handleScrolling draws a partial frame itself, so the full
        // frame is drawn only after it ends.
        if (!paused) {
            handleScrolling(graphics, 1);
            if (!scrolling2) {
                drawFrame(graphics, 6, areaY, areaHeight);
            }
        }

        if (this.compact) {
            drawCompactItem(graphics, clipHeight);
        } else {
            if (height == -1) {
                height = 300 - clipY * 2;
            }
            // The text moves up by whole rows, for example scrollOffset 2 with line height 12 and
            // gap 4 gives -32 pixels.
            maxScroll = Sprites.drawWrappedText(this.resourceId, 0, -(this.scrollOffset * (Sprites.lineHeight(this.resourceId) + rowHeight)), x, y, height, graphics, 1, rowHeight);
        }

        handleScrollbar(graphics);

        if (this == Game.levelEndScreen || this == Game.gameOverScreen || this == Game.victoryScreen) {
            rightKey = -100;
        }

        if (!skipDraw) {
            Game.drawSoftKeys(graphics, leftKey, rightKey);
        }
    }

    /**
     * Draws the high-score table; its opening animation runs with step 2, twice as fast as other
     * panels.
     */
    private void drawScrollableContent(Graphics graphics, int y) {
        handleScrolling(graphics, 2);
        if (!scrolling2) {
            drawFrame(graphics, 6, areaY, areaHeight);
        }
        
        int stageSprite;
        // Table 0 uses title 41, table 1 uses 52, and any other value uses 68.
        if (Game.scoreTable == 0) {
            stageSprite = 41;
        } else if (Game.scoreTable == 1) {
            stageSprite = 52;
        } else {
            stageSprite = 68;
        }
        
        // A title wider than the frame scrolls sideways inside a clipped area
        int spriteWidth = Sprites.textWidth(stageSprite, 0);
        if (spriteWidth > 194) {
            scrollX -= 5;
            // Once the title has moved its full width to the left it jumps to +width and comes
            // back in from the right, for example width 250: 0, -5, ..., -255, then 250.
            if (-scrollX > spriteWidth) {
                scrollX = (short) spriteWidth;
            }
            graphics.setClip(23, 0, 199, 300);
        }
        
        int graphicsY = y + 2;
        Sprites.drawText(stageSprite, 0, 120 + scrollX, graphicsY, graphics, Graphics.HCENTER);
        
        // The rows start two font lines below the title.
        graphicsY += 2 * Sprites.fontHeight(0);
        
        for (int i = 0; i < 5; i++) {
            Integer.toString(Game.scores[Game.scoreTable][i]);
            String scoreText;
            // Pads scores to four digits: 7 gives "0007", 42 gives "0042", 999 gives "0999", and
            // 1234 is unchanged.
            if (Game.scores[Game.scoreTable][i] <= 9) {
                scoreText = "000" + Game.scores[Game.scoreTable][i];
            } else if (Game.scores[Game.scoreTable][i] <= 99) {
                scoreText = "00" + Game.scores[Game.scoreTable][i];
            } else if (Game.scores[Game.scoreTable][i] <= 999) {
                scoreText = "0" + Game.scores[Game.scoreTable][i];
            } else {
                scoreText = "" + Game.scores[Game.scoreTable][i];
            }
            
            Sprites.drawString(Game.scoreNames[Game.scoreTable][i], 65, graphicsY, 0, 0, graphics, 0);
            Sprites.drawString(scoreText, 185, graphicsY, 0, 0, graphics, Graphics.RIGHT);
            
            graphicsY += Sprites.fontHeight(0);
        }
        
        int leftKey;
        // Left key 2 is offered only when the top score of the shown table is nonzero.
        if (Game.scores[Game.scoreTable][0] != 0) {
            leftKey = 2;
        } else {
            leftKey = -100;
        }
        
        Game.drawSoftKeys(graphics, leftKey, 0);
        
        graphics.drawImage(Game.arrowImages[3], 125 - Game.arrowImages[3].getWidth() - 10, 299 - Game.arrowImages[3].getHeight(), 0);
        graphics.drawImage(Game.arrowImages[6], 125, 299 - Game.arrowImages[6].getHeight(), 0);
    }

    /**
     * Clips the text to start no higher than areaY and to be no taller than clipHeight, then draws
     * it at the indent and left margin.
     */
    private void drawCompactItem(Graphics graphics, int clipHeight) {
        int graphicsClipY = graphics.getClipY();
        int graphicsClipHeight = graphics.getClipHeight();
        if (areaY > graphicsClipY) {
            graphicsClipY = areaY;
        }
        if (clipHeight < graphicsClipHeight) {
            graphicsClipHeight = clipHeight;
        }
        graphics.setClip(graphics.getClipX(), graphicsClipY, graphics.getClipWidth(), graphicsClipHeight);
        maxScroll = Sprites.drawWrappedText(resourceId, leftMargin, -(scrollOffset * (Sprites.lineHeight(resourceId) + rowHeight)), indent, areaY, clipHeight, graphics, 1, rowHeight);
        // Restores the full 300-pixel height, keeping the clip's x and width, so later drawing is
        // not cut off.
        graphics.setClip(graphics.getClipX(), 0, graphics.getClipWidth(), 300);
    }

    private void handleScrollbar(Graphics graphics) {
        // Drawn only when the text overflows one page and the panel is fully open and not paused.
        if (maxScroll > 0 && !scrolling2 && !paused) {
            // Puts the bar at the right edge of the centred frame.
            int scrollBarX = (240 + Game.menuSprite.frameWidth(2, 0)) / 2;
            graphics.setClip(0, 0, 240, 300);
            
            int scrollTrackY = areaY - 3;
            // The track reaches 3 pixels above and below the area, so it is areaHeight + 6 high.
            int scrollTrackHeight = (areaHeight + 3) + 3;
            
            Game.hudSprite.paintFrame(6, 0, scrollBarX, scrollTrackY, 0, graphics);
            graphics.setClip(0, scrollTrackY, 240, scrollTrackHeight);
            
            int segmentHeight = Game.hudSprite.frameHeight(4, 0);
            int segmentY = -segmentHeight + Game.hudSprite.frameHeight(6, 0);
            int scrollTrackMaxY = scrollTrackHeight - (Game.hudSprite.frameHeight(6, 0) * 2);
            
            // At least one segment is drawn, and the clip set above cuts the last segment off at
            // the track end.
            do {
                segmentY += segmentHeight;
                Game.hudSprite.paintFrame(4, 0, scrollBarX, scrollTrackY + segmentY, 0, graphics);
            } while (segmentY < scrollTrackMaxY);
            
            graphics.setClip(0, 0, 240, 300);
            Game.hudSprite.paintFrame(7, 0, scrollBarX, (scrollTrackY + scrollTrackHeight) - Game.hudSprite.frameHeight(7, 0), 0, graphics);
            
            int scrollThumbOffset = 0;
            if (scrollOffset > 0) {
                // The thumb moves in proportion to the scroll, for example track 100, thumb 20,
                // offset 3 of 6 gives 80 * 3 / 6 = 40.
                scrollThumbOffset = ((scrollTrackMaxY - Game.hudSprite.frameHeight(5, 0)) * scrollOffset) / maxScroll;
            }
            
            Game.hudSprite.paintFrame(5, 0, scrollBarX, scrollTrackY + Game.hudSprite.frameHeight(6, 0) + scrollThumbOffset, 0, graphics);
        }
    }

    // Opens the frame from its centre while the opening animation runs
    private void handleScrolling(Graphics graphics, int step) {
        if (scrolling2) {
            // For example, with animSpeed 2 and step 1 the half-height grows 0, 4, 8, and so on;
            // once twice that exceeds areaHeight the animation ends.
            int scrollHeight = animStep * animSpeed * 2;
            if (scrollHeight * 2 <= areaHeight) {
                // This clip is large enough for the frame caps. The later clip limits what follows
                // to the part already open.
                graphics.setClip(0, areaY + (areaHeight / 2) - scrollHeight - Game.menuSprite.frameHeight(2, 0) - 2, 240, scrollHeight * 2 + Game.menuSprite.frameHeight(2, 0) * 2 + 4);
                drawFrame(graphics, 6, (areaY + (areaHeight / 2)) - scrollHeight, scrollHeight * 2);
                animStep += step;
                graphics.setClip(0, (areaY + (areaHeight / 2)) - scrollHeight, 240, scrollHeight * 2);
            } else {
                scrolling2 = false;
            }
        }
    }

    /**
     * Keys are ignored while the frame is opening.
     */
    public final void onKey(int key) {
        if (scrolling2) {
            return;
        }
        if (this == Game.highScoreScreen) {
            // 303 and 302 switch between the score tables
            if (key == 303) {
                Game.scoreTable++;
                if (Game.scoreTable >= 3) {
                    Game.scoreTable = 0;
                }
                refresh();
                // refresh starts the opening animation, and clearing the flag here makes a table
                // switch appear at once.
                scrolling2 = false;
            } else if (key == 302) {
                Game.scoreTable--;
                if (Game.scoreTable <= -1) {
                    Game.scoreTable = 2;
                }
                refresh();
                scrolling2 = false;
            }
        }
        // Resetting accel makes each press move exactly one row, since the step is accel / 8 + 1.
        accel = 0;
        // 300 scrolls back, 301 scrolls forward
        if (key == 300) {
            // autoScroll makes tick keep moving back and scrolling makes it keep moving forward.
            // delay 3 gives the ticks before the first repeat.
            autoScroll = true;
            super.scrolling = false;
            retreat();
            delay = 3;
            return;
        }
        if (key == 301) {
            autoScroll = false;
            super.scrolling = true;
            advance();
            delay = 3;
            return;
        }
        // End screens only respond to scroll keys.
        if ((this == Game.levelEndScreen || this == Game.gameOverScreen) || this == Game.victoryScreen) {
            return;
        }
        if (((this == Game.confirmScreen) || (this == Game.messageScreen) || (this == Game.warningScreen)) || (this == Game.noticeScreen || this == Game.infoScreen || !Painter.inputLocked)) {
            
            // Keys 299, 304 and 305 close the panel and return to its parent.
            if ((key == 299) || (key == 304) || (key == 305)) {
                autoScroll = false;
                super.scrolling = false;
                scrollOffset = 0;
                if ((this == Game.confirmScreen) || (this == Game.infoScreen) || (this == Game.noticeScreen)) {
                    Game.setScreen(parent, null, 100);
                    return;
                } else {
                    ListScreen.show(parent);
                }
                return;
            }
            return;
        }
    }

    /**
     * Once delay reaches zero, a held direction moves every tick. accel reaches 8 after eight
     * ticks, which makes the step 2 rows.
     */
    public final void tick() {
        if (scrolling2) {
            return;
        }
        if (autoScroll) {
            if (delay <= 0) {
                retreat();
            }
        } else if (super.scrolling && delay <= 0) {
            advance();
        }
        delay--;
        if (accel < 8) {
            accel++;
        }
    }

    /**
     * Moves forward by accel / 8 + 1 rows, stopping at maxScroll.
     */
    public final void advance() {
        int step = (accel / 8) + 1;
        if (scrollOffset + step > maxScroll) {
            scrollOffset = maxScroll;
        } else {
            scrollOffset = scrollOffset + step;
        }
    }

    /**
     * Moves back by the same step, stopping at row 0.
     */
    public final void retreat() {
        scrollOffset -= (accel / 8) + 1;
        if (scrollOffset < 0) {
            scrollOffset = 0;
        }
    }

    public final void layout() {
        // Centres rowCount rows in the 300-pixel height, for example 10 rows of 12 + 4 gives 150 -
        // 80 = 70.
        Game.listTop = (300 / 2) - (((Sprites.lineHeight(resourceId) + rowHeight) * rowCount) >> 1);
        if (this == Game.aboutScreen || this == Game.helpScreen || this == Game.creditsScreen || this == Game.rulesScreen) {
            // These screens centre the text in the space between the title sprite and HUD frame
            // 13.
            Game.listTop = Game.menuSprite.frameHeight(0, 0) + (300 - Game.menuSprite.frameHeight(0, 0) - Game.hudSprite.frameHeight(13, 0) >> 1) - ((Sprites.lineHeight(resourceId) + rowHeight) * rowCount >> 1);
        }
    }

    /**
     * An empty override, so the base loop over list items does not run for panels.
     */
    public final void updateItems() {
    }

    /**
     * Replaces the base refresh, so the base game-state reset and list layout do not run. -1
     * selects the default wrap width.
     */
    public final void refresh() {
        init(-1);
        scrolling2 = true;
        animStep = 0;
    }

    /**
     * Must run before painting, since it sets rowCount, areaY, areaHeight and animSpeed, which
     * paint reads.
     */
    public final void init(int maxWidth) {
        Painter.inputLocked = false;
        // Story-type screens keep their title scroll position across init.
        if (this != Game.storyScreen && this != Game.introScreen && this != Game.endingScreen && this != Game.briefingScreen) {
            scrollX = 0;
        }
        // No rewrapping while the language screen is current.
        if (Game.currentScreen != Game.languageScreen) {
            if (maxWidth == -1) {
                maxWidth = ((rightMargin - leftMargin) << 1);
            }
            // Id 1 wraps at maxWidth and id 8 wraps at leftMargin; other ids keep the existing
            // wrapping.
            if (super.id == 1) {
                Sprites.wrapText(resourceId, maxWidth, true);
            }
            if (super.id == 8) {
                Sprites.wrapText(resourceId, leftMargin, true);
            }
        }
        rowCount = (this == Game.highScoreScreen) ? 7 : Sprites.wrappedLines[resourceId].length;
        layout();
        int clipY = Game.menuSprite.frameHeight(2, 0) + Game.hudSprite.frameHeight(2, 0) + 4;
        int clipHeight = 300 - clipY * 2;
        // The height of all rows without the trailing gap, for example 5 rows of 12 + 4 gives 80 -
        // 4 = 76.
        int totalHeight = (rowCount * (Sprites.lineHeight(resourceId) + rowHeight)) - rowHeight;
        int rowsPerPage = clipHeight / (Sprites.lineHeight(resourceId) + rowHeight);

        // Full panels sit at listTop with their whole height. Compact panels that fit are centred
        // in the band, and taller ones get whole rows per page with the leftover split. For
        // example, clipHeight 200 and rows of 16 give 192 pixels starting at clipY + 4.
        if (!compact || this == Game.highScoreScreen) {
            areaY = (short) Game.listTop;
            areaHeight = (short) totalHeight;
        } else if (totalHeight < clipHeight) {
            areaY = (short) (clipY + ((clipHeight - totalHeight) >> 1));
            areaHeight = (short) totalHeight;
        } else {
            areaHeight = (short) (rowsPerPage * (Sprites.lineHeight(resourceId) + rowHeight));
            areaY = (short) (clipY + ((clipHeight % (Sprites.lineHeight(resourceId) + rowHeight)) / 2));
        }
        
        super.autoScroll = false;
        super.scrolling = super.autoScroll;
        
        int scrollSpeed = rowsPerPage;
        if (scrollSpeed > rowCount) {
            scrollSpeed = rowCount;
        }
        // Larger panels open faster, for example 12 visible rows give an animSpeed of 4.
        animSpeed = (byte) ((scrollSpeed / 4) + 1);
    }

    /**
     * Fills white 3 pixels beyond the area on both sides, then puts cap frame 2 above it and cap
     * frame 4 below it, all centred on the 240-pixel width.
     */
    public static void drawFrame(Graphics graphics, int unused, int y, int height) {
        int FRAME_COLOR = 0xFFFFFF;
        graphics.setColor(FRAME_COLOR);
        int x = (240 - Game.menuSprite.frameWidth(2, 0)) / 2;
        graphics.fillRect(x, y - 3, Game.menuSprite.frameWidth(2, 0), height + 6);
        Game.menuSprite.paintFrame(2, 0, x, (y - Game.menuSprite.frameHeight(2, 0)) - 3, 0, graphics);
        Game.menuSprite.paintFrame(4, 0, x, y + height + 3, 0, graphics);
    }
}
