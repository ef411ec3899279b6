package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;


import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * A game from the main menu's Play into the play loop and the screens around it (jobs J4-J6, J8,
 * J9), by taps on the 480x320 screen, BACK, hiding the app and time passing.
 */
public class PlayFlowTest extends StartHarness {

	// Soft keys (bottom-left / bottom-right labels); HUD buttons (GameScreen.initButtons): walk
	// up-right, attack, d-pad centre, menu; the look-around right arrow; the in-game menu's rows.
	private static final int LEFT = 30, RIGHT = 450, LABEL_Y = 300;
	private static final int[] UP_RIGHT = {122, 200}, HIT = {305, 295}, LOOK = {75, 250}, MENU = {455, 25};
	private static final int[] SCROLL_RIGHT = {455, 160};
	private static final int ROW_X = 240, RESUME = 102, RESTART = 129, SOUND = 156, HELP = 183, QUIT = 210;

	/**
	 * From the start through the sound question and the title to the main menu, then Play and the
	 * loading.
	 */
	private void play() throws Exception {
		toMenu();
		tap(170, 135);
		assertEquals(16, StateCommonData.playState);
		waitMs(3000);
	}

	/**
	 * Play, then Continue on the chapter and stage pages and OK on the hero's marker: stage 1 in
	 * play.
	 */
	private void toPlay() throws Exception {
		play();
		label(LEFT);
		label(LEFT);
		label(LEFT);
	}

	private void tap(int[] at) {
		tap(at[0], at[1]);
		waitMs(400);
	}

	private void label(int x) {
		tap(x, LABEL_Y);
		waitMs(400);
	}

	private void row(int y) {
		tap(ROW_X, y);
		waitMs(400);
	}

	@Test
	public void playBuildsStageOneAndItsPagesLeadIntoPlay() throws Exception {
		play();
		assertEquals(7, StateCommonData.playState);
		assertEquals(1, GameScreen.stage);
		label(LEFT);
		assertEquals(6, StateCommonData.playState);
		// The header sits above the text with a blank gap between them.
		Bitmap page = screen();
		boolean header = false;
		for (int x = 100; x < 380; x++) {
			header |= page.getPixel(x, 20) != Color.BLACK;
			for (int y = 32; y < 42; y++) {
				assertEquals(Color.BLACK, page.getPixel(x, y));
			}
		}
		assertTrue(header);
		label(LEFT);
		assertEquals(24, StateCommonData.playState);
		label(LEFT);
		waitMs(1000);
		assertEquals(4, StateCommonData.playState);
		// The HUD's menu button (three white bars) is drawn over the field.
		int bar = screen().getPixel(455, 17);
		assertTrue(Color.red(bar) > 220 && Color.green(bar) > 220 && Color.blue(bar) > 220);
	}

	/**
	 * In play, the in-game menu's Main menu and Yes, then Play again.
	 */
	private void quitAndPlay() {
		tap(MENU);
		row(QUIT);
		label(LEFT);
		waitMs(1000);
		tap(170, 135);
		waitMs(3000);
	}

	@Test
	public void aSavedStageIsPlayedAndAfterQuittingOfferedOrDropped() throws Exception {
		saveStage(2);
		play();
		assertEquals(6, StateCommonData.playState);
		assertEquals(2, GameScreen.stage);
		label(LEFT);
		assertEquals(4, StateCommonData.playState);
		quitAndPlay();
		assertEquals(25, StateCommonData.playState);
		label(LEFT);
		assertEquals(6, StateCommonData.playState);
		assertEquals(2, GameScreen.stage);
		label(LEFT);
		quitAndPlay();
		assertEquals(25, StateCommonData.playState);
		label(RIGHT);
		assertEquals(7, StateCommonData.playState);
		assertEquals(1, GameScreen.stage);
	}

	@Test
	public void skipOnTheChapterPageGoesStraightToStageOne() throws Exception {
		play();
		assertEquals(7, StateCommonData.playState);
		label(RIGHT);
		assertEquals(24, StateCommonData.playState);
	}

	@Test
	public void aTutorialHintShowsOnceBesideItsCell() throws Exception {
		toPlay();
		// Attacking sets the side the hero reaches to; walking up-right then meets the first cell.
		tap(UP_RIGHT);
		tap(HIT);
		waitMs(600);
		tap(UP_RIGHT);
		waitMs(600);
		assertEquals(24, StateCommonData.playState);
		Bitmap hint = screen();
		// The hint's panel (black, with room round the text) lies across the middle of the field.
		assertEquals(Color.BLACK, hint.getPixel(20, 145));
		assertEquals(Color.BLACK, hint.getPixel(20, 175));
		assertNotEquals(Color.BLACK, hint.getPixel(20, 100));
		label(LEFT);
		waitMs(600);
		assertEquals(4, StateCommonData.playState);
	}

	@Test
	public void lookAroundScrollsTheViewAndDoneReturns() throws Exception {
		toPlay();
		GameScreen game = game();
		int x = game.offsetX;
		tap(LOOK);
		assertEquals(23, StateCommonData.playState);
		tap(SCROLL_RIGHT);
		assertTrue(game.offsetX < x);
		label(LEFT);
		assertEquals(4, StateCommonData.playState);
		assertEquals(x, game.offsetX);
	}

	@Test
	public void theInGameMenuPausesResumesTogglesSoundRestartsAndQuits() throws Exception {
		toPlay();
		hide();
		show();
		waitMs(300);
		assertEquals(18, StateCommonData.playState);
		row(RESUME);
		assertEquals(4, StateCommonData.playState);
		tap(MENU);
		row(SOUND);
		assertEquals(8, StateCommonData.soundItemId);
		// BACK on the menu's first page resumes, whichever row was tapped last.
		key(KeyEvent.KEYCODE_BACK);
		waitMs(300);
		assertEquals(4, StateCommonData.playState);
		assertEquals(8, StateCommonData.soundItemId);
		key(KeyEvent.KEYCODE_BACK);
		waitMs(300);
		assertEquals(18, StateCommonData.playState);
		row(HELP);
		assertEquals(2, GameScreen.currentState);
		key(KeyEvent.KEYCODE_BACK);
		waitMs(300);
		assertEquals(0, GameScreen.currentState);
		row(RESTART);
		assertEquals(1, GameScreen.currentState);
		label(RIGHT);
		assertEquals(0, GameScreen.currentState);
		row(RESTART);
		label(LEFT);
		waitMs(3000);
		assertEquals(7, StateCommonData.playState);
		label(RIGHT);
		label(LEFT);
		tap(MENU);
		row(QUIT);
		assertEquals(3, GameScreen.currentState);
		label(LEFT);
		waitMs(500);
		assertEquals(1, StateCommonData.currentScreen);
		assertEquals(0, MainMenuScreen.menuState);
	}
}
