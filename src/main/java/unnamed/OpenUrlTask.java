package unnamed;

import main.BenTenMIDlet;

/**
 * Opens BenTenMIDlet.moreGamesUrl through the menu's GameView (prepare, then load); exceptions
 * are only printed.
 */
public final class OpenUrlTask implements java.lang.Runnable {
	public final MainMenuScreen screen;

	public OpenUrlTask(MainMenuScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		try {
			screen.runtime.prepare();
			screen.runtime.load(BenTenMIDlet.moreGamesUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
