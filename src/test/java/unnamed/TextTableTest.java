package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import org.junit.Test;

/** The text table every screen draws from: a count, then length-prefixed modified UTF-8 strings. */
public class TextTableTest {
    @Test
    public void readsEachStringByIdIncludingMultiByteCharacters() {
        byte[] table = {0, 2, 0, 3, 'Y', 'E', 'S', 0, 3, 'A', (byte) 0xC3, (byte) 0xA9};
        TextTable pool = new TextTable(new DataInputStream(new ByteArrayInputStream(table)), table.length);
        assertEquals("YES", pool.getString(0));
        assertEquals("A\u00e9", pool.getString(1));
    }
}
