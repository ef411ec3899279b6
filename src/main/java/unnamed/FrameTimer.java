/*
 * Measures the milliseconds between successive update calls in frameDelta, and counts frames in a
 * window that restarts once more than interval (1000 ms) has passed.
 */
package unnamed;

public final class FrameTimer {
	private int frameCount;
	private long windowStart;
	private long lastTime;
	public int frameDelta;
	private int interval;

	public FrameTimer() {
		interval = 1000;
		reset();
	}

	public final void reset() {
		frameCount = 0;
		windowStart = (lastTime = System.currentTimeMillis());
		frameDelta = 0;
	}

	public final void update() {
		long now = System.currentTimeMillis();
		frameDelta = (int) (now - lastTime);
		lastTime = now;
		frameCount++;
		if (now - windowStart > interval) {
			frameCount = 0;
			windowStart = now;
		}
	}

}
