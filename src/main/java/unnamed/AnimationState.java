package unnamed;

/**
 * State, animation group and frame of a beam or panel animation.
 */
public final class AnimationState {
    public int state;
    public boolean visible;
    public int kind;
    public int frame;
    public boolean flipped;
}
