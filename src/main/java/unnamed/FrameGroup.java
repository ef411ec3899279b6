package unnamed;

/**
 * Sprite frame group structure.
 * <p>
 * Holds the frames of one group.
 */
public final class FrameGroup {
	/**
	 * Array of frames in this group.
	 */
	public FrameData[] frames;

	/**
	 * Number of frames in this group.
	 */
	public int frameCount;

	/**
	 * Width value read for this group.
	 */
	public int groupWidth;

	/**
	 * Height value read for this group.
	 */
	public int groupHeight;
}
