package org.cocos2dx.plugin;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Joins the plugins to the activity: it hands on the lifecycle and activity results to every
 * listener, and runs work on the main thread or on the GL thread.
 */
public class PluginWrapper {
	private static GLSurfaceView sGLSurfaceView = null;
	private static Handler sMainThreadHandler = null;
	/**
	 * init replaces this list, so listeners added before init are lost.
	 */
	private static ArrayList<PluginListener> sListeners = new ArrayList<PluginListener>();

	/**
	 * Starts the wrapper for a newly created activity; listeners of an earlier one are dropped.
	 */
	public static void init(Context context) {
		sMainThreadHandler = new Handler(context.getMainLooper());
		sListeners = new ArrayList<PluginListener>();
	}

	public static void setGLSurfaceView(GLSurfaceView value) {
		sGLSurfaceView = value;
	}

	public static void addListener(PluginListener listener) {
		sListeners.add(listener);
	}

	public static void onResume() {
		// Each loop runs over a copy, so a listener may add listeners during the call without a
		// ConcurrentModificationException.
		for (PluginListener listener : new ArrayList<PluginListener>(sListeners)) {
			listener.onResume();
		}
	}

	public static void onPause() {
		for (PluginListener listener : new ArrayList<PluginListener>(sListeners)) {
			listener.onPause();
		}
	}

	public static void onDestroy() {
		for (PluginListener listener : new ArrayList<PluginListener>(sListeners)) {
			listener.onDestroy();
		}
	}

	/**
	 * Every listener sees the result; true only when none of them took it.
	 */
	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean notConsumed = true;
		for (PluginListener listener : new ArrayList<PluginListener>(sListeners)) {
			// &= does not short-circuit, so later listeners are still called after one has taken
			// the result.
			notConsumed &= listener.onActivityResult(requestCode, resultCode, data);
		}
		return notConsumed;
	}

	public static void runOnGLThread(Runnable r) {
		// setGLSurfaceView must have run first; r then runs on the GL render thread.
		sGLSurfaceView.queueEvent(r);
	}

	public static void runOnMainThread(Runnable r) {
		// init must have run first.
		sMainThreadHandler.post(r);
	}

	public static void runOnMainThread(Runnable r, int delayMs) {
		sMainThreadHandler.postDelayed(r, delayMs);
	}
}
