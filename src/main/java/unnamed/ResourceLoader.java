package unnamed;

import android.graphics.BitmapFactory;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads resources by id from the app's assets, one file per id: res/ID.png for images, res/ID.spr
 * for sprite sets and res/ID.bin for byte data (animations, text tables, lists, maps).
 * <p>
 * A sprite set is big-endian: a short count, count records of 10 shorts (as
 * Sprite.setFromShorts takes them), an int length and that many bytes of PNG, the image all
 * sprites of the set share.
 */
public final class ResourceLoader {

    private static byte[] read(String name) {
        try {
            InputStream in = ActivityHost.getActivity().getAssets().open("res/" + name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException("Missing resource " + name, e);
        }
    }

    public static Image getImage(int id) {
        byte[] data = read(id + ".png");
        return createImage(data.length, data);
    }

    public static Image createImage(int length, byte[] data) {
        return new Image(BitmapFactory.decodeByteArray(data, 0, length));
    }

    public static Sprite[] loadSprites(int id) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(read(id + ".spr")));
        try {
            Sprite[] sprites = new Sprite[in.readShort()];
            short[] values = new short[10];
            for (int i = 0; i < sprites.length; i++) {
                for (int j = 0; j < 10; j++) {
                    values[j] = in.readShort();
                }
                sprites[i] = new Sprite();
                sprites[i].setFromShorts(values);
            }
            byte[] png = new byte[in.readInt()];
            in.readFully(png);
            Sprite.loadSprites(sprites, png.length, png);
            return sprites;
        } catch (IOException e) {
            throw new RuntimeException("Bad sprite set " + id, e);
        }
    }

    public static byte[] getBytes(int id) {
        return read(id + ".bin");
    }

    public static TextTable loadTextTable(int id) {
        byte[] data = getBytes(id);
        return new TextTable(new DataInputStream(new ByteArrayInputStream(data)), data.length);
    }

    /**
     * Makes the resource the one that EngineCanvas.nextByte reads, from its start.
     */
    public static void prepare(int id) {
        EngineCanvas.resourceData = getBytes(id);
        EngineCanvas.resourcePos = 0;
    }

    /**
     * Nothing is cached, so there is nothing to release.
     */
    public static void flush() {
    }

    public static void finishLoading() {
    }
}
