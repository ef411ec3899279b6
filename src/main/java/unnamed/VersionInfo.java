package unnamed;

/**
 * Takes the application version from the MIDlet properties; the port has no use for it.
 */
public final class VersionInfo {

    public static void setVersion(String value) {
    }
}
