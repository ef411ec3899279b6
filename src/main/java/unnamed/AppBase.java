package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.javaground.android.AndroidBridgeActivity;

import java.util.Map;

/**
 * MIDP-style application base class.
 * <p>
 * Defines application lifecycle methods.
 */
public abstract class AppBase {
	/**
	 * JAR manifest properties lazy-loaded via getProperty.
	 */
	public Map properties;

	public AppBase() {
		// The first getProperty call loads the property map; the name value itself is discarded.
		getProperty("MIDlet-Name");
		VersionInfo.setVersion(getProperty("MIDlet-Version"));
	}

	/**
	 * Opens the specified URL in the device's default web browser.
	 * On Android, uses an ACTION_VIEW intent with the current activity context.
	 *
	 * @param url The URL to open
	 * @return Always returns false
	 */
	public static boolean openUrl(String url) {
		// Without a current activity nothing is opened.
		Activity activity = ActivityHost.getActivity();
		if (activity != null) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
		}
		// Returns false even when the browser was started.
		return false;
	}

	/**
	 * Terminates the Android Activity, closing the application.
	 */
	public static void exitApp() {
		Activity activity = ActivityHost.getActivity();
		if (activity != null) {
			activity.finish();
		}
	}

	/**
	 * Gets property from the application properties.
	 * <p>
	 * The property map comes from AndroidBridgeActivity.j() and is
	 * lazy-loaded on first call.
	 *
	 * @param key Property key (e.g., "MIDlet-Name", "MIDlet-Version")
	 * @return Property value, or null if not found
	 * @throws NullPointerException if key is null
	 */
	public final String getProperty(String key) {
		if (key == null) {
			throw new NullPointerException("The key must not be null");
		}

		// Lazy-load properties on first call
		if (properties == null) {
			// Loaded once. If the map is still null, the next call loads it again.
			properties = AndroidBridgeActivity.j();
		}

		// Values are cast to String, so a non-String value throws ClassCastException.
		return (String) properties.get(key);
	}

	/**
	 * Called when application is started or resumed.
	 */
	public abstract void startApp();

	/**
	 * Called when application is paused.
	 */
	public abstract void pauseApp();

	/**
	 * Called when application is terminated.
	 */
	public abstract void destroyApp();
}
