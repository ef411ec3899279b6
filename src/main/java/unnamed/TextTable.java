/*
 * Holds a table of UTF-8 strings read from a stream into one byte array, with a start offset per
 * string, and decodes an entry into a String on request. The constructor reads a count and then
 * length-prefixed strings, storing each start offset plus a final end offset so that a length is
 * the gap between neighbours. Offsets are chars for tables up to 0xffff bytes and ints otherwise.
 * getString picks a buffer, decodeInto and decodeIntoAt fill it, and decodeUtf8 does the
 * byte-to-char work. If the strings array is set, entries come straight from it.
 */
package unnamed;

import java.io.DataInputStream;

public final class TextTable {

    public TextTable(DataInputStream stream, int byteSize) {
        try {
            // The offset arrays get one slot more than the stored string count, for the end
            // offset; count drops back to the string count below.
            count = stream.readChar() + 1;
            // byteSize is the total byte size; char offsets can hold it only up to 0xffff.
            if (byteSize <= 0xffff)
                charOffsets = new char[count];
            else
                intOffsets = new int[count];
            // Subtracts the count field and each length prefix; 3 strings of 20 bytes give byteSize = 28
            // and data size 20.
            data = new byte[byteSize - (count << 1)];
            count--;
            int dataPos = 0;
            for (int index = 0; index < count; index++) {
                // Each offset is recorded before its bytes are read, so offset i is where string i
                // starts.
                if (charOffsets != null)
                    charOffsets[index] = (char) dataPos;
                else
                    intOffsets[index] = dataPos;
                // A length of 0 reads nothing, and the next offset equals this one.
                short length = stream.readShort();
                if (length > 0) {
                    stream.readFully(data, dataPos, length);
                }
                dataPos += length;
            }

            // The end offset after the last string lets lengthOf use index + 1 for the last entry
            // as well.
            if (charOffsets != null)
                charOffsets[count] = (char) dataPos;
            else
                intOffsets[count] = dataPos;
        } catch (Exception exception) {

        }
    }

    private StringBuffer decodeInto(int index, StringBuffer buffer) {
        buffer.setLength(0);
        return decodeIntoAt(index, buffer, 0);
    }

    /**
     * Inserts at insertAt instead of appending, so any text already after that position is kept
     * and shifted right.
     */
    private StringBuffer decodeIntoAt(int index, StringBuffer buffer, int insertAt) {
        if (strings != null) {
            buffer.insert(insertAt, strings[index]);
            return buffer;
        }
        int start = offsetOf(index);
        int byteCount = lengthOf(index);
        try {
            decodeUtf8(data, start, byteCount, buffer, insertAt);
        } catch (Exception exception) {

        }

        return buffer;
    }

    /**
     * The first loop copies leading ASCII bytes directly. From the first byte above 127, the
     * second loop decodes 1- to 3-byte UTF-8 sequences, choosing by the top four bits of the lead
     * byte.
     */
    private static void decodeUtf8(byte bytes[], int start, int byteCount, StringBuffer buffer, int insertAt) {
        int pos = 0;
        while (pos < byteCount) {
            int b = bytes[start + pos] & 0xff;
            if (b > 127)
                break;
            pos++;
            buffer.insert(insertAt++, (char) b);
        }
        while (pos < byteCount) {
            char c = '\0';
            int leadByte = bytes[start + pos++] & 0xff;
            switch (leadByte >> 4) {
                // Lead bytes whose top four bits are 8 to 11 or 15 insert char 0.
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
                    c = (char) leadByte;
                    break;

                case 12:
                case 13:
                    byte second = bytes[start + pos++];
                    // Two-byte form: 0xC3 0xA9 gives 0x03 << 6 | 0x29 = 0xE9.
                    c = (char) ((leadByte & 0x1f) << 6 | second & 0x3f);
                    break;

                case 14:
                    byte middle = bytes[start + pos++];
                    byte last = bytes[start + pos++];
                    // Three-byte form: 0xE2 0x82 0xAC gives 0x2 << 12 | 0x02 << 6 | 0x2C = 0x20AC.
                    c = (char) ((leadByte & 0xf) << 12 | (middle & 0x3f) << 6 | (last & 0x3f) << 0);
                    break;
            }
            buffer.insert(insertAt++, c);
        }
    }

    private int offsetOf(int index) {
        return charOffsets != null ? charOffsets[index] : intOffsets[index];
    }

    /**
     * Length is the gap between neighbouring offsets; index + 1 reaches at most the sentinel slot.
     */
    private int lengthOf(int index) {
        int length;
        if (charOffsets != null) {
            length = charOffsets[index + 1] - charOffsets[index];
            if (charOffsets[0] != 0)
                length -= 2;
        } else {
            length = intOffsets[index + 1] - intOffsets[index];
            if (intOffsets[0] != 0)
                length -= 2;
        }
        return length;
    }

    public final String getString(int index) {
        if (strings != null)
            return strings[index];
        int length = lengthOf(index);
        StringBuffer buffer;
        // Strings up to 128 chars reuse one static buffer shared by every table. Calls must not
        // overlap across threads.
        if (length <= 128) {
            // The shared buffer is created on first use, and decodeInto empties it each time;
            // longer strings get a new buffer sized to their byte length, which is at least their
            // char count.
            if (sharedBuffer == null)
                sharedBuffer = new StringBuffer();
            buffer = sharedBuffer;
        } else {
            buffer = new StringBuffer(length);
        }
        // toString returns a separate String, so the shared buffer can be reused on the next call.
        return decodeInto(index, buffer).toString();
    }

    /**
     * The constructor allocates one of charOffsets and intOffsets, chosen by byteSize.
     */
    private char charOffsets[];
    private int intOffsets[];
    private String strings[];
    private int count;
    private byte data[];
    private static StringBuffer sharedBuffer;
}
