/*
 * Records what the canvas paints so tests can check it. `paint()` creates a new recorder and has
 * the phone's canvas paint onto it. Each `drawString` and `drawImage` call is stored as a `Drawn`
 * entry, in the order it was made. `find`, `shows` and `imagesAt` then search those entries. The
 * clip values are kept so canvas code that reads them back gets consistent numbers. Colour, font
 * and rectangle calls are accepted and ignored.
 */
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Records the texts and images the canvas paints, with where it paints them. */
public class Screen extends Graphics {
    public static class Drawn {
        public String text;
        public Image image;
        public int x;
        public int y;
    }

    /**
     * Entries stay in paint order, so when the same text is drawn twice, `find` returns the
     * position of the first one.
     */
    public List<Drawn> drawn = new ArrayList<Drawn>();
    private int clipX;
    private int clipY;
    /**
     * Until `setClip` is called, the clip is at 0,0 with this size, so canvas code that reads the
     * clip first gets these values.
     */
    private int clipWidth = 176;
    private int clipHeight = 220;

    /**
     * Each call uses a new recorder, so the result never holds entries from an earlier paint.
     */
    public static Screen paint() {
        Screen screen = new Screen();
        Phone.canvas.paint(screen);
        return screen;
    }

    /**
     * Image entries have a null text and never match. A null argument throws
     * `NullPointerException`, because `equals` is called on it.
     */
    public Drawn find(String text) {
        for (Drawn d : drawn) {
            if (text.equals(d.text)) {
                return d;
            }
        }
        return null;
    }

    public boolean shows(String text) {
        return find(text) != null;
    }

    /**
     * Compares by identity, not `equals`. Because text entries have a null image, `find(null)`
     * returns the first text entry.
     */
    public Drawn find(Image image) {
        for (Drawn d : drawn) {
            if (d.image == image) {
                return d;
            }
        }
        return null;
    }

    /**
     * Counts only image entries whose x equals the argument, whatever their y.
     */
    public int imagesAt(int x) {
        int count = 0;
        for (Drawn d : drawn) {
            count += d.image != null && d.x == x ? 1 : 0;
        }
        return count;
    }

    private void add(String text, Image image, int x, int y) {
        Drawn d = new Drawn();
        d.text = text;
        d.image = image;
        d.x = x;
        d.y = y;
        drawn.add(d);
    }

    /**
     * The anchor is dropped, so the stored x and y are the raw arguments rather than an anchored
     * box.
     */
    public void drawString(String text, int x, int y, int anchor) {
        add(text, null, x, y);
    }

    public void drawImage(Image image, int x, int y, int anchor) {
        add(null, image, x, y);
    }

    public void setClip(int x, int y, int width, int height) {
        clipX = x;
        clipY = y;
        clipWidth = width;
        clipHeight = height;
    }

    public int getClipX() {
        return clipX;
    }

    public int getClipY() {
        return clipY;
    }

    public int getClipWidth() {
        return clipWidth;
    }

    public int getClipHeight() {
        return clipHeight;
    }

    public void setColor(int color) {
    }

    public void setFont(javax.microedition.lcdui.Font font) {
    }

    public void fillRect(int x, int y, int width, int height) {
    }

    public void drawRect(int x, int y, int width, int height) {
    }
}
