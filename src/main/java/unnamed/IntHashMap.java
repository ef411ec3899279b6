package unnamed;

/**
 * Hash map from int keys to objects using chained buckets of IntEntry. Entries are never removed,
 * so count only grows.
 */
public final class IntHashMap {

	private IntEntry[] table;
    private int threshold;
    private int count;

    public IntHashMap(int i) {
        i = Math.max(1, i);
        table = new IntEntry[i];
        // Resize point is 75% of the bucket count; 16 buckets give a threshold of 12.
        threshold = (i * 3) >> 2;
    }

    private void rehash() {
        int i = table.length;
        IntEntry oldTable[] = table;
        // Grows to 2n+1 buckets; 11 becomes 23, 23 becomes 47.
        int j = i * 2 + 1;
        IntEntry newTable[] = new IntEntry[j];
        threshold = (j * 3) >> 2;
        table = newTable;
        do {
            int k = i - 1;
            if (i <= 0)
                break;
            for (IntEntry entry = oldTable[k]; entry != null;) {
                IntEntry nextEntry = entry.next;
                // Clearing the sign bit keeps the bucket index non-negative for negative keys.
                int i1 = (entry.key & 0x7fffffff) % j;
                entry.next = newTable[i1];
                newTable[i1] = entry;
                entry = nextEntry;
            }

            i = k;
        } while (true);
    }

    public final Object put(int i, Object value) {
        IntEntry entries[] = table;
        int j = (i & 0x7fffffff) % entries.length;
        for (IntEntry entry = entries[j]; entry != null;
             entry = entry.next) {
            if (entry.key == i) {
                Object previous = entry.value;
                entry.value = value;
                return previous;
            }
        }

        // Must run after the key search, since an existing key is overwritten without growing.
        if (count >= threshold) {
            rehash();
            // Repeat the put because j was computed against the old table.
            return put(i, value);
        }
        IntEntry newEntry = new IntEntry();
        newEntry.key = i;
        newEntry.value = value;
        newEntry.next = entries[j];
        entries[j] = newEntry;
        count++;
        return null;
    }

    public final Object get(int i) {
        IntEntry entries[] = table;
        for (IntEntry entry = entries[(i & 0x7fffffff) % entries.length];
             entry != null; entry = entry.next)
            if (entry.key == i)
                return entry.value;

        return null;
    }
}
