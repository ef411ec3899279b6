package unnamed;

/**
 * Adds per-item progress on top of ItemSlot; every flag and counter starts cleared.
 */
public final class ItemState extends ItemSlot {
	public int index;
	public boolean visible2;
	public int elapsed;
	public boolean finished;

	public ItemState() {
		visible2 = false;
		elapsed = 0;
		finished = false;
	}

}
