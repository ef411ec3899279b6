package unnamed;

/**
 * String helpers.
 */
public final class StringUtil {

    /**
     * Replaces every occurrence of target in buffer, in place.
     */
    public static void replaceAll(StringBuffer buffer, String target, String replacement) {
        int index = buffer.indexOf(target);
        while (index >= 0) {
            buffer.replace(index, index + target.length(), replacement);
            index = buffer.indexOf(target, index + replacement.length());
        }
    }
}
