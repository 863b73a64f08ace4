import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game's texts: strings by id from one plain resource file, each also kept wrapped into lines
 * (textLines), measured and drawn with the phone's own font.
 */
public class ItemRenderer {
    public static String[] strings;
    public static String[][] textLines;
    private static Font[] fonts = { Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL) };

    /**
     * Reads a UTF-8 file of "id=text" lines. Until wrapText wraps it, a string is one line.
     */
    public static void load(String resource) {
        String text;
        try {
            InputStream input = ItemRenderer.class.getResourceAsStream(resource);
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            int b;
            while ((b = input.read()) != -1) {
                data.write(b);
            }
            input.close();
            text = new String(data.toByteArray(), "UTF-8");
        } catch (IOException e) {
            throw new RuntimeException(resource + ": " + e.getMessage());
        }
        Vector ids = new Vector();
        Vector texts = new Vector();
        int maxId = 0;
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf('\n', start);
            if (end == -1) {
                end = text.length();
            }
            String line = text.substring(start, end).trim();
            int split = line.indexOf('=');
            if (split > 0) {
                Integer id = Integer.valueOf(line.substring(0, split).trim());
                ids.addElement(id);
                texts.addElement(line.substring(split + 1));
                if (id.intValue() > maxId) {
                    maxId = id.intValue();
                }
            }
            start = end + 1;
        }
        strings = new String[maxId + 1];
        textLines = new String[maxId + 1][];
        for (int i = 0; i < ids.size(); i++) {
            int id = ((Integer) ids.elementAt(i)).intValue();
            strings[id] = (String) texts.elementAt(i);
            textLines[id] = new String[] { strings[id] };
        }
    }

    /**
     * Wraps string id at spaces into lines no wider than width pixels; a single word wider than
     * that stands on a line of its own. Callers always pass true for the flag.
     */
    public static void wrapText(int id, int width, boolean wrap) {
        Vector lines = new Vector();
        String line = "";
        String rest = strings[id];
        while (rest.length() > 0) {
            int space = rest.indexOf(' ');
            String word = space == -1 ? rest : rest.substring(0, space);
            rest = space == -1 ? "" : rest.substring(space + 1);
            String joined = line.length() == 0 ? word : line + " " + word;
            if (line.length() > 0 && fonts[0].stringWidth(joined) > width) {
                lines.addElement(line);
                line = word;
            } else {
                line = joined;
            }
        }
        lines.addElement(line);
        textLines[id] = new String[lines.size()];
        lines.copyInto(textLines[id]);
    }

    /** The height of one line of a wrapped string. */
    public static int lineHeight(int id) {
        return itemHeight(0);
    }

    public static int itemHeight(int font) {
        return fonts[font].getHeight();
    }

    public static int measureItem(int id, int font) {
        return fonts[font].stringWidth(strings[id]);
    }

    public static void drawItem(int id, int font, int x, int y, Graphics g, int anchor) {
        drawText(strings[id], x, y, font, 0, g, anchor);
    }

    /** An anchor without a vertical part is taken from the top, one without a horizontal part from the left. */
    public static void drawText(String text, int x, int y, int font, int color, Graphics g, int anchor) {
        if ((anchor & (Graphics.LEFT | Graphics.HCENTER | Graphics.RIGHT)) == 0) {
            anchor |= Graphics.LEFT;
        }
        if ((anchor & (Graphics.TOP | Graphics.BASELINE | Graphics.BOTTOM)) == 0) {
            anchor |= Graphics.TOP;
        }
        g.setFont(fonts[font]);
        g.setColor(color);
        g.drawString(text, x, y, anchor);
    }

    /**
     * Draws the lines of string id at x + dx, the first at y + dy and one every line height plus
     * spacing, leaving out those whose row does not lie wholly in [y, y + height]. Returns how many
     * rows the lines can be scrolled until the last one shows: 0 when they all fit.
     */
    public static int drawGroup(int id, int dx, int dy, int x, int y, int height, Graphics g, int anchor, int spacing) {
        String[] lines = textLines[id];
        int rowHeight = lineHeight(id) + spacing;
        for (int i = 0; i < lines.length; i++) {
            int lineY = y + dy + i * rowHeight;
            if (lineY >= y && lineY + rowHeight <= y + height) {
                drawText(lines[i], x + dx, lineY, 0, 0, g, anchor);
            }
        }
        int visibleRows = height / rowHeight;
        return lines.length > visibleRows ? lines.length - visibleRows : 0;
    }
}
