package unnamed;

/**
 * One part of a frame: a tile of a tile set placed at partX, partY, maybe mirrored.
 */
public final class FrameEntry {

    public int partX;
    public int partY;
    public int tileIndex;
    public boolean flipped;
    public byte tileSet;
}
