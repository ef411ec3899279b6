package unnamed;

/**
 * Values are shorts, so callers must narrow coordinates into -32768..32767. The constructor order
 * is srcX, width, height, srcY.
 */
public final class ShortRect {
    public short srcX;
    public short width;
    public short height;
    public short srcY;

    public ShortRect(short srcX, short width, short height, short srcY) {
        this.srcX = srcX;
        this.width = width;
        this.height = height;
        this.srcY = srcY;
    }
}
