package unnamed;

/**
 * Metrics of the bitmap font glyphs.
 */
public final class FontInfo {

    /**
     * Distance from the top of a glyph cell to the top of its letters.
     */
    public static int topOffset = 0;
}
