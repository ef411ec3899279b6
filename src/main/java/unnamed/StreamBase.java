package unnamed;

/**
 * Base of a media stream (an MMAPI-style Player). States: 0 closed, 100 unrealized, 200 realized,
 * 300 prefetched, 400 started. flush starts, finish stops, close releases, skip sets the media time
 * and setOffset the loop count (-1 loops until stopped).
 */
public abstract class StreamBase {
	protected int offset;

	public StreamBase(String contentType, int flags) {
	}

	// The loop count cannot change while the stream plays.
	protected final void applyOffset(int offset) {
		if (getState() == 400) {
			throw new IllegalStateException();
		}
	}

	// A closed stream cannot seek.
	protected final void ensureReady() {
		if (getState() == 0) {
			throw new IllegalStateException();
		}
	}

	public abstract void close() throws Exception;

	public abstract void flush() throws Exception;

	public abstract void finish() throws Exception;

	public abstract long skip(long amount) throws MediaException;

	public abstract int getState();

	public abstract void setOffset(int offset);

	/**
	 * Player events ("endOfMedia", "error"). No listener is registered in this port, so they end here.
	 */
	public void notifyEvent(String event, Object data) {
	}
}
