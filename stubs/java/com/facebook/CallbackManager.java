// Stand-in for the Facebook Android SDK's CallbackManager (routes its screens' results to callbacks).
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
	/** Builds the success value from a RESULT_OK answer. */
	public interface Success<T> {
		T from(Intent data);
	}

	private interface Route {
		void answer(int resultCode, Intent data);
	}

	private final Map<Integer, Route> mRoutes = new HashMap<>();

	public <T> void registerCallback(int requestCode, FacebookCallback<T> callback, Success<T> success) {
		mRoutes.put(requestCode, (resultCode, data) -> {
			String error = data == null ? null : data.getStringExtra("error");
			if (error != null) {
				callback.onError(new FacebookException(error));
			} else if (resultCode == Activity.RESULT_OK) {
				callback.onSuccess(success.from(data));
			} else {
				callback.onCancel();
			}
		});
	}

	/** Returns whether the request code was one of this stand-in's screens. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		Route route = mRoutes.get(requestCode);
		Log.d("CallbackManager", "onActivityResult(" + requestCode + ", " + resultCode + ", " + data + ")");
		if (route == null) {
			return false;
		}
		route.answer(resultCode, data);
		return true;
	}

	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}
}
