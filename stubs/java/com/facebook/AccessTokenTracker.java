// Stand-in for the Facebook Android SDK's AccessTokenTracker (token change listener).
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class AccessTokenTracker {
	private static final List<AccessTokenTracker> sTracking = new ArrayList<>();

	public AccessTokenTracker() {
		sTracking.add(this);
	}

	protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

	public void stopTracking() {
		sTracking.remove(this);
	}

	static void notifyChange(AccessToken oldToken, AccessToken newToken) {
		// In this stub every tracker is called at once, on the thread that sets the token; the
		// Facebook SDK instead delivers the change to trackers through a local broadcast.
		for (AccessTokenTracker t : new ArrayList<>(sTracking)) {
			t.onCurrentAccessTokenChanged(oldToken, newToken);
		}
	}
}
