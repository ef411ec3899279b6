package unnamed;

/**
 * Runs one network request set on its own thread. paintConnecting animates until a result or an
 * error appears.
 */
public final class ConnectingTask extends EventHub implements Runnable {

	public Thread thread;
    public boolean finished;
    /**
     * Static, so it must be set before startThread. 7 fetches the leaderboard; 20 also submits a
     * score.
     */
    public static int action;
    public String dots;
    public GameScreen2 canvas;
    public int dotCount;

    public ConnectingTask(GameScreen2 screen) {
    	dots = ".";
    	game = GameView.instance;
        canvas = screen;
    }
    
    public GameView game;
    public final void startThread() {
        try {
            // The previous reply is cleared before the thread starts, so the paint loop waits for
            // this run's reply.
            GameScreen2.score = 0;
            LeaderboardClient.errorMessage = "";
            thread = new Thread(this);
            thread.start();
            finished = false;
        }
        catch (Exception exception) { }
    }

    public final void paintConnecting(Graphics g) {
        GameScreen2.drawBackground(g);
        try {
            // Dots cycle from one to five, then restart at one.
            if (dotCount > 4) {
                dotCount = 0;
                dots = ".";
            }
            game.font.drawString(g, "Connecting", GameScreen2.screenWidth >> 1, (GameScreen2.screenHeight >> 1) - 10, 17);
            game.font.drawString(g, "" + dots, (GameScreen2.screenWidth >> 1) + (game.font.stringWidth("Connecting") >> 1), (GameScreen2.screenHeight >> 1) - 10, 20);
            dotCount++;
            dots += ".";
            // Done when score reaches 200 or errorMessage holds one of these three replies. State
            // 20 then moves to 17.
            if (GameScreen2.score == 200 || LeaderboardClient.errorMessage.equals("YES") || LeaderboardClient.errorMessage.equals("NO") || LeaderboardClient.errorMessage.equals("Connection Error.")) {
                dotCount = 0;
                finished = true;
                if (GameScreen2.stateC == 20) {
                    GameScreen2.stateC = 17;
                }
            }
            canvas.drawLabels(-1, 2, g, false);
        } catch (Exception exception) {

        }
    }

    @Override
    public final void run() {
        try {
            switch (action) {
                case 7: // '\007'
                    GameScreen2.score = 0;
                    GameScreen2.paused = false;
                    LeaderboardClient.errorMessage = "";
                    canvas.menuHandler.fetchMidn();
                    canvas.menuHandler.fetchLeaderboard();
                    break;

                case 20: // '\024'
                    GameScreen2.score = 0;
                    GameScreen2.paused = false;
                    canvas.menuHandler.fetchMidn();
                    // Submits only when the midn fetch returned a non-empty value.
                    if (LeaderboardClient.midn != null && LeaderboardClient.midn.length() > 0) {
                        canvas.menuHandler.submitScore(canvas.menu.name, "" + canvas.menu.score);
                    }
                    canvas.menuHandler.fetchLeaderboard();
                    break;
            }
        } catch (Exception exception) {

        }
    }
}
