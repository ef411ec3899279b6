/*
 * Draws a source rectangle of a bitmap at a screen position. It clips the graphics to the
 * destination box and offsets the whole image so only that region shows through. Mirrored modes do
 * the same one pixel-wide strip at a time. After each draw the clip returns to the full size given
 * at construction.
 */
package unnamed;

public final class ClipRenderer {
	private int clipWidth;
	private int clipHeight;

	public ClipRenderer(int width, int height) {
		clipWidth = width;
		clipHeight = height;
	}

	// Draws the image one column (transform 2) or one row (transform 3) at a time, mirrored
	private static void drawMirrored(Graphics g, Image image, int x, int y,
			int w, int h, int srcX, int srcY, int transform) {
		if (transform == 2) {
			// Strip i shows source column srcX+w-1-i: with w=3 and srcX=0 the strips show columns 2,
			// 1, 0.
			int off = w - 1;
			for (int i = 0; i < w; i++) {
				g.setClip(x + i, y, 1, h);
				EngineCanvas.drawImage(g, image, x + i - srcX - off, y - srcY, 20);
				off--;
			}

		} else if (transform == 3) {
			// Row i shows source row srcY+h-1-i, so the image is flipped top to bottom.
			int off = h - 1;
			for (int i = 0; i < h; i++) {
				g.setClip(x, y + i, w, 1);
				EngineCanvas.drawImage(g, image, x - srcX, y + i - srcY - off, 20);
				off--;
			}
		}
	}

	public final void drawClipped(Graphics g, ImageResource bitmap, int x, int y,
			int srcX, int srcY, int width, int height, int transform) {

		// Negative origins are clamped to 0 before width and height are trimmed to the image, so
		// the region never leaves the bitmap; e.g. image width 100, srcX 90, width 20 leaves width
		// 10.
		if (srcX < 0) {
			srcX = 0;
		}
		if (srcY < 0) {
			srcY = 0;
		}

		if (srcX + width > bitmap.image.getWidth()) {
			width = bitmap.image.getWidth() - srcX;
		}
		if (srcY + height > bitmap.image.getHeight()) {
			height = bitmap.image.getHeight() - srcY;
		}

		if (transform == 0) {
			g.setClip(x, y, width, height);
			EngineCanvas.drawImage(g, bitmap.image, x - srcX, y - srcY, 20);
		} else {
			drawMirrored(g, bitmap.image, x, y, width, height, srcX, srcY, transform);
		}

		g.setClip(0, 0, clipWidth, clipHeight);
	}

}
