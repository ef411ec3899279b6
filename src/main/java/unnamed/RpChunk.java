/*
 * Reads tagged binary chunks. read takes a big-endian four-character id and builds a VfsChunk for
 * VFSO, or a plain RpChunk for RPHe and FSLM, and throws IOException for any other id. A plain
 * chunk reads a length, skips one more int, and copies exactly that many payload bytes into its
 * buffer, which toBytes returns.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RpChunk {

	public static final int ID_PRP = fourCC('%', 'R', 'P', '%');
	public static final int ID_VFSO = fourCC('V', 'F', 'S', 'O');
	public static final int ID_FSLM = fourCC('F', 'S', 'L', 'M');
	public static final int ID_RPHE = fourCC('R', 'P', 'H', 'e');

	private final int chunkId;
	private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(buffer);

	public RpChunk(final int pChunkId, final DataInputStream in) throws
	IOException {

		this.chunkId = pChunkId;
		// A negative length makes the array allocation throw, and a short stream makes readFully
		// throw EOFException.
		int length = in.readInt();
		in.readInt();

		final byte[] bytes = new byte[length];
		in.readFully(bytes);
		out.write(bytes);
	}

	public static int fourCC(final char a, final char b, final char c,
	final char d) {

		// Packs the characters big-endian, so fourCC('V','F','S','O') equals the int that readInt
		// yields from those four bytes in order; idToString reverses this for the error message.
		return (a << 24) | (b << 16) | (c << 8) | d;
	}


	public static RpChunk read(final DataInputStream in) throws IOException {

		final int id = in.readInt();

		RpChunk chunk;
		if (ID_VFSO == id) {
			chunk = new VfsChunk(in);
		} else if (ID_RPHE == id) {
			chunk = new RpChunk(ID_RPHE, in);
		} else if (ID_FSLM == id) {
			chunk = new RpChunk(ID_FSLM, in);
		} else {
			throw new IOException("Unknown RP chunk id '" + idToString(id) +
			"'");
		}

		return chunk;
	}

	public static String idToString(int id) {
		final byte[] bytes = new byte[4];
		for (int i = 0; i < 4; i++) {
			bytes[i] = (byte) (id >> ((3 - i) * 8) & 0xff);
		}
		return new String(bytes);
	}

	public final byte[] toBytes() throws IOException {
		return buffer.toByteArray();
	}



	public final boolean hasId(final int id) {
		return this.chunkId == id;
	}

}
