package unnamed;

/**
 * An image loaded by resource id, with its width.
 */
public final class Bitmap2 {

    public Image image;
    public int width;

    public void loadResource(int id) {
        image = ImageLoader.getImage(id);
        width = image.getWidth();
    }

    /**
     * The port has no alternate colouring, so this loads the image as it is.
     */
    public void loadResourceAlt(int id) {
        loadResource(id);
    }

    public void destroy() {
        image = null;
    }
}
