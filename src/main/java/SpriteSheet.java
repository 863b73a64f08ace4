import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A sheet of numbered frames, each drawn at its own anchor. The game's art is missing: every frame
 * is a blank placeholder, an image of the frame's size in one flat colour made in code.
 */
public class SpriteSheet {
    private Image[] frames;
    private int[] anchors;

    /**
     * Each row of frameTable is one frame: width, height, anchor (0 for TOP | LEFT) and colour.
     */
    public SpriteSheet(int[][] frameTable) {
        frames = new Image[frameTable.length];
        anchors = new int[frameTable.length];
        for (int f = 0; f < frameTable.length; f++) {
            frames[f] = placeholder(frameTable[f][0], frameTable[f][1], frameTable[f][3]);
            anchors[f] = frameTable[f][2];
        }
    }

    public static Image placeholder(int width, int height, int color) {
        Image image = Image.createImage(width, height);
        Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        return image;
    }

    // The placeholder sheets hold one variant of each frame, so the variant is always 0.
    public int frameWidth(int frame, int variant) {
        return frames[frame].getWidth();
    }

    public int frameHeight(int frame, int variant) {
        return frames[frame].getHeight();
    }

    /**
     * Anchor 0 draws the frame at its own anchor, so a bottom bar drawn at y 220 ends at the
     * bottom of the screen.
     */
    public void paintFrame(int frame, int variant, int x, int y, int anchor, Graphics g) {
        g.drawImage(frames[frame], x, y, anchor != 0 ? anchor : anchors[frame]);
    }
}
