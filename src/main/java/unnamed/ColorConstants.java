/*
 * Exposes one shared two-slot int colour table that initColors builds.
 */
package unnamed;

public interface ColorConstants {
	
	public final static int[] colors = initColors();

	static int[] initColors()
    {
        int values[] = new int[2];
        values[0] = 0x86da2c;
        return values;
    }

}
