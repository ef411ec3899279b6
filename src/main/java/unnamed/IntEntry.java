/*
 * Bucket chain node for IntHashMap holding an int key and value.
 */
package unnamed;

public final class IntEntry {

    public int key;
    public Object value;
    public IntEntry next;
}
