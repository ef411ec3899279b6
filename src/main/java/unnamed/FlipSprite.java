package unnamed;

/**
 * A copy of a sprite: its layout, timing, source rectangle and image.
 */
public final class FlipSprite extends Sprite {

    public FlipSprite(Sprite sprite) {
        sprite.copyGeometry(this);
        sprite.copySource(this);
        sprite.copyImage(this);
    }
}
