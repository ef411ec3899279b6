package unnamed;

/**
 * A screen that is not the canvas; ScreenManager shows it over the canvas and hides it again.
 */
public abstract class Dialog extends BaseView {

	public abstract void show();

	public abstract void hide();
}
