// Stand-in for the Facebook Android SDK's LoginManager (sign-in service, not rebuilt here): starts
// its sign-in screen for a result; an OK answer makes a token with the permissions asked for and
// the user that the answer's extras id, first_name and last_name give.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class LoginManager {
	public static final int REQUEST_CODE = 64206;
	private static final String[] USER_FIELDS = {"id", "first_name", "last_name"};
	private static LoginManager sInstance;
	private DefaultAudience mAudience;
	private LoginBehavior mBehavior;
	private ArrayList<String> mAsked = new ArrayList<>();

	public static LoginManager getInstance() {
		if (sInstance == null) {
			sInstance = new LoginManager();
		}
		return sInstance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		callbackManager.registerCallback(REQUEST_CODE, callback, data -> {
			Map<String, String> user = new HashMap<>();
			for (String field : USER_FIELDS) {
				String value = data == null ? null : data.getStringExtra(field);
				if (value != null) {
					user.put(field, value);
				}
			}
			// Every permission asked for counts as granted, whereas the SDK's token holds only
			// those the user accepted.
			AccessToken.setCurrentAccessToken(new AccessToken(mAsked, user));
			return new LoginResult();
		});
	}

	public void setDefaultAudience(DefaultAudience audience) {
		mAudience = audience;
	}

	public void setLoginBehavior(LoginBehavior behavior) {
		mBehavior = behavior;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		logIn(activity, permissions, "read");
	}

	public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
		logIn(activity, permissions, "publish");
	}

	private void logIn(Activity activity, Collection<String> permissions, String kind) {
		mAsked = new ArrayList<>(permissions);
		// Starts a screen by its own action rather than the SDK's login activity.
		activity.startActivityForResult(new Intent("com.facebook.stub.LOGIN")
				.putStringArrayListExtra("permissions", mAsked).putExtra("kind", kind)
				.putExtra("audience", String.valueOf(mAudience)).putExtra("behavior", String.valueOf(mBehavior)), REQUEST_CODE);
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
	}
}
