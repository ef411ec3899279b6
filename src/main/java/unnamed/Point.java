/*
 * Plain mutable x, y pair; set overwrites both together.
 */
package unnamed;

/**
 * Mutable integer point.
 */
public final class Point {

    public int x;
    public int y;

    public final void set(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
