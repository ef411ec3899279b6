package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * MIDP-style image over an android.graphics.Bitmap.
 */
public final class Image {

    public Bitmap bitmap;
    private Canvas canvas;

    public Image(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static Image createImage(int width, int height, Bitmap.Config config) {
        return new Image(Bitmap.createBitmap(width, height, config));
    }

    /**
     * A fresh Graphics with no clip over the one canvas of this image.
     */
    public Graphics getGraphics() {
        if (canvas == null) {
            canvas = new Canvas(bitmap);
        }
        return new Graphics(canvas);
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }
}
