package unnamed;

/**
 * Failure of a media stream (MMAPI MediaException).
 */
public final class MediaException extends Exception {
}
