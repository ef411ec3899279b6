package unnamed;

import android.view.SurfaceHolder;
import android.view.View;

import com.javaground.android.AndroidBridgeActivity;

/**
 * Static access to the running activity, the game view it shows and that view's surface holder.
 * The activity registers itself and the view in onCreate, and the holder while its surface exists.
 */
public final class ActivityHost {

	private static AndroidBridgeActivity activity;
	private static View view;
	private static SurfaceHolder holder;

	public static void init(AndroidBridgeActivity current, View gameView) {
		activity = current;
		view = gameView;
	}

	/**
	 * null while there is no surface, which makes BufferedScreen.flipToScreen skip the frame.
	 */
	public static void setSurfaceHolder(SurfaceHolder surfaceHolder) {
		holder = surfaceHolder;
	}

	public static AndroidBridgeActivity getActivity() {
		return activity;
	}

	public static View getView() {
		return view;
	}

	public static SurfaceHolder getSurfaceHolder() {
		return holder;
	}
}
