package unnamed;

/**
 * A beam weapon: whether it fires, its frame and its sprite set.
 */
public final class Beam {
    public boolean firing;
    public int frame;
    public SpriteRenderer sprite = new SpriteRenderer();

}
