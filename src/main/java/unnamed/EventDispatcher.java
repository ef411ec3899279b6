package unnamed;

/**
 * Event notification dispatcher.
 * <p>
 * Utility class for safely dispatching events to listeners.
 */
public final class EventDispatcher {

	/**
	 * Calls showNotify() on the listener.
	 * Safely handles null listener.
	 *
	 * @param listener Target listener (may be null)
	 */
	public static void notifyShown(ViewListener listener) {
		// A null listener drops the event silently.
		if (listener != null) {
			listener.showNotify();
		}
	}

	/**
	 * Calls onKeyPressed(int) on the listener.
	 * Safely handles null listener.
	 *
	 * @param listener Target listener (may be null)
	 * @param value    Integer value
	 */
	public static void notifyKeyPressed(ViewListener listener, int value) {
		// Key press goes here, and key release goes through notifyKeyReleased.
		if (listener != null) {
			listener.onKeyPressed(value);
		}
	}

	/**
	 * Calls onResume() on the listener; the integer parameters are ignored.
	 * Safely handles null listener.
	 *
	 * @param listener  Target listener (may be null)
	 * @param key       Ignored
	 * @param isPressed Ignored
	 */
	public static void notifyAlt(ViewListener listener, int key, int isPressed) {
		// key and isPressed are not passed on, since onResume takes no arguments.
		if (listener != null) {
			listener.onResume();
		}
	}

	/**
	 * Calls hideNotify() on the listener.
	 * Safely handles null listener.
	 *
	 * @param listener Target listener (may be null)
	 */
	public static void notifyHidden(ViewListener listener) {
		if (listener != null) {
			listener.hideNotify();
		}
	}

	/**
	 * Calls onKeyReleased(int) on the listener.
	 * Safely handles null listener.
	 *
	 * @param listener Target listener (may be null)
	 * @param value    Integer value
	 */
	public static void notifyKeyReleased(ViewListener listener, int value) {
		if (listener != null) {
			// Key release; the press counterpart is notifyKeyPressed.
			listener.onKeyReleased(value);
		}
	}

	/**
	 * Calls onPointerDown(int, int) on the listener.
	 * Safely handles null listener.
	 *
	 * @param listener Target listener (may be null)
	 * @param x   Pointer x
	 * @param y   Pointer y
	 */
	public static void notifyPointerPressed(ViewListener listener, int x, int y) {
		if (listener != null) {
			listener.onPointerDown(x, y);
		}
	}

	/**
	 * Calls onPointerMove(int, int) on the listener.
	 * Safely handles null listener.
	 *
	 * @param listener Target listener (may be null)
	 * @param x   Pointer x
	 * @param y   Pointer y
	 */
	public static void notifyPointerDragged(ViewListener listener, int x, int y) {
		if (listener != null) {
			listener.onPointerMove(x, y);
		}
	}

	/**
	 * Calls onPointerUp(int, int) on the listener.
	 * Safely handles null listener.
	 *
	 * @param listener Target listener (may be null)
	 * @param x   Pointer x
	 * @param y   Pointer y
	 */
	public static void notifyPointerReleased(ViewListener listener, int x, int y) {
		if (listener != null) {
			listener.onPointerUp(x, y);
		}
	}
}
