/*
 * Mutable rectangle in four public int fields; set assigns all four in one call and reset zeroes
 * them, as the constructor does.
 */
package unnamed;

public final class Bounds {

    public int x;
    public int y;
    public int width;
    public int height;

    public Bounds() {
        x = 0;
        y = 0;
        width = 0;
        height = 0;
    }

    public final void set(int i, int j, int k, int l) {
        x = i;
        y = j;
        width = k;
        height = l;
    }

    public final void reset() {
        x = 0;
        y = 0;
        width = 0;
        height = 0;
    }
}
