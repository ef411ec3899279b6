package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * An image loaded by resource id, with its width.
 */
public final class ImageResource {

    public Image image;
    public int width;

    public void loadResource(int id) {
        image = ResourceLoader.getImage(id);
        width = image.getWidth();
    }

    /**
     * Loads the image in its alternate colouring: a copy with red and green swapped.
     */
    public void loadResourceAlt(int id) {
        loadResource(id);
        Bitmap alt = Bitmap.createBitmap(width, image.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(new float[] {
            0, 1, 0, 0, 0,
            1, 0, 0, 0, 0,
            0, 0, 1, 0, 0,
            0, 0, 0, 1, 0}));
        new Canvas(alt).drawBitmap(image.bitmap, 0, 0, paint);
        image = new Image(alt);
    }

    public void destroy() {
        image = null;
    }
}
