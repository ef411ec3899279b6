package com.javaground.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import unnamed.ActivityHost;
import unnamed.AppBase;
import unnamed.EventDispatcher;
import unnamed.ViewListener;

/**
 * Stand-in for the Android activity of the maker's bridge library, which cannot be had. It holds
 * what the game calls (aJ, the canvas that gets the events; j(), the app properties; i()) and does
 * the bridge's glue: it publishes itself and a SurfaceView through ActivityHost, reads the
 * properties from the asset app.properties, creates the MIDlet class named by MIDlet-1, and
 * forwards lifecycle (startApp/pauseApp/destroyApp, shown/hidden), touch and the BACK key
 * (the game's key 15; it does not close the activity) through EventDispatcher to aJ.
 */
public class AndroidBridgeActivity extends Activity implements SurfaceHolder.Callback {

	public ViewListener aJ;
	private static Map properties;
	private AppBase midlet;

	public static Map j() {
		return properties;
	}

	/**
	 * Dismisses open dialogs; the stand-in opens none.
	 */
	public void i() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SurfaceView view = new SurfaceView(this);
		view.getHolder().addCallback(this);
		ActivityHost.init(this, view);
		try {
			Properties appProperties = new Properties();
			InputStream in = getAssets().open("app.properties");
			appProperties.load(in);
			in.close();
			properties = new HashMap(appProperties);
			// MIDlet-1 is "name,icon,class".
			String entry = appProperties.getProperty("MIDlet-1");
			midlet = (AppBase) Class.forName(entry.substring(entry.lastIndexOf(',') + 1).trim()).newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		midlet.startApp();
		EventDispatcher.notifyShown(aJ);
	}

	@Override
	protected void onPause() {
		super.onPause();
		midlet.pauseApp();
		EventDispatcher.notifyHidden(aJ);
	}

	@Override
	protected void onDestroy() {
		midlet.destroyApp();
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				EventDispatcher.notifyPointerPressed(aJ, x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				EventDispatcher.notifyPointerDragged(aJ, x, y);
				break;
			case MotionEvent.ACTION_UP:
				EventDispatcher.notifyPointerReleased(aJ, x, y);
				break;
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		EventDispatcher.notifyKeyPressed(aJ, 15);
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyUp(keyCode, event);
		}
		EventDispatcher.notifyKeyReleased(aJ, 15);
		return true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		ActivityHost.setSurfaceHolder(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		ActivityHost.setSurfaceHolder(null);
	}
}
