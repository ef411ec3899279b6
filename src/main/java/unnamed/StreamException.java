package unnamed;

/**
 * Failure of a media stream (MMAPI MediaException).
 */
public final class StreamException extends Exception {
}
