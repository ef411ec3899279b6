package unnamed;

/**
 * Empty base of PlainContainer.
 */
public class BaseContainer {
}
