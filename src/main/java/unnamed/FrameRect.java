/*
 * Four-int rectangle; the constructor zeroes the fields and then zeroes them again through reset
 * and set.
 */
package unnamed;

public final class FrameRect {

    public FrameRect() {
        x = 0;
        y = 0;
        width = 0;
        height = 0;
        reset();
    }

    public final void set(int i, int j, int k, int l) {
        x = i;
        y = j;
        width = k;
        height = l;
    }

    private void reset() {
        set(0, 0, 0, 0);
    }

    public int x;
    public int y;
    public int width;
    public int height;
}
