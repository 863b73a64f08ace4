import javax.microedition.lcdui.Graphics;

/**
 * A panel over the current screen. GameCanvas.responseHandler is one: it shows the server's
 * reply until the next key, which the canvas passes to hide() instead of the screen.
 */
public class Overlay {
    public static boolean shown;
    // True while the panel holds the keys; ScrollingItemList clears it on every reset.
    public static boolean inDialog;
    private static String text;

    public void handle(String reply) {
        text = reply;
        inDialog = true;
        shown = true;
    }

    public static void hide() {
        shown = false;
        inDialog = false;
    }

    /** A white box with a black border. */
    public static void drawPanel(Graphics g, int x, int y, int width, int height) {
        g.setColor(0xFFFFFF);
        g.fillRect(x, y, width, height);
        g.setColor(0);
        g.drawRect(x, y, width - 1, height - 1);
    }

    public static void paint(Graphics g) {
        int height = ItemRenderer.itemHeight(0) + 16;
        int y = (220 - height) / 2;
        g.setClip(0, 0, 176, 220);
        drawPanel(g, 8, y, 160, height);
        g.setClip(9, y, 158, height);
        ItemRenderer.drawText(text, 88, y + 8, 0, 0, g, Graphics.HCENTER);
        g.setClip(0, 0, 176, 220);
    }
}
