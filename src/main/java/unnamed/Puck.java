package unnamed;

/**
 * Second companion drawn next to the player in the paired form.
 */
public final class Puck {
    public Bounds bounds = new Bounds();
    public SpriteRenderer renderer;
    public int kind;
    public int frame;
    public boolean enabled;
    public boolean flipped;
}
