package unnamed;

/**
 * Two value arrays of Constants.slotCount each, with index and count fields.
 */
public final class Shot {
	public int[] primaryValues = new int[Constants.slotCount];
	public int[] secondaryValues = new int[Constants.slotCount];

	public boolean dirty = false;

	public int primaryIndex;

	public int secondaryIndex;

	public Bounds saveState = new Bounds();

	public int savedCount = 0;

	public int loadedCount = 0;
	public int speedX;
	public int speedY;
	public int ticks;
	public int hp;
	public int delay;
}
