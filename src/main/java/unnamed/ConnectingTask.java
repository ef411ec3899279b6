/*
 * Runs a leaderboard exchange on a background thread while the paint loop shows an animated
 * "Connecting" message. startThread clears the shared reply fields and starts the thread. run
 * chooses its work from the static action: 7 fetches midn and then the leaderboard, and 20 fetches
 * midn, submits the stored high score when midn is non-empty, and then fetches the leaderboard.
 * The thread and paintConnecting share only the static StateCommonData.responseCode and
 * LeaderboardClient.resultMessage, and paintConnecting sets finished once either one holds a final
 * reply.
 */
package unnamed;

public final class ConnectingTask extends EventHub implements Runnable {

	public Thread thread;
    public boolean finished;
    /**
     * Static, so it must be set before startThread; any value other than 7 or 20 makes run do
     * nothing.
     */
    public static int action;
    public String dots;
    public StateCommonData commonData;
    public int dotCount;

    public ConnectingTask(StateCommonData data) {
    	dots = ".";
    	view = GameView.instance;
        commonData = data;
    }
    
    public GameView view;
    public final void startThread() {
        try {
            // The previous reply is cleared before the thread starts, so the paint loop waits for
            // this run's reply.
            StateCommonData.responseCode = 0;
            LeaderboardClient.resultMessage = "";
            thread = new Thread(this);
            thread.start();
            finished = false;
        }
        catch (Exception exception) { }
    }

    public final void paintConnecting(Graphics g) {
        StateCommonData.drawBackground(g);
        try {
            // The trail grows by one dot each frame. After frames showing one to five dots,
            // dotCount is 5, so the next frame restarts at a single dot.
            if (dotCount > 4) {
                dotCount = 0;
                dots = ".";
            }
            view.font.drawString(g, "Connecting", StateCommonData.screenWidth >> 1, (StateCommonData.screenHeight >> 1) - 10, 17);
            // The dots begin half the word's width right of centre, which is just past the end of
            // the centred "Connecting".
            view.font.drawString(g, "" + dots, (StateCommonData.screenWidth >> 1) + (view.font.stringWidth("Connecting") >> 1), (StateCommonData.screenHeight >> 1) - 10, 20);
            dotCount++;
            dots += ".";
            // Done when responseCode reaches 200 or resultMessage holds one of these three replies. State
            // 20 then moves to 17.
            if (StateCommonData.responseCode == 200 || LeaderboardClient.resultMessage.equals("YES") || LeaderboardClient.resultMessage.equals("NO") || LeaderboardClient.resultMessage.equals("Connection Error.")) {
                dotCount = 0;
                finished = true;
                if (StateCommonData.playState == 20) {
                    StateCommonData.playState = 17;
                }
            }
            commonData.drawLabels(-1, 2, g, false);
        } catch (Exception exception) {

        }
    }

    @Override
    public final void run() {
        try {
            switch (action) {
                case 7:
                    // Only case 7 clears resultMessage here; case 20 keeps the value that
                    // startThread cleared.
                    StateCommonData.responseCode = 0;
                    StateCommonData.connectionCancelled = false;
                    LeaderboardClient.resultMessage = "";
                    commonData.scoreClient.fetchMidn();
                    commonData.scoreClient.fetchLeaderboard();
                    break;

                case 20:
                    StateCommonData.responseCode = 0;
                    StateCommonData.connectionCancelled = false;
                    commonData.scoreClient.fetchMidn();
                    // The score is sent only after fetchMidn has left a non-empty midn; the
                    // leaderboard is fetched either way.
                    if (LeaderboardClient.midn != null && LeaderboardClient.midn.length() > 0) {
                        commonData.scoreClient.submitScore(commonData.highScores.name, "" + commonData.highScores.score);
                    }
                    commonData.scoreClient.fetchLeaderboard();
                    break;
            }
        } catch (Exception exception) {

        }
    }
}
