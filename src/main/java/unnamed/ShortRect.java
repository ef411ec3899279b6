package unnamed;

/**
 * Values are shorts, so callers must narrow coordinates into -32768..32767. The constructor order
 * is left, right, bottom, top.
 */
public final class ShortRect {
    public short left;
    public short right;
    public short bottom;
    public short top;

    public ShortRect(short left, short right, short bottom, short top) {
        this.left = left;
        this.right = right;
        this.bottom = bottom;
        this.top = top;
    }
}
