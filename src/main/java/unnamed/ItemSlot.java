package unnamed;

/**
 * Plain data holder; each instance gets its own bounds.
 */
public class ItemSlot {

    public int type;

    public boolean visible;

    public byte kind;

    public boolean enabled;

    public int count;

    public boolean locked;

    public int priority;

    public int frame;

    public Bounds bounds = new Bounds();

    public ItemSlot()  {
    }
}
