package unnamed;

import java.util.ArrayDeque;

/**
 * Queue of pointer events (type 1 down, 2 move, 3 up, with x and y) that the canvas fills and
 * GameView reads one per frame. Events arrive only while it is enabled. getEventType takes the next
 * event; getX and getY read that event.
 */
public final class TouchInput {

	private static boolean enabled;
	private static final ArrayDeque<int[]> events = new ArrayDeque<int[]>();
	private static int[] event;

	public static void setEnabled(boolean on) {
		enabled = on;
	}

	static void add(int type, int x, int y) {
		if (enabled) {
			events.add(new int[] {type, x, y});
		}
	}

	public static boolean hasEvent() {
		return !events.isEmpty();
	}

	public static int getEventType() {
		event = events.poll();
		return event[0];
	}

	public static int getX() {
		return event[1];
	}

	public static int getY() {
		return event[2];
	}
}
