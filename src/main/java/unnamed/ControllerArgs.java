package unnamed;

/**
 * Marker argument of MediaListener's public constructor; carries nothing.
 */
public final class ControllerArgs {
}
