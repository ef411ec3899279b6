package unnamed;

import main.BenTenMIDlet;

/**
 * Main menu screen driven by the static menuState. showState rebuilds the items for a state, and
 * onKeyPressed routes keys to handleAction, advanceMenu or the scroll menu.
 */
public final class MainMenuScreen extends EventHub {

	public int frameCount = 0;

	/**
	 * Current menu state. Static across all MainMenuScreen instances.
	 * <p>
	 * -1 passed to showState resets it to state 0.
	 */
	public static int menuState;

	/**
	 * Menu item ID of the "more games" entry. Set in the MainMenuScreen constructor
	 * when more games are enabled:
	 * 44 - If more games label is "MORE ZEPHYR GAMES" or "More Zephyr Games"
	 * 45 - If more games label is "MORE GAMES" or "More Games"
	 * 41 - Any other label
	 *
	 * @see BenTenMIDlet#moreGamesEnabled
	 * @see BenTenMIDlet#moreGamesLabel
	 */
	public static int moreGamesOption;

	/**
	 * Scrolling menu manager
	 */
	public ScrollMenu menuManager;

	/**
	 * State that was active before the last showState call. State 1 checks it for 0 so that
	 * the effects stop only when options are entered from the main menu.
	 */
	public int previousState;

	/**
	 * Shared screen data
	 */
	public StateCommonData game = (StateCommonData) getSharedData();

	/**
	 * GameView instance
	 */
	public GameView runtime;

	/**
	 * When false, entering state 0 stops the effects instead of playing the menu sound, and sets
	 * this back to true.
	 * Cleared when leaving state 10.
	 */
	public static boolean playMenuSoundOnEntry = true;

	/**
	 * Connecting screen renderer
	 */
	public ConnectingTask connectingTask;

	public MainMenuScreen() {
		// Fixed menu pacing: 70 ms per frame, about 14 frames per second. The 20-frame transition
		// hold in onPaint therefore lasts about 1.5 s.
		settings.delayMs = 70L;
		settings.limitFrameRate = true;

		runtime = GameView.instance; // GameView instance

		// onFlag restores the selected index from this value, so a new screen starts on the first
		// entry.
		StateCommonData.savedCursor = 0;

		// Initialize menu manager and connecting task
		menuManager = new ScrollMenu(game);
		connectingTask = new ConnectingTask(game);

		// Set "More Games" menu item ID based on label text
		if (BenTenMIDlet.moreGamesEnabled) {
			// Only the exact upper-case and title-case labels match; any other casing gets 41.
			// When more games are disabled the value is left unchanged, and state 0 reads it only
			// in the enabled branch.
			if (!BenTenMIDlet.moreGamesLabel.equals("MORE ZEPHYR GAMES") && !BenTenMIDlet.moreGamesLabel.equals("More Zephyr Games")) {
				if (!BenTenMIDlet.moreGamesLabel.equals("MORE GAMES") && !BenTenMIDlet.moreGamesLabel.equals("More Games")) {
					moreGamesOption = 41; // Any other label
				} else {
					moreGamesOption = 45; // More Games variant
				}
			} else {
				moreGamesOption = 44; // Publisher-branded variant
			}
		}

		// Load image asset 46080
		StateCommonData.scrollArrows = ResourceLoader.getImage(46080); // 0xB400
		menuManager.loadAssets();
	}

	/**
	 * Transitions to specified menu state.
	 * <p>
	 * Configures menu items, scrolling, and viewport for each state type.
	 *
	 * @param state Menu state to transition to.
	 *              Use -1 to reset to initial state 0.
	 * @param reset If true, resets the entry of the new state
	 */
	private void showState(int state, boolean reset) {
		// menuState is set to 0 before the copy below, so previousState also ends up 0.
		if (state == -1) { // Init sentinel
			previousState = 0;
			menuState = 0;
			state = 0; // Reset to main menu
			reset = true; // Force reset
		}

		// Save previous state and update current
		previousState = menuState;
		menuState = state;

		// Configure menu manager for new state
		menuManager.setMaxVisible(7);
		menuManager.setMode(0);

		// Reset entry if requested
		if (reset) {
			// The entries array is indexed by state number, so every state passed in needs an
			// entry.
			menuManager.entries[state].reset();
		}

		// Update viewport size
		menuManager.layoutViewport(6); // Viewport = 6 items

		// Set before the switch so the connecting task sees the state being entered.
		ConnectingTask.action = state;

		// Configure menu items based on state and build list arrays
		switch (state) {
			case 0: // Main menu
				if (BenTenMIDlet.moreGamesEnabled) {
					// actions[i] pairs with ids[i]. Item 13 sits at index 5 here and at index 4 in
					// the shorter list, and both must be kept in step.
					int[] ids = {9, 11, 10, 12, moreGamesOption, 13, 24};
					int[] actions = {-1, 2, 1, 3, 10, 8, 4};

					// Choose target state of item 13 based on URL availability
					if (BenTenMIDlet.urlEnabled.equals("true") && BenTenMIDlet.moreGamesUrl != null && !BenTenMIDlet.moreGamesUrl.equals("")) {
						actions[5] = 8;
					} else {
						actions[5] = 5;
					}

					int count = ids.length;
					menuManager.layoutViewport(count); // Viewport = item count (show all)
					menuManager.setItems(state, ids, actions, -1, -1, count, -1, -1, -1, -1); // Load items
					menuManager.setEntries(state, ids, count); // Initialize entries
					runtime.stopEffects();

					if (playMenuSoundOnEntry) {
						runtime.playSound((byte) 0);
					} else {
						runtime.stopEffects();
						playMenuSoundOnEntry = true;
					}
				} else {
					int[] ids = {9, 11, 10, 12, 13, 24};
					int[] actions = {-1, 2, 1, 3, 8, 4};

					// Choose target state of item 13 based on URL availability
					if (BenTenMIDlet.urlEnabled.equals("true") && BenTenMIDlet.moreGamesUrl != null && !BenTenMIDlet.moreGamesUrl.equals("")) {
						actions[4] = 8;
					} else {
						actions[4] = 5;
					}

					int count = ids.length;
					menuManager.layoutViewport(count); // Viewport = item count (show all)
					menuManager.setItems(state, ids, actions, -1, -1, count, -1, -1, -1, -1); // Load items
					menuManager.setEntries(state, ids, count); // Initialize entries
					// This branch never reads or resets playMenuSoundOnEntry.
					runtime.playSound((byte) 0);
				}
				break;

			case 1: // Options menu
				if (previousState == 0) {
					runtime.stopEffects();
				}

				// The first item ID is StateCommonData.soundItemId, which the state 1 handler sets to 7 or
				// 8.
				int[] ids = {StateCommonData.soundItemId, 104};
				int[] actions = {1, 9, 1};

				actions[0] = 1;
				if (!game.highScores.hasSavedData()) {
					actions[1] = 1;
				} else {
					actions[2] = 9;
				}

				int optCount = ids.length;
				menuManager.layoutViewport(optCount);
				menuManager.setItems(state, ids, actions, -1, -1, optCount, -1, 0, -1, 2);
				menuManager.setEntries(state, ids, optCount);
				break;

			case 2:
				runtime.stopEffects();

				// + binds before <<, so this is (offset + bigFontHeight) * 2. For example, offset 4 and
				// bigFontHeight 12 give 32.
				ScrollMenu.baseY = Constants.tipsScrollOffset + StateCommonData.bigFontHeight << 1;

				// Rows of height bigFontHeight that fit between the top and bottom margins. For example,
				// (320 - 64) / 12 = 21, plus lineOffset.
				int maxLines = (StateCommonData.screenHeight - (ScrollMenu.baseY << 1)) / StateCommonData.bigFontHeight + Constants.lineOffset;
				System.out.println("maxLines : " + maxLines);
				runtime.scrollableText.setTextById(111, maxLines);

				menuManager.setItems(state, null, null, 11, -1, 0, -1, 0, -1, 2); // Empty items list
				break;

			case 3:
				runtime.stopEffects();

				ScrollMenu.baseY = Constants.tipsScrollOffset + StateCommonData.bigFontHeight << 1;

				int aboutLines = (StateCommonData.screenHeight - (ScrollMenu.baseY << 1)) / StateCommonData.bigFontHeight;

				// Build text: string 23, game title, newline, string 25
				String text = new StringBuilder(String.valueOf(GameView.textResources.getString(23)))
						.append(BenTenMIDlet.gameTitle).append("\n") // Game title + newline
						.append(GameView.textResources.getString(25)).toString();

				runtime.scrollableText.setText(text, aboutLines);
				menuManager.setItems(state, null, null, 12, -1, 0, -1, 0, -1, 2);
				break;

			case 9:
				GameView.textLayout.layoutText(runtime.font, GameView.textResources.getString(40), StateCommonData.screenWidth);
				int textHeight = GameView.textLayout.getHeight(); // Get wrapped text height
				// >> binds last, so this is (height - bigFontHeight - text) / 2. For example, (320 - 12 -
				// 100) >> 1 = 104. Text taller than the space gives a negative Y.
				ScrollMenu.baseY = StateCommonData.screenHeight - StateCommonData.bigFontHeight - textHeight >> 1; // Center vertically
				menuManager.setItems(state, null, null, -1, -1, 0, 1, 1, 3, 4); // No menu items
				break;

			case 10:
				runtime.stopEffects();
				GameView.textLayout.layoutText(runtime.font, GameView.textResources.getString(35), StateCommonData.screenWidth);
				int websitePromptHeight = GameView.textLayout.getHeight(); // Get wrapped text height
				ScrollMenu.baseY = StateCommonData.screenHeight - StateCommonData.bigFontHeight - websitePromptHeight >> 1; // Center vertically
				menuManager.setItems(state, null, null, -1, -1, 0, -1, 0, 3, 4);
				break;

			case 4: // Exit confirmation dialog
				runtime.stopEffects();
				GameView.textLayout.layoutText(runtime.font, GameView.textResources.getString(21), StateCommonData.screenWidth);
				int promptHeight = GameView.textLayout.getHeight(); // Get wrapped text height
				ScrollMenu.baseY = StateCommonData.screenHeight - StateCommonData.bigFontHeight - promptHeight >> 1; // Center vertically

				menuManager.setItems(
						state,
						null, null,
						-1,
						-1,
						0,
						-1,
						0,
						3,
						4);
				break;

			case 5:
				runtime.stopEffects();
				// With finished set, onPaint draws game.highScores rather than the connecting animation.
				connectingTask.finished = true;
				if (BenTenMIDlet.urlEnabled.equals("true") && BenTenMIDlet.moreGamesUrl != null && !BenTenMIDlet.moreGamesUrl.equals("")) {
					menuManager.setItems(state, null, null, 96, -1, 0, -1, 8, -1, 2);
				} else {
					menuManager.setItems(state, null, null, 13, -1, 0, -1, 0, -1, 2);
				}
				break;

			case 7: // Connecting screen
				runtime.stopEffects();
				// onPaint shows the connecting animation while finished is false. advanceMenu
				// clears finished and the thread reference.
				connectingTask.startThread();
				menuManager.setItems(state, null, null, 97, -1, 0, -1, 8, -1, 2); // Single item
				break;

			case 8: // High scores menu
				runtime.stopEffects();

				int[] scoreIds = {96, 97};
				int[] scoreActions = {5, 7};

				int scoreCount = scoreIds.length;
				menuManager.layoutViewport(scoreCount); // Viewport = item count (show all)
				menuManager.setItems(state, scoreIds, scoreActions, -1, -1, scoreCount, -1, 0, -1, 2); // Load items
				menuManager.setEntries(state, scoreIds, scoreCount); // Initialize entries
				break;
		}
	}

	/**
	 * Moves to the sub action state of the current state, if it has one.
	 */
	private void advanceMenu() {
		// Reset the server response code and the connecting screen state
		StateCommonData.responseCode = 0;
		connectingTask.finished = false;
		connectingTask.thread = null;

		// Transition to subaction state if current state has one
		if (menuManager.hasSubAction(menuState)) {
			showState(menuManager.getSubAction(menuState), false); // Transition to subaction
		}
	}

	/**
	 * Runs the selected item of the current state. Unless a handler marked it handled or returned
	 * early, it then enters the target state from getAction.
	 */
	private void handleAction() {
		boolean actionHandled = false; // Flag for whether a custom handler was triggered

		switch (menuState) { // Switch on current menu state
			case 0:
				StateCommonData.scoreTableIndex = 1;
				// Check if the text id requires special handling (-1 and -2 = none)
				if (menuManager.items[menuManager.entries[menuState].cursor].textId != -1 && menuManager.items[menuManager.entries[menuState].cursor].textId != -2) {
					// Get the text id of the selected menu item
					if (menuManager.items[menuManager.entries[menuState].cursor].textId == 9) {
						// Text id 9 (Play) starts play. The menu assets are unloaded and actionHandled
						// stops the generic transition at the end.
						runtime.stopEffects();

						// Set playState to 16 and start game
						StateCommonData.playState = 16;
						switchToScreen(2, true);
						StateCommonData.playLoadStep = 0; // Reset the loading step
						menuManager.unloadAssets(); // Unload menu assets
						StateCommonData.currentScreen = 2;
						actionHandled = true; // Mark as handled
					}
					// Rebuild current state
					showState(menuState, false);
				}
				break;
			case 1: // Case 1: Options menu - toggle settings
				if (menuManager.items[menuManager.entries[menuState].cursor].textId != -1 && menuManager.items[menuManager.entries[menuState].cursor].textId != -2) {
					int itemTextId = menuManager.items[menuManager.entries[menuState].cursor].textId;
					switch (itemTextId) {
						case 7:
							StateCommonData.soundItemId = 8;
							GameView.soundOn = false; // Disable sound
							runtime.stopEffects();
							break;
						case 8:
							StateCommonData.soundItemId = 7;
							GameView.soundOn = true;
							runtime.stopEffects();
							runtime.playSound((byte) 1);
							break;
						case 40:
							if (!game.highScores.hasSavedData()) {
								// Returning here skips the generic transition while the menu is
								// not ready.
								return;
							}
							break;
					}
				}
				break;
			case 4: // Case 4: Exit confirmation
				// Exit the game
				GameView.ignoreTaps = false;
				game.highScores.saveScores(); // Save scores and progress
				BenTenMIDlet.app.exitRequested = true; // Signal exit

				// running is cleared before the scene switch.
				runtime.running = false;
				runtime.changeState(3);
				break;
			case 9:
				game.highScores.resetScores(); // Clear scores and progress, then save
				game.highScores.saveScores();
				break;
			case 10: // Case 10: Return to main menu
				new Thread(new OpenUrlTask(this)).start(); // Opens the website on its own thread
				// Must come before showState so that state 0, with more games enabled, sees false
				// and stops the effects a second time.
				playMenuSoundOnEntry = false;
				menuState = 0; // Return to main menu
				showState(menuState, true);
				break;
		}

		// Transition to the item's target state if no custom handler was triggered
		if (!actionHandled && menuManager.hasAction(menuState)) {
			int targetState = menuManager.getAction(menuState);
			// The target entry is reset only when the state actually changes.
			showState(targetState, targetState != menuState);
		}
	}

	@Override
	public final void onKeyPressed(int key) {
		// Key 15 selects the last main menu entry on state 0 and maps to advanceMenu elsewhere
		if (key == 15 && menuState == 0) {
			// The last main-menu item is id 24, whose target is state 4. Its index is taken from
			// GameView.rowY.length, so that length has to match the item count.
			key = 27;
			menuManager.entries[menuState].cursor = GameView.rowY.length - 1;
		} else if (key == 15) {
			key = 29;
		}

		switch (key) {
			case 8:
			case 21:
				// States 4, 9 and 10 ignore this key; state 1 handles it
				if (menuState == 4 || menuState == 9 || menuState == 1 || menuState == 10) {
					if (menuState == 1) {
						handleAction();
					}
					return;
				}

				// Execute action for current menu state
				handleAction();
				break;
			case 1:
			case 18:
				// States 2 and 3 are text pages, so up and down page the text instead of moving
				// the selection.
				if (menuState != 2 && menuState != 3) {
					// Move selection up in menu manager
					menuManager.moveUp(menuState);
					game.scrollMode = 0;
					game.titleAnimIndex = 1;
					game.topOverlayShift = -2;
					game.bottomOverlayShift = 0;
				} else {
					runtime.scrollableText.scroll(true);
				}
				break;
			case 6:
			case 24:
				if (menuState != 2 && menuState != 3) {
					// Move selection down in menu manager
					menuManager.moveDown(menuState);
					game.scrollMode = 0;
					game.titleAnimIndex = 0;
					game.bottomOverlayShift = 2;
					game.topOverlayShift = 0;
				} else {
					runtime.scrollableText.scroll(false);
				}
				break;
			case 27:
				handleAction();
				break;
			case 29:
				advanceMenu();
				break;
		}
	}

	/**
	 * Render method.
	 * Clears the screen and draws the menu or the connecting screen.
	 */
	@Override
	public final void onPaint(Graphics g) {

		// If transition started, clear the flag after 20 frames
		if (GameView.ignoreTaps) {
			// frameCount is checked before it is incremented, so the flag clears on the 21st paint
			// and the counter is left at 1.
			if (frameCount >= 20) {
				GameView.ignoreTaps = false;
				frameCount = 0;
			}
			frameCount++;
		}

		// Clear screen with blue background
		g.setColor(0, 0, 255); // Blue background
		g.fillRect(0, 0, StateCommonData.screenWidth, StateCommonData.screenHeight);

		// States 5 and 7 draw the connecting screen until connectingTask.finished is set.
		if (menuState != 5 && menuState != 7) { // Not in states 5 or 7
			// Update and render scrolling menu
			menuManager.advanceAnimation();
			menuManager.paint(g, menuState); // Render scrolling menu
		} else { // In states 5 or 7
			if (!connectingTask.finished) {
				// Render connecting screen animation
				connectingTask.paintConnecting(g);
			} else {
				game.highScores.drawScreen(g, menuState);
			}
		}

		// Published after every paint so other code sees the state shown last.
		StateCommonData.shownMenuState = menuState;
	}

	@Override
	public final void onFlag(boolean suspended) {
		if (!suspended) {
			// The selected index is restored after the rebuild, from StateCommonData.savedCursor.
			menuManager.setCounts(7, 11);
			showState(menuState, false);
			menuManager.entries[menuState].cursor = StateCommonData.savedCursor;
		}
	}
}
