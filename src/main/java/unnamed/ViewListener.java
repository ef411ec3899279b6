package unnamed;

import android.util.AndroidRuntimeException;
import android.view.View;

/**
 * Base for callback-based listeners.
 * <p>
 * Extend this class and override the callback methods needed.
 * All callbacks default to empty no-ops so subclasses can override selectively.
 */
public abstract class ViewListener extends BaseView {

	/**
	 * Override this method to respond on pointer drag.
	 */
	public void onPointerMove(int x, int y) {
	}

	/**
	 * Override this method to respond on pointer down.
	 */
	public void onPointerDown(int x, int y) {
	}

	/**
	 * Override this method to respond on pointer up.
	 */
	public void onPointerUp(int x, int y) {
	}

	/**
	 * Override this method to respond on key press.
	 */
	public void onKeyPressed(int key) {
	}

	/**
	 * Override this method to respond on key release.
	 */
	public void onKeyReleased(int key) {
	}

	/**
	 * Override this method to respond when hidden.
	 */
	public void hideNotify() {
	}

	/**
	 * Override this method to respond when shown.
	 */
	public void showNotify() {
	}

	/**
	 * Override this method to respond on resume.
	 */
	public void onResume() {
	}

	/**
	 * Acts only when the flag is true. An AndroidRuntimeException from the activity call is
	 * caught, so the caller continues.
	 */
	public static void hideDialog(boolean dismiss) {
		if (dismiss) {
			try {
				ActivityHost.getActivity().i();
			} catch (AndroidRuntimeException ignored) {
			}
		}
	}

	/**
	 * Gets the height of the view.
	 */
	public static int getHeight() {
		// View size is 0 until the view has been laid out.
		View view = ActivityHost.getView();
		return view.getHeight();
	}

	/**
	 * Gets the width of the view.
	 */
	public static int getWidth() {
		View view = ActivityHost.getView();
		return view.getWidth();
	}

	/**
	 * Checks whether the view is visible on the screen.
	 */
	public static boolean isShown() {
		View view = ActivityHost.getView();
		// A shown view with zero width or height counts as not visible, as happens before layout.
		if (view.isShown() && view.getWidth() > 0 && view.getHeight() > 0) {
			return true;
		}
		return false;
	}
}
