package unnamed;

/**
 * Base of Sprite.
 */
public class SpriteBase {
}
