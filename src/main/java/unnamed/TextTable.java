package unnamed;

import java.io.DataInputStream;

/**
 * Table of strings read from a stream: a string count, then each string as a short length plus its
 * bytes. Bytes are decoded lazily as modified UTF-8.
 */
public final class TextTable {

    public TextTable(DataInputStream stream, int i) {
        try {
            count = stream.readChar() + 1;
            // i is the total byte size; char offsets can hold it only up to 0xffff.
            if (i <= 0xffff)
                charOffsets = new char[count];
            else
                intOffsets = new int[count];
            // Subtracts the count field and each length prefix; 3 strings of 20 bytes give i = 28
            // and data size 20.
            data = new byte[i - (count << 1)];
            // count drops back to the number of strings; the extra offset slot holds the end.
            count--;
            int j = 0;
            for (int k = 0; k < count; k++) {
                if (charOffsets != null)
                    charOffsets[k] = (char) j;
                else
                    intOffsets[k] = j;
                short length = stream.readShort();
                if (length > 0) {
                    stream.readFully(data, j, length);
                }
                j += length;
            }

            // End sentinel so lengthOf works for the last string too.
            if (charOffsets != null)
                charOffsets[count] = (char) j;
            else
                intOffsets[count] = j;
        } catch (Exception exception) {

        }
    }

    private StringBuffer decodeInto(int i, StringBuffer buffer) {
        buffer.setLength(0);
        return decodeIntoAt(i, buffer, 0);
    }

    private StringBuffer decodeIntoAt(int i, StringBuffer buffer, int j) {
        if (strings != null) {
            buffer.insert(j, strings[i]);
            return buffer;
        }
        int k = offsetOf(i);
        int l = lengthOf(i);
        try {
            decodeUtf8(data, k, l, buffer, j);
        } catch (Exception exception) {

        }

        return buffer;
    }

    /**
     * Fast path copies leading ASCII bytes directly. The loop after it handles one-, two- and
     * three-byte forms. Other lead nibbles insert '\0'.
     */
    private static void decodeUtf8(byte bytes[], int i, int j, StringBuffer buffer, int k) {
        int l = 0;
        while (l < j) {
            int i1 = bytes[i + l] & 0xff;
            if (i1 > 127)
                break;
            l++;
            buffer.insert(k++, (char) i1);
        }
        while (l < j) {
            char c = '\0';
            int j1 = bytes[i + l++] & 0xff;
            switch (j1 >> 4) {
                default:
                    break;

                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    c = (char) j1;
                    break;

                case 12:
                case 13:
                    byte second = bytes[i + l++];
                    // Example: bytes C3 A9 give (0x03 << 6) | 0x29 = 0xE9.
                    c = (char) ((j1 & 0x1f) << 6 | second & 0x3f);
                    break;

                case 14:
                    byte middle = bytes[i + l++];
                    byte last = bytes[i + l++];
                    c = (char) ((j1 & 0xf) << 12 | (middle & 0x3f) << 6 | (last & 0x3f) << 0);
                    break;
            }
            buffer.insert(k++, c);
        }
    }

    private int offsetOf(int i) {
        return charOffsets != null ? charOffsets[i] : intOffsets[i];
    }

    /**
     * Length is the gap between neighbouring offsets; i + 1 reaches at most the sentinel slot.
     */
    private int lengthOf(int i) {
        int j;
        if (charOffsets != null) {
            j = charOffsets[i + 1] - charOffsets[i];
            if (charOffsets[0] != 0)
                j -= 2;
        } else {
            j = intOffsets[i + 1] - intOffsets[i];
            if (intOffsets[0] != 0)
                j -= 2;
        }
        return j;
    }

    public final String getString(int i) {
        if (strings != null)
            return strings[i];
        int j = lengthOf(i);
        StringBuffer buffer;
        // Strings up to 128 chars reuse one static buffer shared by every pool. Calls must not
        // overlap across threads.
        if (j <= 128) {
            if (sharedBuffer == null)
                sharedBuffer = new StringBuffer();
            buffer = sharedBuffer;
        } else {
            buffer = new StringBuffer(j);
        }
        return decodeInto(i, buffer).toString();
    }

    private char charOffsets[];
    private int intOffsets[];
    private String strings[];
    private int count;
    private byte data[];
    private static StringBuffer sharedBuffer;
}
