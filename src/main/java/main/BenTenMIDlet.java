package main;

import unnamed.AppBase;
import unnamed.GameView;
import unnamed.ScreenManager;

/**
 * The game's MIDlet. Its settings come from the app properties: MORE_GAMES ("true" adds the "more
 * games" menu item), MORE_GAMES_LABEL, MORE_GAMES_URL (the page that item opens), URL_ENABLED
 * ("true" together with a more-games URL adds the online scores), and MIDlet-Name, the title on
 * the About page. startApp shows the game canvas, built on the first call.
 */
public final class BenTenMIDlet extends AppBase {

	public static BenTenMIDlet app;
	public static boolean moreGamesEnabled;
	public static String moreGamesLabel;
	public static String moreGamesUrl;
	public static String urlEnabled;
	public static String gameTitle;
	public boolean exitRequested;
	private GameView gameView;

	public BenTenMIDlet() {
		app = this;
		moreGamesEnabled = "true".equals(getProperty("MORE_GAMES"));
		moreGamesLabel = getProperty("MORE_GAMES_LABEL");
		moreGamesUrl = getProperty("MORE_GAMES_URL");
		urlEnabled = getProperty("URL_ENABLED");
		gameTitle = getProperty("MIDlet-Name");
	}

	@Override
	public void startApp() {
		if (gameView == null) {
			gameView = new GameView(this);
			ScreenManager.getInstance(this).showScreen(gameView);
		}
	}

	@Override
	public void pauseApp() {
	}

	/**
	 * Stops the game loop.
	 */
	@Override
	public void destroyApp() {
		if (gameView != null) {
			gameView.running = false;
		}
	}
}
