package unnamed;

/**
 * Something that advances its state once per frame.
 */
public interface Updatable {
	void update();
}
