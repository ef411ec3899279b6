package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.javaground.android.AndroidBridgeActivity;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.LeaderboardServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the program from its start: the manifest's launcher activity under
 * Robolectric on a 480x320 (landscape) screen, with real drawing. It drives the program only through what a
 * device sends (taps, keys, time passing, the app hidden and shown) and reads the picture the
 * program drew into its off-screen buffer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi", instrumentedPackages = "unnamed")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class StartHarness {

	protected ActivityController<? extends Activity> controller;
	protected Activity activity;
	/**
	 * The stand-in leaderboard server (stubs/server) on the port that app.properties names.
	 */
	protected LeaderboardServer server;
	/**
	 * Every MediaPlayer the program made since the start.
	 */
	protected final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	/**
	 * Launches the activity that the manifest names for MAIN/LAUNCHER and lets the first 100 ms
	 * pass, so that a first frame is drawn.
	 */
	protected void start() throws Exception {
		// Robolectric plays no sound: every sound counts as one second long.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		controller = Robolectric.buildActivity(launcher, launch).setup();
		activity = controller.get();
		waitMs(100);
	}

	/**
	 * Starts the stand-in leaderboard server (the online high scores) before a start.
	 */
	protected void startServer() throws IOException {
		try {
			server = LeaderboardServer.start(8642);
		} catch (BindException e) {
			// Another run on this machine serves the port.
		}
	}

	/**
	 * Stops the stand-in leaderboard server: after every test, or earlier to see the program
	 * without it.
	 */
	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	/**
	 * Whether a sound plays now.
	 */
	protected boolean playing() {
		for (MediaPlayer player : players) {
			if (player.isPlaying()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Lets ms milliseconds pass on the main looper, running the frames that fall in them.
	 */
	protected void waitMs(int ms) {
		// The threads the program started (the network) get the same time, in real time.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().startsWith("Thread-")) {
				try {
					thread.join(ms);
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * A finger down at (x, y), held 100 ms, then up.
	 */
	protected void tap(int x, int y) {
		long down = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		waitMs(100);
		activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * Presses and releases a key, e.g. KeyEvent.KEYCODE_BACK.
	 */
	protected void key(int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	/**
	 * The user leaves the app.
	 */
	protected void hide() {
		controller.pause().stop();
	}

	/**
	 * The user comes back to the app.
	 */
	protected void show() {
		controller.restart().resume();
	}

	/**
	 * The picture the program drew last (BufferedScreen's buffer).
	 */
	protected Bitmap screen() throws Exception {
		Field buffer = BufferedScreen.class.getDeclaredField("buffer");
		buffer.setAccessible(true);
		return ((Image) buffer.get(((AndroidBridgeActivity) activity).aJ)).bitmap;
	}

	/**
	 * Record 1 as LeaderboardScreen.saveScores writes it: the stage reached, score 0, control
	 * layout 107, two empty tables of ten. Written before start(), it is the saved progress.
	 */
	protected void saveStage(int stage) throws Exception {
		DataOutputStream out = new DataOutputStream(new FileOutputStream(
				new File(RuntimeEnvironment.getApplication().getFilesDir(), "record1")));
		out.writeByte(stage);
		out.writeInt(0);
		out.writeInt(107);
		for (int i = 0; i < 20; i++) {
			out.writeUTF("");
			out.writeInt(0);
		}
		out.close();
	}

	/**
	 * From the start through the sound question (Yes) and the title to the main menu.
	 */
	protected void toMenu() throws Exception {
		start();
		waitMs(8000);
		tap(30, 300);
		waitMs(500);
		tap(240, 160);
		waitMs(2000);
	}

	/**
	 * The screen that the screen manager shows (the game screen during a game).
	 */
	protected GameScreen game() throws Exception {
		Field current = ScreenSwitcher.class.getDeclaredField("current");
		current.setAccessible(true);
		return (GameScreen) current.get(GameView.instance.screens);
	}

	/**
	 * From the main menu: Play, the pages confirmed, then three times walk up-left (button 0)
	 * into the stage-1 enemy, stand on it until the life is lost, and take the respawn. Ends on
	 * the game-over screen.
	 */
	protected void loseGame() throws Exception {
		tap(170, 135);
		waitMs(3500);
		for (int i = 0; i < 3; i++) {
			tap(30, 300);
			waitMs(500);
		}
		waitMs(500);
		GameScreen game = game();
		for (int life = 0; life < 3; life++) {
			for (int i = 0; i < 60 && game.player.energy == Constants.maxEnergy; i++) {
				tap(27, 205);
			}
			waitMs(3000);
			if (life < 2) {
				assertEquals(12, StateCommonData.playState);
				tap(30, 300);
				waitMs(500);
			}
		}
		assertEquals(9, StateCommonData.playState);
	}

	protected void save(File file) throws Exception {
		Bitmap picture = screen();
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
