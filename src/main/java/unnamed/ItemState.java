/*
 * Item slot with a path type, a second visibility flag, a pause timer and a returning flag, all
 * starting false or 0.
 */
package unnamed;

public final class ItemState extends ItemSlot {
	public int pathType;
	public boolean visible2;
	public int pauseTimer;
	public boolean returning;

	public ItemState() {
		visible2 = false;
		pauseTimer = 0;
		returning = false;
	}

}
