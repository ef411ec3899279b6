/*
 * Passes MediaPlayer callbacks on to its StreamDelegate, ignoring callbacks from any player other
 * than the owner's current one. Completion and error update the owner's PlayerState and notify the
 * owner with "endOfMedia" or "error". Seek completion wakes whatever waits on the owner's seek
 * waiter.
 */
package unnamed;

import android.media.MediaPlayer;

public final class MediaListener implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener {
	
    @Override
    public final void onCompletion(MediaPlayer player) {
        if (player == owner.getPlayer(owner)) {
            owner.setState(owner, PlayerState.PlaybackCompleted);
            owner.getOwner(owner).notifyEvent("endOfMedia", Long.valueOf(-1L));
        }
    }

    @Override
    public final boolean onError(MediaPlayer player, int what, int extra) {
        if (player == owner.getPlayer(owner)) {
            owner.setState(owner, PlayerState.Error);
            owner.resetPlayer(owner);
            String str = owner.describeError(owner, what);
            owner.getOwner(owner).notifyEvent("error", str);
            // Returning true tells MediaPlayer the error was handled, so the completion callback
            // is not called for it; a foreign player gets false.
            return true;
        }
        return false;
    }

    @Override
    public final void onSeekComplete(MediaPlayer player) {
        if (player == owner.getPlayer(owner))
            owner.getSeekWaiter(owner).wakeWaiters();
    }

    private MediaListener(StreamDelegate controller) {
        owner = controller;
    }

    public MediaListener(StreamDelegate controller, ControllerArgs args) {
        this(controller);
    }
    
    public final StreamDelegate owner;
}
