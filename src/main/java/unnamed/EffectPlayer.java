package unnamed;

/**
 * The game's sound effects: each slot holds one TempFileStream over the effect's resource, and a
 * channel plays one slot at a time. Nothing plays while disabled.
 */
public final class EffectPlayer {
	private final TempFileStream[] streams;
	private final TempFileStream[] channels;
	private boolean enabled;

	public EffectPlayer(GameView view, int slots) {
		streams = new TempFileStream[slots];
		channels = new TempFileStream[slots];
	}

	public final boolean isLoaded(int slot) {
		return streams[slot] != null;
	}

	public final void load(int slot, int resId, int flags, int loopCount) {
		streams[slot] = new TempFileStream(resId, "audio/x-wav", flags);
		streams[slot].setLoopCount(loopCount);
	}

	public final boolean isPlaying(int channel) {
		return channels[channel] != null && channels[channel].getState() == 400;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final void play(int channel, byte sound) {
		if (enabled) {
			stop(channel);
			channels[channel] = streams[sound];
			try {
				channels[channel].startPlaying();
			} catch (Exception error) {
				error.printStackTrace();
			}
		}
	}

	// Channel -1 stops every channel.
	public final void stop(int channel) {
		for (int i = 0; i < channels.length; i++) {
			if ((channel == -1 || channel == i) && channels[i] != null) {
				try {
					channels[i].stopPlaying();
				} catch (Exception error) {
					error.printStackTrace();
				}
			}
		}
	}
}
