package unnamed;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * The android.media.MediaPlayer behind a StreamBase. Its state follows PlayerState, and a call
 * reaches the player only from a state that PlayerState lists before the state it leads to. The
 * resource-id form plays the asset res/<id>.wav.
 */
public final class StreamDelegate {
	private final StreamBase owner;
	private final MediaPlayer player;
	private final WaitNotifier seekWaiter;
	private PlayerState state = PlayerState.Idle;

	public StreamDelegate(StreamBase owner, String contentType, int resId) {
		this(owner);
		try {
			AssetFileDescriptor fd = ActivityHost.getActivity().getAssets().openFd("res/" + resId + ".wav");
			player.setDataSource(fd);
			state = PlayerState.Initialized;
			fd.close();
		} catch (Exception error) {
			error.printStackTrace();
		}
	}

	public StreamDelegate(StreamBase owner, String contentType, String path) {
		this(owner);
		try {
			player.setDataSource(path);
			state = PlayerState.Initialized;
		} catch (Exception error) {
			error.printStackTrace();
		}
	}

	private StreamDelegate(StreamBase owner) {
		this.owner = owner;
		player = new MediaPlayer();
		seekWaiter = new WaitNotifier(this, "seek") {
		};
		MediaListener listener = new MediaListener(this, null);
		player.setOnCompletionListener(listener);
		player.setOnErrorListener(listener);
		player.setOnSeekCompleteListener(listener);
	}

	public final void close() {
		player.release();
		state = PlayerState.End;
	}

	// Starts playing, from the start unless paused; loop repeats until stopped.
	public final void startPlaying(boolean loop) throws IOException {
		if (PlayerState.getSourceStates(PlayerState.Prepared).contains(state)) {
			player.prepare();
			state = PlayerState.Prepared;
		}
		if (PlayerState.getSourceStates(PlayerState.Started).contains(state)) {
			player.setLooping(loop);
			player.start();
			state = PlayerState.Started;
		}
	}

	public final void stopPlaying() {
		if (PlayerState.getSourceStates(PlayerState.Stopped).contains(state)) {
			player.stop();
			state = PlayerState.Stopped;
		}
	}

	public final int getState() {
		return state.code;
	}

	static MediaPlayer getPlayer(StreamDelegate delegate) {
		return delegate.player;
	}

	static void setState(StreamDelegate delegate, PlayerState state) {
		delegate.state = state;
	}

	// After an error only reset is allowed; the stream stays in Error and plays no more.
	static void resetPlayer(StreamDelegate delegate) {
		delegate.player.reset();
	}

	static String describeError(StreamDelegate delegate, int what) {
		return "MediaPlayer error " + what;
	}

	static StreamBase getOwner(StreamDelegate delegate) {
		return delegate.owner;
	}

	static WaitNotifier getSeekWaiter(StreamDelegate delegate) {
		return delegate.seekWaiter;
	}
}
