/*
 * Breaks a string into lines with layoutText, which must run first because it sets the font and
 * width that getHeight and draw use. Each '\n' starts a new line, and words are joined with single
 * spaces while the font's stringWidth stays within maxWidth.
 */
package unnamed;

import java.util.Vector;

/**
 * Text word-wrapped at spaces and '\n' to a given width, drawn line by line with the font it was
 * laid out with.
 */
public final class TextLayout {

    private final Vector lines = new Vector();
    private BitmapFont font;
    /**
     * The width the text was wrapped to; with HCENTER, draw centres each line in it.
     */
    public int width;

    public TextLayout(GameView view) {
    }

    public void reset() {
        lines.removeAllElements();
    }

    public void layoutText(BitmapFont font, String text, int maxWidth) {
        this.font = font;
        width = maxWidth;
        reset();
        int start = 0;
        // Using <= means an empty text, or one ending in '\n', still adds a final empty line;
        // "a\n" gives "a" and "".
        while (start <= text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            String line = "";
            int pos = start;
            while (pos < end) {
                int space = text.indexOf(' ', pos);
                // A space past this newline belongs to the next line, so the word stops at end.
                if (space < 0 || space > end) {
                    space = end;
                }
                String word = text.substring(pos, space);
                String joined = line.length() == 0 ? word : line + " " + word;
                // The first word on a line is never wrapped, so a word wider than maxWidth stays
                // whole on its own line.
                if (line.length() > 0 && font.stringWidth(joined) > maxWidth) {
                    lines.addElement(line);
                    line = word;
                } else {
                    line = joined;
                }
                pos = space + 1;
            }
            lines.addElement(line);
            start = end + 1;
        }
    }

    public int getLineCount() {
        return lines.size();
    }

    public int getHeight() {
        return lines.size() * font.getHeight();
    }

    public void draw(Graphics g, int x, int y, int anchor) {
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            int lineX = x;
            // With width 100 and a 60 px line, the line starts at x + 20.
            if ((anchor & 1) != 0) {
                lineX = x + (width - font.stringWidth(line)) / 2;
            }
            font.drawString(g, line, lineX, y + i * font.getHeight(), 20);
        }
    }
}
