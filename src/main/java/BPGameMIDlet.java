/**
 * Builds the game canvas and makes it current at construction, and passes pause and resume to its
 * setPaused. On destroy it hides a shown Overlay and, if the canvas has a web link pending, asks
 * the platform to open the selected entry of GameCanvas.urls.
 */
public class BPGameMIDlet extends javax.microedition.midlet.MIDlet {

    public javax.microedition.lcdui.Display display;
    public GameCanvas gameCanvas;

    public BPGameMIDlet() {
        display = javax.microedition.lcdui.Display.getDisplay(this);
        gameCanvas = new GameCanvas(this);
        display.setCurrent(gameCanvas);
    }

    public void destroyApp(boolean unconditional) {
        if (Overlay.shown) {
            Overlay.hide();
        }
        if (gameCanvas.webLinkPending)
            try {
                platformRequest((new StringBuffer()).append("http://")
                        .append(GameCanvas.urls[GameCanvas.urlIndex]).toString());
            } catch (Exception e) {
            }
    }

    public void pauseApp() {
        if (gameCanvas != null)
            gameCanvas.setPaused(true);
    }

    public void startApp() {
        gameCanvas.setPaused(false);
    }

}
