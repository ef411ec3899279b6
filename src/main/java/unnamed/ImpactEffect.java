package unnamed;

/**
 * Impact animation: an item slot with its own sprite renderer, played once where a shot or a
 * catch lands.
 */
public final class ImpactEffect extends ItemSlot {

	public SpriteRenderer renderer = new SpriteRenderer();
	public boolean flipped;

}
