// Stand-in for the Facebook Android SDK's AccessToken (sign-in token; also keeps this stand-in's small graph).
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccessToken {
	private static final long LIFETIME_MS = 60L * 24 * 3600 * 1000;
	private static AccessToken sCurrent;
	private final Set<String> mPermissions;
	private final long mExpires = System.currentTimeMillis() + LIFETIME_MS;
	final Map<String, JSONArray> mGraph = new HashMap<>();
	/** The signed-in user, as the sign-in screen's answer gave it (may have no fields). */
	final JSONObject mUser;

	public AccessToken(Collection<String> permissions, Map<String, String> user) {
		mPermissions = Collections.unmodifiableSet(new HashSet<>(permissions));
		mUser = new JSONObject(user);
	}

	public static AccessToken getCurrentAccessToken() {
		return sCurrent;
	}

	public static void setCurrentAccessToken(AccessToken token) {
		AccessToken old = sCurrent;
		// Held only in memory; the SDK also caches the token on disk.
		sCurrent = token;
		AccessTokenTracker.notifyChange(old, token);
	}

	public boolean isExpired() {
		return System.currentTimeMillis() >= mExpires;
	}

	public Set<String> getPermissions() {
		return mPermissions;
	}
}
