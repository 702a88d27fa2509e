// Stand-in for the cocos2d-x engine's helper (engine and audio engine not rebuilt here): it keeps
// the activity, reaches the GL view, logs sound effects and declares the natives of libgame.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.res.AssetManager;
import android.util.Log;

import org.cocos2dx.util.SystemUI;

public class Cocos2dxHelper {
	private static final String TAG = "Cocos2dxHelper";
	private static Activity sActivity;

	static void init(Activity activity) {
		sActivity = activity;
	}

	public static Activity getActivity() {
		return sActivity;
	}

	public static AssetManager getAssetManager() {
		return sActivity.getAssets();
	}

	public static void runOnGLThread(Runnable r) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(r);
	}

	public static void playEffect(String path, boolean isLoop) {
		Log.d(TAG, "playEffect " + path + " loop=" + isLoop);
	}

	public static void hideSystemUI() {
		final Activity activity = sActivity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SystemUI.hideSystemUI(activity);
			}
		});
	}

	public static native void nativeSetImei(String imei);

	public static native void nativeSetWritePr(boolean granted);
}
