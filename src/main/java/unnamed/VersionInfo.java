package unnamed;

/**
 * The application version, as the MIDlet properties give it.
 */
public final class VersionInfo {

    public static String version;

    public static void setVersion(String value) {
        version = value;
    }
}
