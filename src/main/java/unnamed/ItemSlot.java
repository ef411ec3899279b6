package unnamed;

/**
 * Plain data holder; each instance gets its own state Bounds.
 */
public class ItemSlot {

    public int slotId;

    public boolean visible;

    public byte kind;

    public boolean enabled;

    public int count;

    public boolean locked;

    public int priority;

    public int level;

    public Bounds state = new Bounds();

    public ItemSlot()  {
    }
}
