package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;

import org.junit.Test;

/**
 * The online high scores, from the program's start, against the stand-in leaderboard server that
 * the harness starts: viewing the table from the main menu, and submitting a score after a game.
 */
public class OnlineTest extends StartHarness {

	/**
	 * Light pixels in the rows of y0..y1, i.e. text drawn there.
	 */
	private int lightPixels(int y0, int y1) throws Exception {
		Bitmap picture = screen();
		int count = 0;
		for (int y = y0; y < y1; y++) {
			for (int x = 0; x < picture.getWidth(); x++) {
				count += (picture.getPixel(x, y) & 0xff0000) > 0x800000 ? 1 : 0;
			}
		}
		return count;
	}


	@Test
	public void viewsOnlineScoresFromMainMenu() throws Exception {
		startServer();
		toMenu();
		new URL("http://localhost:8642/leaderboard?ac=SubmitScore&name=ANN&score=120").openStream().close();
		new URL("http://localhost:8642/leaderboard?ac=SubmitScore&name=BOB&score=300").openStream().close();
		// Down five times to High scores (Play, Help, Options, About, More games), select, then
		// down to Online scores and select.
		for (int i = 0; i < 5; i++) {
			tap(170, 185);
			waitMs(300);
		}
		tap(170, 135);
		waitMs(1000);
		tap(170, 185);
		waitMs(300);
		tap(170, 135);
		waitMs(2000);
		assertEquals(7, MainMenuScreen.menuState);
		LeaderboardClient client = GameView.instance.commonData.scoreClient;
		assertEquals(2, client.entryCount);
		assertEquals("BOB", client.scores[0].playerName);
		assertEquals(120, client.scores[1].points);
		assertTrue(lightPixels(82, 118) > 100);
		// Without the server: back, select Online scores again.
		stopServer();
		tap(450, 300);
		waitMs(1000);
		tap(170, 135);
		waitMs(2000);
		assertEquals("Connection Error.", LeaderboardClient.resultMessage);
		assertTrue(lightPixels(160, 178) > 100);
	}

	/**
	 * From the main menu: a lost game, the name "A" (key 2 once, OK) and Submit on the game's
	 * table, which asks "Submit Online?".
	 */
	private void loseAndSubmit() throws Exception {
		loseGame();
		tap(30, 300);
		waitMs(500);
		tap(212, 162);
		waitMs(1000);
		tap(30, 300);
		waitMs(500);
		tap(30, 300);
		waitMs(500);
	}

	@Test
	public void submitsAScoreAfterAGame() throws Exception {
		startServer();
		toMenu();
		new URL("http://localhost:8642/leaderboard?ac=SubmitScore&name=BOB&score=300").openStream().close();
		loseAndSubmit();
		assertEquals(19, StateCommonData.playState);
		// Yes.
		tap(30, 300);
		waitMs(2000);
		assertEquals(17, StateCommonData.playState);
		StateCommonData game = GameView.instance.commonData;
		assertEquals(2, game.scoreClient.entryCount);
		assertEquals("BOB", game.scoreClient.scores[0].playerName);
		assertEquals("A", game.scoreClient.scores[1].playerName);
		assertEquals(game.highScores.score, game.scoreClient.scores[1].points);
		assertTrue(lightPixels(82, 118) > 100);
		// Back to the menu and a second game's submit, with that reply still kept, against a
		// server that takes the request and holds it: the screen connects until its own reply.
		tap(450, 300);
		waitMs(1000);
		loseAndSubmit();
		stopServer();
		try (ServerSocket holding = new ServerSocket(8642, 1, InetAddress.getLoopbackAddress())) {
			tap(30, 300);
			waitMs(1000);
			assertEquals(20, StateCommonData.playState);
		}
	}
}
