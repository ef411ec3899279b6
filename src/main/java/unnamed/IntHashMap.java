/*
 * Maps int keys to objects by separate chaining: each table slot heads a singly linked list of
 * IntEntry nodes. The bucket is the key with its sign bit cleared, modulo the table length. put
 * replaces the value of an existing key, or adds a new node at the head of its bucket, first
 * growing the table to 2n+1 slots once count has reached three quarters of the size.
 */
package unnamed;

public final class IntHashMap {

	private IntEntry[] table;
    private int threshold;
    private int count;

    public IntHashMap(int capacity) {
        // A capacity below 1 is raised to 1 so the modulo never divides by zero. Capacity 1 gives
        // threshold 0, so the first new key already rehashes to 3 slots with threshold 2.
        capacity = Math.max(1, capacity);
        table = new IntEntry[capacity];
        threshold = (capacity * 3) >> 2;
    }

    private void rehash() {
        int i = table.length;
        IntEntry oldTable[] = table;
        // For example, 16 slots become 33 with threshold 24.
        int newCapacity = i * 2 + 1;
        IntEntry newTable[] = new IntEntry[newCapacity];
        threshold = (newCapacity * 3) >> 2;
        table = newTable;
        // Walks the old buckets from last to first and relinks each existing node at the head of
        // its new bucket, so no nodes are allocated.
        do {
            int k = i - 1;
            if (i <= 0)
                break;
            for (IntEntry entry = oldTable[k]; entry != null;) {
                IntEntry nextEntry = entry.next;
                // The mask keeps the index non-negative for negative keys; -1 becomes 0x7fffffff
                // before the modulo.
                int newIndex = (entry.key & 0x7fffffff) % newCapacity;
                entry.next = newTable[newIndex];
                newTable[newIndex] = entry;
                entry = nextEntry;
            }

            i = k;
        } while (true);
    }

    public final Object put(int hashKey, Object value) {
        IntEntry entries[] = table;
        int index = (hashKey & 0x7fffffff) % entries.length;
        // A key already present has its value replaced and the old value returned, and count does
        // not change.
        for (IntEntry entry = entries[index]; entry != null;
             entry = entry.next) {
            if (entry.key == hashKey) {
                Object previous = entry.value;
                entry.value = value;
                return previous;
            }
        }

        // Growth is checked only for new keys and before they are inserted, so count can equal the
        // threshold until the next new key arrives.
        if (count >= threshold) {
            rehash();
            // Repeat the put because index was computed against the old table.
            return put(hashKey, value);
        }
        IntEntry newEntry = new IntEntry();
        newEntry.key = hashKey;
        newEntry.value = value;
        newEntry.next = entries[index];
        entries[index] = newEntry;
        count++;
        return null;
    }

    /**
     * Returns null both for an absent key and for a key stored with a null value.
     */
    public final Object get(int hashKey) {
        IntEntry entries[] = table;
        for (IntEntry entry = entries[(hashKey & 0x7fffffff) % entries.length];
             entry != null; entry = entry.next)
            if (entry.key == hashKey)
                return entry.value;

        return null;
    }
}
