package unnamed;

/**
 * The player: position, sprite set, form, animation and the energy and projectile state that GameScreen drives.
 */
public final class Player {
    public int type;
    public int mode;
    public Bounds bounds = new Bounds();
    public SpriteRenderer renderer;
    public int energy;
    public int ammo;
    public int collected;
    public int animIndex;
    public int frame;
    public boolean flipped;
    public int direction;
    public int facing;
    public boolean hitFlag;
    public int actionMode;
    public int actionLock;
    public Bounds currentSize = new Bounds();
    public boolean falling;
    public Bounds altBounds = new Bounds();
    public Bounds frameBounds = new Bounds();
    public Shot[] projectiles = new Shot[Constants.projectileCount];
    public boolean[] hitDone = new boolean[Constants.projectileCount];
    public int phase;
    public boolean holding;
    public int status;
    public int step;
    public boolean forceScroll;
    public boolean locked;

    public Player() {
        // Every projectile slot is filled up front, so entries are never null.
        for (int i = 0; i < Constants.projectileCount; i++) projectiles[i] = new Shot();
    }
}
