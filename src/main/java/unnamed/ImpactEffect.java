package unnamed;

/**
 * Item slot that owns a sprite renderer created along with the screen.
 */
public final class ImpactEffect extends ItemSlot {

	public SpriteRenderer renderer = new SpriteRenderer();
	public boolean flipped;

}
