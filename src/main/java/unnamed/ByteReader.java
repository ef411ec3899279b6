/*
 * Reads booleans, bytes, shorts and ints from the byte source that EngineCanvas exposes, building
 * multi-byte values from single bytes.
 */
package unnamed;

public final class ByteReader {

    /**
     * Masking with 0xff stops sign extension; bytes 0x01, 0x02, 0x03, 0x04 give 0x01020304.
     */
    private static int toInt(byte highest, byte high, byte low, byte lowest) {
        int i = 0;
        i = i << 8 | highest & 0xff;
        i = i << 8 | high & 0xff;
        i = i << 8 | low & 0xff;
        i = i << 8 | lowest & 0xff;
        return i;
    }

    private static short toShort(byte high, byte low) {
        short value = 0;
        value = (short) (value << 8 | high & 0xff);
        value = (short) (value << 8 | low & 0xff);
        return value;
    }

    public static boolean readBoolean() {
        return EngineCanvas.nextBoolean();
    }

    public static byte readByte() {
        return EngineCanvas.nextByte();
    }

    // Values are stored little-endian.
    public static int readInt() {
        byte first = EngineCanvas.nextByte();
        byte second = EngineCanvas.nextByte();
        byte third = EngineCanvas.nextByte();
        // The fourth byte read is the most significant, so 04 03 02 01 yields 0x01020304.
        return toInt(EngineCanvas.nextByte(), third, second, first);
    }

    public static short readShort() {
        byte first = EngineCanvas.nextByte();
        // 0x34 followed by 0x12 yields 0x1234.
        return toShort(EngineCanvas.nextByte(), first);
    }
}
