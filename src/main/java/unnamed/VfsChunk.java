package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The file-table chunk ('VFSO') of an RP container.
 */
public final class VfsChunk extends RpChunk {

    public VfsChunk(DataInputStream in) throws IOException {
        super(ID_VFSO, in);
    }
}
