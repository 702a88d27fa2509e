// Stand-in for the Facebook Android SDK's AppEventsLogger (events service, not reached here): logs what it receives.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.TreeSet;

public class AppEventsLogger {
	private static final String TAG = "AppEventsLogger";

	public static void activateApp(Context context) {
		Log.d(TAG, "activateApp(" + context.getClass().getName() + ")");
	}

	public static void activateApp(Context context, String applicationId) {
		Log.d(TAG, "activateApp(" + context.getClass().getName() + ", " + applicationId + ")");
	}

	public static void deactivateApp(Context context) {
		Log.d(TAG, "deactivateApp(" + context.getClass().getName() + ")");
	}

	/**
	 * Ignores the context, which the SDK uses to find the app's settings.
	 */
	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logEvent(String eventName) {
		Log.d(TAG, "logEvent(" + eventName + ")");
	}

	/** Logs each parameter as key=value:Type, keys sorted. */
	public void logEvent(String eventName, Bundle parameters) {
		StringBuilder text = new StringBuilder();
		for (String key : new TreeSet<>(parameters.keySet())) {
			Object value = parameters.get(key);
			text.append(", ").append(key).append('=').append(value).append(':').append(value.getClass().getSimpleName());
		}
		Log.d(TAG, "logEvent(" + eventName + text + ")");
	}

	public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
		Log.d(TAG, "logPurchase(" + purchaseAmount + ", " + currency + ")");
	}
}
