/*
 * Media stream that hands playback to a StreamDelegate built from either a resource id or a file
 * path. Its state comes from the delegate, and 100 while there is none. close acts only when that
 * state is not 0, then deletes the path's file if the flag was set. Playback loops when loopCount
 * is -1, and start is skipped in state 400. setMediaTime does not seek; it returns the requested
 * time, or 0 if the not-closed check throws.
 */
package unnamed;

import java.io.File;

public final class TempFileStream extends StreamBase {
	private final StreamDelegate streamDelegate;
	private final String tempPath;
	private final boolean deleteOnClose;

	public TempFileStream(int resourceId, String contentType, int flags) {
		super(contentType, flags);
		tempPath = null;
		deleteOnClose = false;
		streamDelegate = new StreamDelegate(this, contentType, resourceId);
	}

	public TempFileStream(String path, String contentType, int flags, boolean deleteFile) {
		super(contentType, flags);
		tempPath = path;
		deleteOnClose = deleteFile;
		streamDelegate = new StreamDelegate(this, contentType, path);
	}

	@Override
	public final void close() throws Exception {
		boolean closed = false;
		if (getState() != 0) {
			streamDelegate.close();
			closed = true;
		}
		if (closed && deleteOnClose) {
			new File(tempPath).delete();
		}
	}

	@Override
	public final void startPlaying() throws Exception {
		if (getState() != 400) {
			streamDelegate.startPlaying(loopCount == -1);
		}
	}

	@Override
	public final void stopPlaying() throws Exception {
		streamDelegate.stopPlaying();
	}

	@Override
	public final long setMediaTime(long amount) throws MediaException {
		try {
			checkNotClosed();
		} catch (Throwable error) {
			error.printStackTrace();
			amount = 0L;
		}
		return amount;
	}

	@Override
	public final int getState() {
		return streamDelegate != null ? streamDelegate.getState() : 100;
	}

	@Override
	public final void setLoopCount(int loopCount) {
		checkLoopCountChange(loopCount);
		this.loopCount = loopCount;
	}

}
