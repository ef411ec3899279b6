package unnamed;

/**
 * Event notification dispatcher.
 * <p>
 * Utility class for safely dispatching events to listeners.
 */
public final class EventDispatcher {

	/**
	 * Calls onHide() on the listener.
	 * Safely handles null listener.
	 *
	 * @param listener Target listener (may be null)
	 */
	public static void notifyPrimary(ViewListener listener) {
		// A null listener drops the event silently. Method names do not follow the callbacks:
		// Primary maps to hide and Secondary to show.
		if (listener != null) {
			listener.onHide();
		}
	}

	/**
	 * Calls onKeyPressed(int) on the listener.
	 * Safely handles null listener.
	 *
	 * @param listener Target listener (may be null)
	 * @param value    Integer value
	 */
	public static void notifyIndex(ViewListener listener, int value) {
		// Key press goes here, and key release goes through notifyKey.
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
	 * Calls onShow() on the listener.
	 * Safely handles null listener.
	 *
	 * @param listener Target listener (may be null)
	 */
	public static void notifySecondary(ViewListener listener) {
		if (listener != null) {
			listener.onShow();
		}
	}

	/**
	 * Calls onKeyReleased(int) on the listener.
	 * Safely handles null listener.
	 *
	 * @param listener Target listener (may be null)
	 * @param value    Integer value
	 */
	public static void notifyKey(ViewListener listener, int value) {
		if (listener != null) {
			// Key release; the press counterpart is notifyIndex.
			listener.onKeyReleased(value);
		}
	}

	/**
	 * Calls onPointerDown(int, int) on the listener.
	 * Safely handles null listener.
	 *
	 * @param listener Target listener (may be null)
	 * @param value1   First integer parameter
	 * @param value2   Second integer parameter
	 */
	public static void notifyBounds(ViewListener listener, int value1, int value2) {
		if (listener != null) {
			// value1 and value2 are passed on as x then y. The same holds for notifyRange (move)
			// and notifyPosition (up).
			listener.onPointerDown(value1, value2);
		}
	}

	/**
	 * Calls onPointerMove(int, int) on the listener.
	 * Safely handles null listener.
	 *
	 * @param listener Target listener (may be null)
	 * @param value1   First integer parameter
	 * @param value2   Second integer parameter
	 */
	public static void notifyRange(ViewListener listener, int value1, int value2) {
		if (listener != null) {
			listener.onPointerMove(value1, value2);
		}
	}

	/**
	 * Calls onPointerUp(int, int) on the listener.
	 * Safely handles null listener.
	 *
	 * @param listener Target listener (may be null)
	 * @param value1   First integer parameter
	 * @param value2   Second integer parameter
	 */
	public static void notifyPosition(ViewListener listener, int value1, int value2) {
		if (listener != null) {
			listener.onPointerUp(value1, value2);
		}
	}
}
