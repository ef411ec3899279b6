package unnamed;


import java.lang.reflect.Field;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * High scores and saved progress (jobs J12-J14, J17, record 1), by taps on the 480x320 screen: a
 * lost game's name entry on the touch keypad, the local table from the main menu and after a
 * restart, and the reset in Options.
 */
public class ScoresTest extends StartHarness {

	private static final int LEFT = 30, RIGHT = 450, LABEL_Y = 300;
	// The keypad's keys '0'..'9', then delete (LeaderboardScreen.layoutKeypad).
	private static final int[][] KEYS = {{241, 272}, {156, 162}, {212, 162}, {267, 162}, {323, 162},
			{156, 217}, {212, 217}, {267, 217}, {323, 217}, {184, 272}, {295, 272}};
	private static final int DELETE = 10;

	private void label(int x) {
		tap(x, LABEL_Y);
		waitMs(500);
	}

	/**
	 * Moves the main menu's cursor down n items and selects.
	 */
	private void menuItem(int n) {
		for (int i = 0; i < n; i++) {
			tap(170, 185);
			waitMs(300);
		}
		tap(170, 135);
		waitMs(500);
	}

	private ScoreEntry[] table() throws Exception {
		Field tables = LeaderboardScreen.class.getDeclaredField("scoreTables");
		tables.setAccessible(true);
		return ((ScoreEntry[][]) tables.get(((StateCommonData) EventHub.getSharedData()).highScores))[StateCommonData.scoreTableIndex];
	}

	/**
	 * Taps a keypad key the given times in a row (cycling its letters), then lets the key's
	 * 750 ms window pass.
	 */
	private void key(int key, int times) {
		for (int i = 0; i < times; i++) {
			tap(KEYS[key][0], KEYS[key][1]);
			waitMs(100);
		}
		waitMs(900);
	}

	/**
	 * Loses a game, enters the name "A" and goes from the game's table to the main menu.
	 */
	private void scoreAGame() throws Exception {
		loseGame();
		label(LEFT);
		key(2, 1);
		label(LEFT);
		assertEquals(22, StateCommonData.playState);
		label(RIGHT);
		label(RIGHT);
		assertEquals(0, MainMenuScreen.menuState);
	}

	@Test
	public void aLostGameTakesANameAndItsScoreGoesIntoTheTable() throws Exception {
		toMenu();
		loseGame();
		int score = game().game.totalScore;
		assertTrue(score != 0);
		label(LEFT);
		assertEquals(15, StateCommonData.playState);
		LeaderboardScreen entry = game().game.highScores;
		// D, A, M, N (6 twice) is on the bad-name list: its message, then entry again, emptied.
		key(3, 1);
		key(2, 1);
		key(6, 1);
		key(6, 2);
		assertEquals("DAMN", entry.name);
		label(LEFT);
		assertEquals(27, StateCommonData.playState);
		label(LEFT);
		assertEquals(15, StateCommonData.playState);
		assertEquals("", entry.name);
		key(5, 1);
		key(6, 3);
		key(3, 2);
		key(9, 1);
		assertEquals("JOEW", entry.name);
		key(DELETE, 1);
		assertEquals("JOE", entry.name);
		label(LEFT);
		// The game shows its table with the new score, offering Submit (to "Submit Online?").
		assertEquals(22, StateCommonData.playState);
		assertEquals(score, table()[0].points);
		label(LEFT);
		assertEquals(19, StateCommonData.playState);
	}

	@Test
	public void theLocalTableShowsFromTheMenuAndAfterARestart() throws Exception {
		toMenu();
		scoreAGame();
		int score = table()[0].points;
		// High Scores (item 5), then Local.
		menuItem(5);
		menuItem(0);
		assertEquals(5, MainMenuScreen.menuState);
		// Closed and started again: the table comes back from record 1.
		hide();
		controller.destroy();
		toMenu();
		menuItem(5);
		menuItem(0);
		assertEquals(5, MainMenuScreen.menuState);
		assertEquals(score, table()[0].points);
	}

	@Test
	public void resetInOptionsEmptiesScoresAndProgress() throws Exception {
		toMenu();
		scoreAGame();
		// Options (item 2), Reset Game (item 1), its question, Yes.
		menuItem(2);
		menuItem(1);
		assertEquals(9, MainMenuScreen.menuState);
		label(LEFT);
		assertEquals(1, MainMenuScreen.menuState);
		assertNull(table()[0]);
		// The emptied record is what the next start reads.
		hide();
		controller.destroy();
		toMenu();
		assertNull(table()[0]);
	}
}
