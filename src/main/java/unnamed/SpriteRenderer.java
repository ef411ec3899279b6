package unnamed;

/**
 * Sprite renderer with binary data loading.
 * <p>
 * Holds the sprite image, tile rectangles and frame groups read from a resource.
 */
public final class SpriteRenderer {
	/**
	 * Array of sprite images.
	 */
	public ImageResource[] images;

	/**
	 * 2D array of tile rectangles.
	 * First index: tile set
	 * Second index: tile within the set
	 */
	public ShortRect[][] tileDefs;

	/**
	 * Array of frame groups.
	 */
	public FrameGroup[] frameGroups;

	/**
	 * Number of frame groups.
	 */
	public int frameGroupCount;

	/**
	 * Number of tile sets.
	 */
	public byte tileSetCount;

	/**
	 * Current sprite image being rendered
	 */
	public ImageResource currentImage;

	public ByteReader dataReader = new ByteReader();

	/**
	 * Rectangle returned by getFrameRect, reused between calls.
	 */
	public FrameRect frameRect = new FrameRect();

	public SpriteRenderer() {
	}

	/**
	 * Sprite part rendering function.
	 * Renders a clipped portion of a sprite image with optional flipping.
	 *
	 * @param g        Graphics context for rendering
	 * @param clip     Clip renderer
	 * @param sheet    Sprite image to render
	 * @param flip     Horizontal flip flag for mirroring
	 * @param x        Screen X coordinate
	 * @param y        Screen Y coordinate
	 * @param srcX     Source region value 1
	 * @param srcY     Source region value 2
	 * @param width    Source region value 3
	 * @param height   Source region value 4
	 * @param colorOff Unused
	 */
	private static void drawPart(Graphics g, ClipRenderer clip, ImageResource sheet, boolean flip, int x, int y, int srcX, int srcY, int width, int height, int colorOff) {
		// Draw sprite portion with flip state
		if (!flip) {
			// Normal rendering
			clip.drawClipped(g, sheet, x, y, srcX, srcY, width, height, 0);
		} else if (flip) { // Apply horizontal flip
			// Transform 0 draws the region as stored, and 2 draws it mirrored.
			clip.drawClipped(g, sheet, x, y, srcX, srcY, width, height, 2);
		}
	}

	/**
	 * Frame rendering function.
	 * Renders all parts of a specified frame.
	 * Mirrors part positions when flipped.
	 *
	 * @param g        Graphics context for rendering
	 * @param clip     Clip renderer
	 * @param flipX    Horizontal flip
	 * @param groupId  Frame group index
	 * @param frameIdx Frame index within group
	 * @param drawX    Screen X coordinate base
	 * @param drawY    Screen Y coordinate base
	 * @param colorOff Passed through to drawPart
	 */
	public final void drawFrame(Graphics g, ClipRenderer clip, boolean flipX, int groupId, int frameIdx, int drawX, int drawY, int colorOff) {
		// Bounds check: ensure frame data exists, groupId not negative, and frameIdx within frame count
		if (frameGroups == null || groupId < 0 || frameIdx >= frameGroups[groupId].frameCount) {
			// Nothing is drawn when no sprite data is loaded or frameIdx is past the group's frame
			// count.
			return; // Exit if frame data invalid
		}

		// Get part count for this frame
		int partCount = frameGroups[groupId].frames[frameIdx].partCount;

		for (int p = 0; p < partCount; p++) {
			FrameData frame = frameGroups[groupId].frames[frameIdx];
			int partX = frame.parts[p].partX;
			int partY = frame.parts[p].partY;
			int tileId = frame.parts[p].tileIndex; // Tile ID within current set
			byte tileGroup = frame.parts[p].tileSet; // Tile set index
			int groupWidth = frame.frameWidth;

			short regionWidth = tileDefs[tileGroup][tileId].width;
			short regionHeight = tileDefs[tileGroup][tileId].height;
			short regionX = tileDefs[tileGroup][tileId].srcX;
			short regionY = tileDefs[tileGroup][tileId].srcY;

			int screenY = partY + drawY;
			int screenX;

			if (flipX) {
				// Mirrors within the frame width. For example, frame width 40, part x 5, width 10
				// and drawX 100 give 125 flipped, versus 105 unflipped.
				screenX = groupWidth - partX - regionWidth + drawX;
			} else {
				screenX = partX + drawX;
			}

			// A flipped part inverts the frame's flip for this part only
			boolean partFlip = frame.parts[p].flipped ? !flipX : flipX;

			drawPart(g, clip, currentImage, partFlip, screenX, screenY, regionX, regionY, regionWidth, regionHeight, colorOff);
		}
	}

	/**
	 * Frame part rectangle.
	 *
	 * @param groupIndex  Frame group index
	 * @param frameIndex  Frame index within group
	 * @param partIndex Part index within frame
	 * @return The shared frameRect, updated when all indices are in range
	 */
	public final FrameRect getFrameRect(int groupIndex, int frameIndex, int partIndex) {
		int tileId;                 // Tile ID within current set
		byte tileGroup;             // Tile set index
		// Bounds check for parameters
		if (groupIndex < frameGroupCount && frameIndex < frameGroups[groupIndex].frameCount && partIndex < frameGroups[groupIndex].frames[frameIndex].partCount) {
			FrameData fd = frameGroups[groupIndex].frames[frameIndex];  // Frame descriptor
			tileId = fd.parts[partIndex].tileIndex;
			tileGroup = fd.parts[partIndex].tileSet;
			frameRect.x = fd.parts[partIndex].partX;
			frameRect.y = fd.parts[partIndex].partY;
			frameRect.width = tileDefs[tileGroup][tileId].width;
			frameRect.height = tileDefs[tileGroup][tileId].height;
		}

		return frameRect;
	}

	/**
	 * Loads the sprite image from a resource.
	 *
	 * @param resId Resource ID
	 */
	public final void loadImage(int resId) {
		currentImage = new ImageResource();
		currentImage.loadResource(resId);
	}

	/**
	 * Alternative image loading function.
	 *
	 * @param resId Resource ID
	 */
	public final void loadImageAlt(int resId) {
		currentImage = new ImageResource();
		currentImage.loadResourceAlt(resId);
	}

	/**
	 * Binary sprite data deserialization.
	 * Reads tile sets and frame groups from a resource.
	 *
	 * @param resid Resource ID
	 */
	public final void load(int resid) {
		// Reads must follow the resource layout exactly: a byte set count; per set, a short count
		// then four shorts per read entry; a short group count; per group, three shorts; per
		// frame, five shorts; per part, three shorts, a boolean and a byte.
		ResourceLoader.prepare(resid);

		tileSetCount = ByteReader.readByte();
		// A count byte above 127 reads as negative, and the array allocation throws.
		tileDefs = new ShortRect[tileSetCount][];

		for (int setIndex = 0; setIndex < tileSetCount; setIndex++) {
			short tileCount = ByteReader.readShort();
			tileDefs[setIndex] = new ShortRect[tileCount];
			short[] values = new short[4];

			// Only tileCount >> 3 entries are read
			for (int tileIndex = 0; tileIndex < tileCount >> 3; tileIndex++) {
				for (int i = 0; i < 4; i++) {
					values[i] = ByteReader.readShort();
				}
				tileDefs[setIndex][tileIndex] = new ShortRect(values[0], values[1], values[2], values[3]);
			}
		}

		short groupCount = ByteReader.readShort();
		frameGroupCount = groupCount;
		frameGroups = new FrameGroup[groupCount];

		for (int groupIndex = 0; groupIndex < groupCount; groupIndex++) {
			short frameCount = ByteReader.readShort();
			short frameWidth = ByteReader.readShort();
			short frameHeight = ByteReader.readShort();
			frameGroups[groupIndex] = new FrameGroup();
			frameGroups[groupIndex].frameCount = frameCount;
			frameGroups[groupIndex].groupWidth = frameWidth;
			frameGroups[groupIndex].groupHeight = frameHeight;
			FrameData[] fd = new FrameData[frameCount];
			frameGroups[groupIndex].frames = fd;

			for (int frameIndex = 0; frameIndex < frameCount; frameIndex++) {
				short partCount = ByteReader.readShort();
				// This per-frame width, not the group width, is what drawFrame mirrors against.
				short frameWidth2 = ByteReader.readShort();
				// Three values are read and skipped
				ByteReader.readShort();
				ByteReader.readShort();
				ByteReader.readShort();
				frameGroups[groupIndex].frames[frameIndex] = new FrameData();
				frameGroups[groupIndex].frames[frameIndex].partCount = partCount;
				frameGroups[groupIndex].frames[frameIndex].frameWidth = frameWidth2;
				FrameEntry[] parts = new FrameEntry[partCount];
				frameGroups[groupIndex].frames[frameIndex].parts = parts;

				for (int partIndex = 0; partIndex < partCount; partIndex++) {
					FrameData frameData = frameGroups[groupIndex].frames[frameIndex];
					FrameEntry entry = new FrameEntry();
					entry.partX = ByteReader.readShort();
					entry.partY = ByteReader.readShort();
					entry.tileIndex = ByteReader.readShort();
					entry.flipped = ByteReader.readBoolean();
					entry.tileSet = ByteReader.readByte();
					frameData.parts[partIndex] = entry;
				}
			}
		}
	}

	/**
	 * Sprite resource cleanup function.
	 * Releases all loaded sprite images from memory.
	 */
	public final void releaseImages() {
		if (images != null) {
			// Each image is destroyed before its reference is dropped.
			for (byte index = 0; index < images.length; index = (byte) (index + 1)) {
				if (images[index] != null) {
					images[index].destroy();
					images[index] = null;
				}
			}
			images = null;
		}
		currentImage = null;
	}

	/**
	 * Sprite data cleanup function.
	 * Clears all frame and tile data from memory.
	 */
	public final void clearData() {
		// Every group up to frameGroupCount is expected to be non-null, as load leaves them. The
		// count is reset to 0 at the end, after which getFrameRect leaves frameRect unchanged for
		// non-negative group indices.
		int count = frameGroupCount;

		if (frameGroups != null) {
			// Iterate through all frame groups
			for (int i = 0; i < count; i++) {
				int groupFrames = frameGroups[i].frameCount;

				// Iterate through frames of the group
				for (int j = 0; j < groupFrames; j++) {
					// Clear frame parts
					if (frameGroups[i].frames[j].parts != null) {
						frameGroups[i].frames[j].parts = null;
					}
				}

				frameGroups[i].frameCount = 0;

				// Clear frames array
				if (frameGroups[i].frames != null) {
					frameGroups[i].frames = null;
				}
			}

			// Clear frame groups array
			frameGroups = null;
		}

		// Clear tile data
		if (tileDefs != null) {
			for (int j = 0; j < tileDefs.length; j++) {
				if (tileDefs[j] != null) {
					tileDefs[j] = null;
				}
			}
			tileDefs = null;
		}

		// Reset group count
		this.frameGroupCount = 0;
	}
}
