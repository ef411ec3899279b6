package unnamed;

/**
 * One animation frame: its parts and the width it is mirrored against.
 */
public final class FrameData {

    public int partCount;
    public int frameWidth;
    public FrameEntry[] parts;
}
