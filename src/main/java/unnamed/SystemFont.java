/*
 * Wraps an Android Paint as a font described by face, style and size codes. getFont and
 * getDefaultFont return one shared instance per code combination from a static cache, building it
 * on first use. The constructor configures the Paint's typeface, style flags and text size, and
 * the measuring methods query that Paint into reused metric and Rect fields. Because instances are
 * shared, a change to the public paint affects every holder of that font.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public final class SystemFont {
	private static IntHashMap cache = new IntHashMap(5);

	public Paint paint = new Paint();

	private String description;

	private Paint.FontMetricsInt metrics;

	private Rect						bounds;

	private SystemFont(int face, int style, int size) {
		// setFace must run first, because setStyle derives its typeface from the one setFace
		// installed.
		setFace(face);
		setStyle(style);
		setSize(size);
		this.face = face;
		this.style = style;
		this.size = size;
		this.metrics = new Paint.FontMetricsInt();
		this.bounds = new Rect();

	}

	private int	face;
	private int	style;
	private int	size;

	// Fonts are cached by the combined face, style and size bits
	public static SystemFont getFont(int face, int style, int size) throws
	IllegalArgumentException {

		// Valid codes use separate bits (face 32 or 64, style 1, 2, 4, size 8 or 16), so the OR is
		// unique per combination; getFont(0, 0, 0) and getDefaultFont share key 0.
		int key = face | style | size;
		SystemFont font = (SystemFont)cache.get(key);

		// An unknown face throws from the constructor before anything is cached.
		if (font == null) {
			font = new SystemFont(face, style, size);
			cache.put(key, font);
		}

		return font;
	}

	public static SystemFont getDefaultFont() {
		SystemFont font = (SystemFont) cache.get(0);

		if (font == null) {
			font = new SystemFont(0, 0, 0);
			cache.put(0, font);
		}

		return font;
	}

	private void setFace(int face) throws IllegalArgumentException {

		switch (face) {
			case 0:
				paint.setTypeface(Typeface.SERIF);
				break;
			case 32:
				paint.setTypeface(Typeface.MONOSPACE);
				break;
			case 64:
				paint.setTypeface(Typeface.SANS_SERIF);
				break;
			default:
				throw new IllegalArgumentException("Font face is not a known type");
		}
	}

	private void setStyle(int style) throws IllegalArgumentException {

		if (style == 0) {
			paint.setTypeface(Typeface.create(paint.getTypeface(), Typeface.NORMAL));
		} else {
			// Underline is a Paint flag independent of the typeface, so style 5 gives bold
			// underlined text.
			if ((style & 4) == 4) {
				paint.setUnderlineText(true);
			}
			boolean isBold = (style & 1) == 1;
			boolean isItalic = (style & 2) == 2;

			if (isBold && isItalic) {
				paint.setTypeface(Typeface.create(paint.getTypeface(), Typeface.BOLD_ITALIC));
			} else if (isBold) {
				paint.setTypeface(Typeface.create(paint.getTypeface(), Typeface.BOLD));
			} else if (isItalic) {
				paint.setTypeface(Typeface.create(paint.getTypeface(), Typeface.ITALIC));
			}
		}
	}

	private static String styleName(int style) {
		switch(style) {
			case 1:
				return "STYLE_BOLD";
			case 2:
				return "STYLE_ITALIC";
			case 4:
				return "STYLE_UNDERLINED";
		}
		return "STYLE_PLAIN";
	}

	private static String sizeName(int size) {
		switch (size) {
			case 16:
				return "SIZE_LARGE";
			case 0:
				return "SIZE_MEDIUM";
		}
		return "SIZE_SMALL";
	}

	private static String faceName(int face) {
		switch (face) {
			case 32:
				return "FACE_MONOSPACE";
			case 64:
				return "FACE_PROPORTIONAL";
		}
		return "FACE_SYSTEM";
	}

	private void setSize(int size) throws IllegalArgumentException {

		// A size code other than 8, 0 or 16 leaves the Paint's default text size.
		if (size == 8) {
			paint.setTextSize(12f);
		} else if (size == 0) {
			paint.setTextSize(16f);
		} else if (size == 16) {
			paint.setTextSize(22f);
		}
	}

	// note, this isnt cumulative for each call
	public final int stringWidth(String text) {
		// getTextBounds measures the tight box around the glyphs' ink, so surrounding spaces may
		// not count and the result can differ from the advance width.
		paint.getTextBounds(text, 0, text.length(), bounds);

		return bounds.width();
	}

	public final int charsWidth(char[] chars, int offset, int length) {
		paint.getTextBounds(chars, offset, length, bounds);

		return bounds.width();
	}

	public final int getAscent() {
		paint.getFontMetricsInt(metrics);

		// Android reports ascent as a negative offset above the baseline, hence the negation.
		return -metrics.ascent;
	}

	@Override
	public final boolean equals(Object other) {
		if (other != null && other instanceof SystemFont) {
			if (((SystemFont) other).face != this.face) {
				return false;
			} else if (((SystemFont) other).style != this.style) {
				return false;
			} else if (((SystemFont) other).size != this.size) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	public final int getHeight() {
		paint.getFontMetricsInt(metrics);

		// Example: ascent -15, descent 4 and leading 0 give 19.
		return metrics.descent - metrics.ascent + metrics.leading;
	}

	@Override
	public final int hashCode() {
		// Matches the cache key, so fonts that are equal have equal hash codes.
		return this.face | this.style | this.size;
	}

	@Override
	public final String toString() {
		// Built once, since face, style and size are set only in the constructor.
		if (this.description == null) {
			StringBuilder builder = new StringBuilder();
			builder.append("Font.getFont(").append("Font.").append(faceName(this.face)).append(", Font.").append(styleName(this.style)).append(", Font.").append(sizeName(this.size)).append(")");
			this.description = builder.toString();
		}

		return this.description;
	}


}
