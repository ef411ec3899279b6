package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;


import org.junit.Test;

/**
 * Playing a stage from the program's start: walking by the HUD buttons, pickups, the exit that
 * opens after four pieces and the next stage (J7, J11), losing a life and going on from the
 * checkpoint or quitting (J10), game over and the game won after stage 12 (J12); and the fall
 * rule of the map collision.
 */
public class PlayStageTest extends StartHarness {

	/** The walk buttons: 0 (-x -y), 1 (+x -y), 2 (-x +y), 3 (+x +y). */
	private static final int[][] WALK = {{22, 200}, {122, 200}, {22, 300}, {122, 300}};

	private GameScreen game;

	/**
	 * Launches with a saved record that holds stage, answers the sound question, opens Play and
	 * confirms the story, stage and hint pages until play (state 4).
	 */
	private void play(int stage) throws Exception {
		saveStage(stage);
		toMenu();
		tap(170, 135);
		waitMs(4000);
		game = game();
		while (StateCommonData.playState != 4) {
			tap(30, 300);
			waitMs(1500);
		}
	}

	/** Holds the screen at (x, y) for ms milliseconds. */
	private void hold(int x, int y, int ms) {
		long down = android.os.SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, 0, x, y, 0));
		waitMs(ms);
		activity.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + ms, 1, x, y, 0));
		waitMs(20);
	}

	/**
	 * Walks through the points (player positions) by the walk buttons, dismissing hints (24) and
	 * taking Yes on a life lost (12); false when play ends otherwise.
	 */
	private boolean walk(int[][] points) {
		for (int[] p : points) {
			for (int i = 0; ; i++) {
				if (StateCommonData.playState == 24 || StateCommonData.playState == 12) {
					tap(30, 300);
					waitMs(300);
				}
				int dx = p[0] - game.player.bounds.x;
				int dy = p[1] - game.player.bounds.y;
				if (StateCommonData.playState != 4 || i == 300) {
					return false;
				}
				if (Math.abs(dx) <= 4 && Math.abs(dy) <= 4) {
					break;
				}
				int steps = Math.min(Math.abs(dx) / 4, Math.abs(dy) / 2);
				if (Math.abs(dy) <= 4) {
					dy = i % 2 * 2 - 1;
					steps = Math.min(Math.abs(dx) / 8, 6);
				} else if (Math.abs(dx) <= 4) {
					dx = i % 2 * 2 - 1;
					steps = Math.min(Math.abs(dy) / 4, 12);
				}
				int[] button = WALK[(dx < 0 ? 0 : 1) + (dy < 0 ? 0 : 2)];
				hold(button[0], button[1], Math.max(1, steps) * 10 + 10);
			}
		}
		return true;
	}

	/** Walks into the stage-1 enemy at (96, 240) and stands there until a life is lost. */
	private void loseLife() {
		walk(new int[][] {{200, 300}, {80, 224}});
		for (int i = 0; i < 50 && StateCommonData.playState == 4; i++) {
			waitMs(100);
		}
	}

	/** Whether the screen pixel at (x, y) has the colour rgb, within 8 per channel. */
	private boolean shows(int x, int y, int rgb) throws Exception {
		int pixel = screen().getPixel(x, y);
		return Math.abs(Color.red(pixel) - Color.red(rgb)) <= 8 && Math.abs(Color.green(pixel) - Color.green(rgb)) <= 8
				&& Math.abs(Color.blue(pixel) - Color.blue(rgb)) <= 8;
	}

	@Test
	public void walkCollectAndGoOnToTheNextStage() throws Exception {
		play(1);
		// The energy bar (8,8) is full; the charge bar (8,18) stays empty on stage 1 until the
		// energy item is taken.
		assertTrue(shows(60, 10, 0x86DA2C));
		assertTrue(!shows(60, 20, 0x2CA2DE));
		int[][] moves = {{-1, -1}, {1, -1}, {-1, 1}, {1, 1}};
		for (int b = 0; b < 4; b++) {
			int x = game.player.bounds.x;
			int y = game.player.bounds.y;
			hold(WALK[b][0], WALK[b][1], 150);
			assertEquals(moves[b][0], Integer.signum(game.player.bounds.x - x));
			assertEquals(moves[b][1], Integer.signum(game.player.bounds.y - y));
		}
		// Three of the four pieces, then the fourth beside the enemy, then the energy item.
		assertTrue(walk(new int[][] {{1016, 520}, {908, 458}, {1096, 364}, {956, 290}, {972, 298}, {1076, 242}}));
		assertEquals(3, game.player.collected);
		assertTrue(walk(new int[][] {{676, 438}, {58, 194}}));
		assertEquals(4, game.player.collected);
		// The enemy beside the fourth piece shortened the energy bar; the energy item fills it.
		int hurt = game.player.energy;
		assertTrue(hurt < Constants.maxEnergy);
		assertTrue(walk(new int[][] {{150, 148}, {404, 218}}));
		assertTrue(game.pieces[1].visible);
		assertTrue(game.player.energy > hurt);
		assertTrue(shows(60, 20, 0x2CA2DE));
		// The exit shows its open (green) half; walking onto it loads stage 2 and adds the stage
		// bonus, energy * 10 for each of the 3 lives left.
		walk(new int[][] {{1050, 280}});
		assertTrue(shows(game.exitX + game.offsetX + 12, game.exitY + game.offsetY + 12, 0x40C040));
		int energy = game.player.energy;
		walk(new int[][] {{1118, 319}});
		assertEquals(2, GameScreen.stage);
		assertEquals(energy * 30, game.game.totalScore);
		waitMs(3000);
		assertEquals(6, StateCommonData.playState);
	}

	@Test
	public void loseALifeContinueAtTheCheckpointThenQuit() throws Exception {
		play(1);
		loseLife();
		assertEquals(12, StateCommonData.playState);
		assertEquals(1, game.game.failCount);
		// Yes: back at the checkpoint passed on the way, with full energy.
		tap(30, 300);
		waitMs(300);
		assertEquals(4, StateCommonData.playState);
		assertEquals(game.stageCheckpoints.savedX, game.player.bounds.x);
		assertEquals(game.stageCheckpoints.savedY, game.player.bounds.y);
		assertEquals(Constants.maxEnergy, game.player.energy);
		loseLife();
		assertEquals(2, game.game.failCount);
		// No: "press any key" (13), then the main menu.
		tap(450, 300);
		waitMs(300);
		assertEquals(13, StateCommonData.playState);
		tap(30, 300);
		waitMs(1000);
		assertEquals(1, StateCommonData.currentScreen);
	}

	@Test
	public void loseAllLivesThenPlayAgain() throws Exception {
		play(1);
		for (int life = 0; life < Constants.maxFails; life++) {
			loseLife();
			if (StateCommonData.playState == 12) {
				tap(30, 300);
				waitMs(300);
			}
		}
		assertEquals(9, StateCommonData.playState);
		// The game-over image; the energy left is folded into the total.
		assertTrue(shows(130, 105, 0x781E1E));
		tap(450, 300);
		waitMs(1000);
		assertEquals(1, StateCommonData.currentScreen);
		tap(170, 135);
		waitMs(4000);
		while (StateCommonData.playState != 4) {
			tap(30, 300);
			waitMs(1500);
		}
		assertEquals(Constants.maxEnergy, game.player.energy);
		assertEquals(0, game.game.failCount);
	}

	@Test
	public void finishStage12AndWinTheGame() throws Exception {
		play(12);
		assertEquals(12, GameScreen.stage);
		// The guarded piece first, then the energy item beside it, the other three pieces and the
		// exit.
		assertTrue(walk(new int[][] {{802, 262}, {786, 318}, {914, 382}, {1266, 206}, {812, 36}, {798, 44}, {596, 26},
				{450, 102}, {402, 94}, {194, 198}, {130, 246}, {92, 266}, {122, 426}, {410, 570}, {452, 554},
				{626, 638}, {1076, 410}, {1234, 334}}));
		assertEquals(4, game.player.collected);
		walk(new int[][] {{1165, 304}});
		// The last story page (7), then the game won (10) with the bonus energy * 100.
		assertEquals(7, StateCommonData.playState);
		int energy = game.player.energy;
		tap(30, 300);
		waitMs(500);
		assertEquals(10, StateCommonData.playState);
		assertEquals(energy * 100, game.game.totalScore);
		assertTrue(shows(130, 105, 0x1E3C78));
	}

	/**
	 * Collision: the hero stands while a floor tile holds one of its anchors (feet), and falls
	 * (life lost, 12) when the map cells under them are empty.
	 */
	@Test
	public void fallingOffTheFloorLosesALife() throws Exception {
		play(1);
		waitMs(500);
		assertEquals(4, StateCommonData.playState);
		assertTrue(game.shapeTestResult > 0);
		// drawMap draws map column c one tile right of c * 24; a point on a tile edge belongs to
		// the tile above or left of it.
		for (Point anchor : game.anchors) {
			for (int y = anchor.y - 1; y <= anchor.y; y++) {
				for (int x = anchor.x - 1; x <= anchor.x; x++) {
					GameScreen.tileLayer[y / 24][x / 24 - 1] = 0;
				}
			}
		}
		waitMs(100);
		assertEquals(12, StateCommonData.playState);
		assertEquals(1, game.game.failCount);
	}
}
