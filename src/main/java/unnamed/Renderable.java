/*
 * Joins the paint and update contracts into a single type.
 */
package unnamed;

public interface Renderable extends Paintable, Updatable {
}
