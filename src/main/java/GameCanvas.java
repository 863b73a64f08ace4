import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The full-screen 176x220 canvas: it holds the screens, shows the current one, passes it the keys
 * and ticks it about every 50 ms on its own thread.
 */
public class GameCanvas extends Canvas implements Runnable {
    public static ItemList currentScreen;
    public static ItemList screenMainMenu;
    public static ItemList screenHighScore;
    public static ItemList screenMainA;
    // Screens of the parts of the game that are not in this program: they stay null.
    public static ItemList screenAbout;
    public static ItemList screenCredits;
    public static ItemList screenDialogA;
    public static ItemList screenDialogB;
    public static ItemList screenDialogC;
    public static ItemList screenGameOver;
    public static ItemList screenHelp;
    public static ItemList screenIntro;
    public static ItemList screenLevelEnd;
    public static ItemList screenLevelSelect;
    public static ItemList screenMainB;
    public static ItemList screenMainC;
    public static ItemList screenMainD;
    public static ItemList screenNested;
    public static ItemList screenNotice;
    public static ItemList screenPause;
    public static ItemList screenPlayA;
    public static ItemList screenPlayB;
    public static ItemList screenQuit;
    public static ItemList screenRoot;
    public static ItemList screenScore;
    public static ItemList screenSettings;
    public static ItemList screenStartA;
    public static ItemList screenStartB;

    public static SpriteSheet spriteSheet;
    public static SpriteSheet uiSprite;
    public static Image[] images;
    public static int listStartY;
    public static ListItem firstMenuItem;

    public static int tabIndex;
    public static int[][] scores = {
        { 1200, 950, 800, 420, 75 },
        { 640, 500, 310, 90, 5 },
        { 0, 0, 0, 0, 0 }
    };
    public static String[][] scoreNames = {
        { "Ann Lee", "Bo Kim", "Cy Ray", "Dee Fox", "Ed Moss" },
        { "Fay Lin", "Gus Orr", "Hal Ito", "Ivy Day", "Jo Park" },
        { "---", "---", "---", "---", "---" }
    };

    public static int errorCode;
    public static boolean errorShown;
    public static Overlay responseHandler;
    public static String[] urls = { "games.example:8080/more" };
    public static int urlIndex;

    public boolean webLinkPending;
    private boolean paused;

    // Placeholder frames: width, height, anchor, colour (see SpriteSheet). Frames 0, 1, 8 and 10
    // of the UI sheet are not drawn by this program.
    private static final int[][] SHEET_FRAMES = {
        { 120, 28, 0, 0x707070 },   // 0 title
        { 140, 20, 0, 0x909090 },   // 1 dialog row
        { 150, 6, 0, 0x505050 },    // 2 panel top
        { 140, 20, 0, 0xA8A8A8 },   // 3 menu row, marks the selected one
        { 150, 6, 0, 0x505050 }     // 4 panel bottom
    };
    private static final int[][] UI_FRAMES = {
        { 1, 1, 0, 0 },
        { 1, 1, 0, 0 },
        { 176, 30, 0, 0x707070 },                               // 2 band above and below a panel
        { 176, 20, Graphics.BOTTOM | Graphics.LEFT, 0xB8B8B8 }, // 3 soft key bar
        { 6, 4, 0, 0xC8C8C8 },                                  // 4 scroll bar track
        { 6, 10, 0, 0x404040 },                                 // 5 scroll bar thumb
        { 6, 3, 0, 0x808080 },                                  // 6 scroll bar top
        { 6, 3, 0, 0x808080 },                                  // 7 scroll bar bottom
        { 1, 1, 0, 0 },
        { 176, 220, 0, 0xE8E8E8 },                              // 9 background
        { 1, 1, 0, 0 },
        { 8, 8, 0, 0x606060 },                                  // 11 top left corner
        { 8, 8, Graphics.TOP | Graphics.RIGHT, 0x606060 },      // 12 top right corner
        { 176, 20, Graphics.BOTTOM | Graphics.LEFT, 0xB8B8B8 }  // 13 soft key bar
    };

    public GameCanvas(BPGameMIDlet midlet) {
        setFullScreenMode(true);
        ItemRenderer.load("/texts.txt");
        spriteSheet = new SpriteSheet(SHEET_FRAMES);
        uiSprite = new SpriteSheet(UI_FRAMES);
        // the arrows: 3 and 6 beside the score table, 8 and 7 under a list that scrolls
        Image arrow = SpriteSheet.placeholder(7, 7, 0x404040);
        images = new Image[9];
        images[3] = images[6] = images[7] = images[8] = arrow;
        responseHandler = new Overlay();

        screenMainMenu = new ItemList(0, null);
        screenHighScore = new ScrollingItemList(41, screenMainMenu, 0, 1, 0, false);
        screenMainA = new ScrollingItemList(9, screenMainMenu, 0, 1, 0, true);
        firstMenuItem = new ListItem(5, screenHighScore);
        screenMainMenu.addItem(firstMenuItem);
        screenMainMenu.addItem(new ListItem(6, screenMainA));
        screenMainMenu.addItem(new ListItem(7, midlet, true));
        screenMainMenu.addItem(new ListItem(8, midlet, false));
        showScreen(screenMainMenu, null, 100);
        new Thread(this).start();
    }

    public void run() {
        while (true) {
            if (!paused) {
                currentScreen.tick();
                repaint();
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public static void setStatus(int status) {
        errorCode = status;
    }

    /** The callers always pass null and 100; neither changes what is shown. */
    public static void showScreen(ItemList screen, Object from, int time) {
        currentScreen = screen;
        screen.updateItems();
        screen.refresh();
    }

    protected void paint(Graphics g) {
        g.setClip(0, 0, 176, 220);
        currentScreen.paint(g, 88, listStartY);
        if (Overlay.shown) {
            Overlay.paint(g);
        }
    }

    public static void paintBackground(Graphics g) {
        uiSprite.paintFrame(9, 0, 0, 0, 0, g);
        uiSprite.paintFrame(3, 0, 0, 220, 0, g);
    }

    /** The soft key labels, string ids; -100 leaves that key without one. */
    public static void drawSoftKeys(Graphics g, int left, int right) {
        g.setClip(0, 0, 176, 220);
        if (left != -100) {
            ItemRenderer.drawItem(left, 0, 2, 218, g, Graphics.BOTTOM | Graphics.LEFT);
        }
        if (right != -100) {
            ItemRenderer.drawItem(right, 0, 174, 218, g, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }

    protected void keyPressed(int keyCode) {
        if (Overlay.shown) {
            Overlay.hide();
            return;
        }
        int code = 0;
        if (keyCode == -6) {
            code = 304;
        } else if (keyCode == -7) {
            code = 305;
        } else {
            switch (getGameAction(keyCode)) {
            case UP:
                code = 300;
                break;
            case DOWN:
                code = 301;
                break;
            case LEFT:
                code = 302;
                break;
            case RIGHT:
                code = 303;
                break;
            case FIRE:
                code = 299;
                break;
            }
        }
        // On the score table the left soft key sends the top name of the table shown.
        if (currentScreen == screenHighScore && code == 304 && scores[tabIndex][0] != 0) {
            new HttpRequestThread(scoreNames[tabIndex][0]).start();
            return;
        }
        currentScreen.onKey(code);
    }

    protected void keyReleased(int keyCode) {
        currentScreen.reset();
    }
}
