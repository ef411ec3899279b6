/*
 * Double buffer for a ViewListener. Callers draw into an RGB_565 image through getGraphics, then
 * flipToScreen copies that image onto the host surface. The image is rebuilt whenever the view
 * size changes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class BufferedScreen extends ViewListener {
	
    private Image buffer;
    private Canvas c;

    public BufferedScreen(boolean suppressKeyEvents) {
        super();
    }

    /**
     * Returns early when the size already matches; otherwise the old bitmap is recycled before its
     * replacement is made, so its memory goes first.
     */
    private void resizeBuffer(int width, int height) {
        if (this.buffer != null) {
            if ((this.buffer.getWidth() == width) && (this.buffer.getHeight() == height))
                return;
            this.buffer.bitmap.recycle();
        }
        this.buffer = Image.createImage(width, height, Bitmap.Config.RGB_565);
    }

    public final Graphics getGraphics() {
        if ((this.buffer == null) || (this.buffer.getHeight() != getHeight()) || (this.buffer.getWidth() != getWidth()))
            resizeBuffer(getWidth(), getHeight());
        return this.buffer.getGraphics();
    }

    /**
     * Requires getGraphics to have created the buffer; a missing surface holder or a canvas that
     * won't lock skips the frame.
     */
    public final void flipToScreen() {
        SurfaceHolder holder = ActivityHost.getSurfaceHolder();
        if (holder != null) {
            this.c = holder.lockCanvas();
            if (this.c != null) {
                this.c.drawBitmap(this.buffer.bitmap, 0.0F, 0.0F, null);
                holder.unlockCanvasAndPost(this.c);
            }
        }
    }
}
