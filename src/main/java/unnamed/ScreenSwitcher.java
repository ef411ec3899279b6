package unnamed;

/**
 * Screen manager: holds the screens (EventHubs) by index, makes one current and passes key events,
 * painting and suspend/resume to it. settings is a copy of the current screen's Settings, which
 * give the frame period.
 */
public final class ScreenSwitcher {

	public Settings settings = new Settings();
	private EventHub[] screens;
	private EventHub current;
	private int currentIndex;

	public ScreenSwitcher() {
		EventHub.switcher = this;
	}

	/**
	 * Makes room for count screens and publishes value, the data they share, as
	 * EventHub.sharedData for their constructors.
	 */
	public void attachData(int count, Object value) {
		screens = new EventHub[count];
		EventHub.sharedData = value;
	}

	public void addScreen(int index, EventHub screen, Settings screenSettings) {
		if (screenSettings != null) {
			screen.settings.copyFrom(screenSettings);
		}
		screens[index] = screen;
	}

	/**
	 * Makes screen index current (also StateCommonData.currentScreen), takes its settings and tells it that
	 * it is shown.
	 */
	public void showScreen(int index, boolean value) {
		currentIndex = index;
		current = screens[index];
		settings.copyFrom(current.settings);
		StateCommonData.currentScreen = (byte) index;
		current.onFlag(false);
	}

	public void fireEvent(int key) {
		current.onKeyPressed(key);
	}

	public void releaseEvent(int key) {
		current.onKeyReleased(key);
	}

	public void paint(Graphics g) {
		current.onPaint(g);
	}

	public void suspend() {
		current.onFlag(true);
	}

	public void resume() {
		current.onFlag(false);
	}

	public int getCurrentIndex() {
		return currentIndex;
	}
}
