package unnamed;

/**
 * One shot: its launch points per slot (launchX, launchY), the inFlight flag, its bounds,
 * direction, speed, hit points and delay.
 */
public final class Shot {
	public int[] launchX = new int[Constants.slotCount];
	public int[] launchY = new int[Constants.slotCount];

	public boolean inFlight = false;

	public int primaryIndex;

	public int secondaryIndex;

	public Bounds bounds = new Bounds();

	public int direction = 0;

	public int loadedCount = 0;
	public int speedX;
	public int speedY;
	public int ticks;
	public int hp;
	public int delay;
}
