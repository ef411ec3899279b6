package unnamed;

/**
 * Bitmap font drawn with one Sprite per glyph. The glyph set holds the printable ASCII characters
 * 32..126 in order; any other character is drawn as '?'.
 */
public final class BitmapFont {

    private Sprite[] glyphs;

    public void setGlyphs(Sprite[] images) {
        glyphs = images;
    }

    private Sprite glyph(char c) {
        if (c < 32 || c > 126) {
            c = '?';
        }
        return glyphs[c - 32];
    }

    public int getHeight() {
        return glyphs[0].height;
    }

    public int charHeight(char c) {
        return glyph(c).height;
    }

    public int charWidth(char c) {
        return glyph(c).width;
    }

    public int stringWidth(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += charWidth(text.charAt(i));
        }
        return width;
    }

    /**
     * Nothing to prepare: every glyph is ready once the set is given.
     */
    public void prepareText(String text) {
    }

    public void drawString(Graphics g, String text, int x, int y, int anchor) {
        if ((anchor & 1) != 0) {
            x -= stringWidth(text) / 2;
        } else if ((anchor & 8) != 0) {
            x -= stringWidth(text);
        }
        if ((anchor & 32) != 0) {
            y -= getHeight();
        }
        for (int i = 0; i < text.length(); i++) {
            Sprite sprite = glyph(text.charAt(i));
            sprite.draw(g, x, y, 0);
            x += sprite.width;
        }
    }
}
