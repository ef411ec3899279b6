package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The engine canvas under GameView. It runs the frame loop on the main looper (update, paint into
 * the off-screen image, flipToScreen, then wait out the current screen's frame period), keeps the
 * key latch and feeds touches to TouchInput. Its statics are the drawing helpers, the byte cursor
 * over the resource that ResourceLoader.prepare opened, and the save records, one file per record id
 * in the app's files folder.
 * <p>
 * onStateChange codes: 0 the view size is known (sent before the first frame), 1 hidden, 2 shown,
 * 3 exit.
 */
public abstract class EngineCanvas extends BufferedScreen implements Renderable {

	public int canvasWidth;
	public int canvasHeight;
	/**
	 * Milliseconds between the starts of the last two frames.
	 */
	public int frameTime;
	public boolean running;
	public AppBase app;

	public static byte[] resourceData;
	public static int resourcePos;

	public static byte[] recordData;
	public static int readPos;
	public static byte[] writeBuffer = new byte[512];
	public static int writePos;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable frame = this::runFrame;
	private long frameStart;
	private int keysDown;
	private int keysLatched;
	private int keysPressed;

	public EngineCanvas(AppBase app) {
		super(false);
		this.app = app;
	}

	private void runFrame() {
		if (!running) {
			return;
		}
		// The view has no size until it is laid out, so the first frame waits for that.
		if (canvasWidth == 0) {
			if (!isShown()) {
				handler.postDelayed(frame, 10);
				return;
			}
			canvasWidth = getWidth();
			canvasHeight = getHeight();
			frameStart = SystemClock.uptimeMillis();
			onStateChange(0);
		}
		long start = SystemClock.uptimeMillis();
		frameTime = (int) (start - frameStart);
		frameStart = start;
		update();
		Graphics g = getGraphics();
		paint(g);
		flipToScreen();
		// A screen whose settings limit the frame rate gets frames delayMs apart; others 10 ms.
		Settings settings = EventHub.switcher != null ? EventHub.switcher.settings : null;
		long period = settings != null && settings.limitFrameRate ? settings.delayMs : 10;
		handler.postDelayed(frame, Math.max(0, period - (SystemClock.uptimeMillis() - start)));
	}

	public void onStateChange(int state) {
		if (state == 1) {
			running = false;
			handler.removeCallbacks(frame);
		} else if (state == 2 && !running) {
			running = true;
			handler.post(frame);
		} else if (state == 3) {
			running = false;
			app.destroyApp();
			AppBase.exitApp();
		}
	}

	/**
	 * The game's own request for a state change (3, exit); it takes the same path as the
	 * platform's.
	 */
	public final void changeState(int state) {
		onStateChange(state);
	}

	// hideNotify comes when the canvas is covered (a dialog, the activity paused), showNotify when
	// it is back.
	@Override
	public void hideNotify() {
		onStateChange(1);
	}

	@Override
	public void showNotify() {
		onStateChange(2);
	}

	@Override
	public void onPointerDown(int x, int y) {
		TouchInput.add(1, x, y);
	}

	@Override
	public void onPointerMove(int x, int y) {
		TouchInput.add(2, x, y);
	}

	@Override
	public void onPointerUp(int x, int y) {
		TouchInput.add(3, x, y);
	}

	@Override
	public void onKeyPressed(int key) {
		keysDown |= 1 << key;
		keysLatched |= 1 << key;
	}

	@Override
	public void onKeyReleased(int key) {
		keysDown &= ~(1 << key);
	}

	/**
	 * Takes the keys pressed since the last call; isKeyPressed answers for them until the next
	 * call.
	 */
	public final void processInput() {
		keysPressed = keysLatched;
		keysLatched = 0;
	}

	/**
	 * Drops the keys pressed while input is not handled.
	 */
	public final void processPausedInput() {
		keysPressed = 0;
		keysLatched = 0;
	}

	public final boolean isKeyPressed(byte key) {
		return (keysPressed & 1 << key) != 0;
	}

	public final boolean isKeyDown(byte key) {
		return (keysDown & 1 << key) != 0;
	}

	/**
	 * Display hooks around size and orientation changes; the view needs none.
	 */
	public void prepareDisplay(int mode) {
	}

	public void restoreDisplay(int mode) {
	}

	public void refreshDisplay() {
	}

	/**
	 * Nothing has to be readied before load.
	 */
	public void prepare() {
	}

	/**
	 * Opens url in the browser.
	 */
	public void load(String url) {
		AppBase.openUrl(url);
	}

	public static void drawImage(Graphics g, Image image, int x, int y, int anchor) {
		g.drawImage(image, x, y, anchor);
	}

	public static void fillRect(Graphics g, int x, int y, int width, int height) {
		g.fillRect(x, y, width, height);
	}

	public static void fillRoundRect(Graphics g, int x, int y, int width, int height, int arcWidth, int arcHeight) {
		g.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
	}

	public static void drawRoundRect(Graphics g, int x, int y, int width, int height, int arcWidth, int arcHeight) {
		g.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
	}

	public static byte nextByte() {
		return resourceData[resourcePos++];
	}

	public static boolean nextBoolean() {
		return nextByte() != 0;
	}

	private static File recordFile(int id) {
		return new File(ActivityHost.getActivity().getFilesDir(), "record" + id);
	}

	/**
	 * The record's bytes, or null when it was never saved.
	 */
	public static byte[] readRecord(int id) {
		File file = recordFile(id);
		byte[] data = new byte[(int) file.length()];
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			in.readFully(data);
			in.close();
		} catch (IOException e) {
			return null;
		}
		return data;
	}

	public static void saveRecord(int id, byte[] data) {
		try {
			FileOutputStream out = new FileOutputStream(recordFile(id));
			out.write(data);
			out.close();
		} catch (IOException e) {
		}
	}

	// Records hold big-endian ints and strings as a 2-byte length and UTF-8 bytes.
	public static byte readByte() {
		return recordData[readPos++];
	}

	public static int readInt() {
		return (readByte() & 0xFF) << 24 | (readByte() & 0xFF) << 16 | (readByte() & 0xFF) << 8 | readByte() & 0xFF;
	}

	public static String readString() {
		int length = (readByte() & 0xFF) << 8 | readByte() & 0xFF;
		String text = new String(recordData, readPos, length, StandardCharsets.UTF_8);
		readPos += length;
		return text;
	}

	public static void writeByte(byte value) {
		writeBuffer[writePos++] = value;
	}

	public static void writeInt(int value) {
		writeByte((byte) (value >> 24));
		writeByte((byte) (value >> 16));
		writeByte((byte) (value >> 8));
		writeByte((byte) value);
	}

	public static void writeString(String text) {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		writeByte((byte) (bytes.length >> 8));
		writeByte((byte) bytes.length);
		System.arraycopy(bytes, 0, writeBuffer, writePos, bytes.length);
		writePos += bytes.length;
	}
}
