package unnamed;

/**
 * Base of a media stream (an MMAPI-style Player). States: 0 closed, 100 unrealized, 200 realized,
 * 300 prefetched, 400 started. startPlaying starts, stopPlaying stops, close releases,
 * setMediaTime sets the media time and setLoopCount the loop count (-1 loops until stopped).
 */
public abstract class StreamBase {
	protected int loopCount;

	public StreamBase(String contentType, int flags) {
	}

	// The loop count cannot change while the stream plays.
	protected final void checkLoopCountChange(int loopCount) {
		if (getState() == 400) {
			throw new IllegalStateException();
		}
	}

	// A closed stream cannot seek.
	protected final void checkNotClosed() {
		if (getState() == 0) {
			throw new IllegalStateException();
		}
	}

	public abstract void close() throws Exception;

	public abstract void startPlaying() throws Exception;

	public abstract void stopPlaying() throws Exception;

	public abstract long setMediaTime(long amount) throws MediaException;

	public abstract int getState();

	public abstract void setLoopCount(int loopCount);

	/**
	 * Player events ("endOfMedia", "error"). No listener is registered in this port, so they end here.
	 */
	public void notifyEvent(String event, Object data) {
	}
}
