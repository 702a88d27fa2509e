// Stand-in for the Facebook Android SDK's FacebookSdk (SDK set-up, service not rebuilt here).
package com.facebook;

import android.content.Context;
import android.util.Log;

/**
 * Only sets a flag and calls back; gives a fixed version string.
 */
public final class FacebookSdk {
	public interface InitializeCallback {
		void onInitialized();
	}

	private static boolean sInitialized;

	public static void sdkInitialize(Context context, InitializeCallback callback) {
		Log.d("FacebookSdk", "sdkInitialize(" + context.getPackageName() + ")");
		sInitialized = true;
		if (callback != null) {
			callback.onInitialized();
		}
	}

	public static boolean isInitialized() {
		return sInitialized;
	}

	public static void addLoggingBehavior(LoggingBehavior behavior) {
		Log.d("FacebookSdk", "addLoggingBehavior(" + behavior + ")");
	}

	public static String getSdkVersion() {
		return "stand-in-1.0";
	}
}
