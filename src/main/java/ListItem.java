import javax.microedition.lcdui.Graphics;

/**
 * A menu row: its label (a string id) and what it does when carried out, either opening a screen
 * or ending the MIDlet. A label wider than the row slides through it while the row is selected.
 */
public class ListItem {
    public int height;
    public boolean selectable = true;
    public boolean adjustable = true;
    public short textOffset;
    private int textId;
    private int width;
    private ItemList target;
    private BPGameMIDlet midlet;
    private boolean webLink;

    /** A row that opens target. */
    public ListItem(int textId, ItemList target) {
        this.textId = textId;
        this.target = target;
        update();
    }

    /** A row that ends the MIDlet; with webLink set, destroyApp first opens the web link. */
    public ListItem(int textId, BPGameMIDlet midlet, boolean webLink) {
        this.textId = textId;
        this.midlet = midlet;
        this.webLink = webLink;
        update();
    }

    public void update() {
        width = ItemRenderer.measureItem(textId, 0);
        height = ItemRenderer.itemHeight(0);
    }

    public void tick() {
        // The label moves 2 pixels left per tick; once wholly out on the left it comes back in
        // from the right edge of the row.
        int rowWidth = GameCanvas.spriteSheet.frameWidth(3, 0);
        if (width > rowWidth) {
            textOffset -= 2;
            if (-textOffset > width) {
                textOffset = (short) rowWidth;
            }
        }
    }

    /** The row is the width of frame 3, centred; frame 3 marks the selected row. */
    public void paint(Graphics g, boolean selected, int style, int y) {
        int rowWidth = GameCanvas.spriteSheet.frameWidth(3, 0);
        int rowHeight = GameCanvas.spriteSheet.frameHeight(3, 0);
        int left = (176 - rowWidth) / 2;
        int textY = y + (rowHeight - height) / 2;
        if (selected) {
            GameCanvas.spriteSheet.paintFrame(3, 0, left, y, 0, g);
        }
        if (width > rowWidth) {
            g.setClip(left, y, rowWidth, rowHeight);
            ItemRenderer.drawItem(textId, style, left + textOffset, textY, g, Graphics.LEFT);
            g.setClip(0, 0, 176, 220);
        } else {
            ItemRenderer.drawItem(textId, style, 88, textY, g, Graphics.HCENTER);
        }
    }

    /** LEFT shows a sliding label from its start again; these rows hold no value to step back. */
    public void expand() {
        textOffset = 0;
    }

    public void collapse() {
        if (target != null) {
            ItemList.show(target);
            return;
        }
        midlet.gameCanvas.webLinkPending = webLink;
        midlet.destroyApp(true);
        midlet.notifyDestroyed();
    }
}
