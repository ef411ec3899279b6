package unnamed;

public final class ClipRenderer {
	private int clipWidth;
	private int clipHeight;

	public ClipRenderer(int width, int height) {
		clipWidth = width;
		clipHeight = height;
	}

	// Draws the image one column (dir 2) or one row (dir 3) at a time, mirrored
	private static void drawMirrored(Graphics g, Image image, int x, int y,
			int w, int h, int ox, int oy, int dir) {
		if (dir == 2) {
			// Strip i shows source column ox+w-1-i: with w=3 and ox=0 the strips show columns 2,
			// 1, 0.
			int off = w - 1;
			for (int i = 0; i < w; i++) {
				g.setClip(x + i, y, 1, h);
				EngineCanvas.drawImage(g, image, x + i - ox - off, y - oy, 20);
				off--;
			}

		} else if (dir == 3) {
			int off = h - 1;
			for (int i = 0; i < h; i++) {
				g.setClip(x, y + i, w, 1);
				EngineCanvas.drawImage(g, image, x - ox, y + i - oy - off, 20);
				off--;
			}
		}
	}

	/**
	 * Negative source origins are clamped to 0 without shrinking the size. The size is then cut to
	 * the bitmap edge.
	 */
	public final void drawClipped(Graphics g, ImageResource bitmap, int x, int y,
			int srcX, int srcY, int width, int height, int mode) {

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

		if (mode == 0) {
			g.setClip(x, y, width, height);
			EngineCanvas.drawImage(g, bitmap.image, x - srcX, y - srcY, 20);
		} else {
			drawMirrored(g, bitmap.image, x, y, width, height, srcX, srcY, mode);
		}

		// The clip is reset to the full area afterwards, so a caller's own clip is not kept.
		g.setClip(0, 0, clipWidth, clipHeight);
	}

}
