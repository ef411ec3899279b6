package unnamed;

/**
 * Something that draws itself once per frame.
 */
public interface Paintable {
	void paint(Graphics g);
}
