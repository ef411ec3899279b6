package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * MIDP-style drawing context over an android.graphics.Canvas. Colours are 24-bit and drawn opaque;
 * image anchors are HCENTER 1 and VCENTER 2, any other anchor places the top left corner (strings
 * are always placed by their top left corner); setClip replaces the previous clip.
 */
public final class Graphics {

    private final Canvas canvas;
    private final Paint paint = new Paint();
    private final RectF rect = new RectF();
    private SystemFont font;
    private int color = 0xFF000000;

    /**
     * Starts with no clip, over the whole canvas.
     */
    public Graphics(Canvas canvas) {
        this.canvas = canvas;
        canvas.restoreToCount(1);
        canvas.save();
    }

    public void setColor(int rgb) {
        color = 0xFF000000 | (rgb & 0xFFFFFF);
        paint.setColor(color);
    }

    public void setColor(int red, int green, int blue) {
        setColor((red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF);
    }

    public void setFont(SystemFont font) {
        this.font = font;
    }

    public void setClip(int x, int y, int width, int height) {
        canvas.restore();
        canvas.save();
        canvas.clipRect(x, y, x + width, y + height);
    }

    public void fillRect(int x, int y, int width, int height) {
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(x, y, x + width, y + height, paint);
    }

    // Outlines cover width + 1 by height + 1 pixels, as in MIDP.
    public void drawRect(int x, int y, int width, int height) {
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(x + 0.5f, y + 0.5f, x + width + 0.5f, y + height + 0.5f, paint);
    }

    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        paint.setStyle(Paint.Style.FILL);
        rect.set(x, y, x + width, y + height);
        canvas.drawRoundRect(rect, arcWidth / 2f, arcHeight / 2f, paint);
    }

    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        paint.setStyle(Paint.Style.STROKE);
        rect.set(x + 0.5f, y + 0.5f, x + width + 0.5f, y + height + 0.5f);
        canvas.drawRoundRect(rect, arcWidth / 2f, arcHeight / 2f, paint);
    }

    public void drawString(String text, int x, int y, int anchor) {
        Paint textPaint = font.paint;
        textPaint.setColor(color);
        canvas.drawText(text, x, y - textPaint.getFontMetricsInt().ascent, textPaint);
    }

    public void drawImage(Image image, int x, int y, int anchor) {
        drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), 0, x, y, anchor);
    }

    /**
     * Transform bit 2 mirrors horizontally and bit 1 vertically: 0 none, 1 vertical flip, 2
     * mirror, 3 rotated 180.
     */
    public void drawRegion(Image image, int srcX, int srcY, int width, int height, int transform,
            int x, int y, int anchor) {
        if ((anchor & 1) != 0) {
            x -= width / 2;
        }
        if ((anchor & 2) != 0) {
            y -= height / 2;
        }
        canvas.save();
        canvas.clipRect(x, y, x + width, y + height);
        canvas.translate(x, y);
        canvas.scale((transform & 2) != 0 ? -1 : 1, (transform & 1) != 0 ? -1 : 1, width / 2f, height / 2f);
        canvas.drawBitmap(image.bitmap, -srcX, -srcY, null);
        canvas.restore();
    }
}
