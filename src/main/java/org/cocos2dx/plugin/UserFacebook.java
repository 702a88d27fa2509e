package org.cocos2dx.plugin;

import android.content.Context;

public class UserFacebook {

	/**
	 * Holds the adapter constructed last, and null before the first.
	 */
	private static UserFacebook mAdapter = null;

	public UserFacebook(Context context) {
		// The newest adapter is the one PluginFacebook reports user results for.
		mAdapter = this;
		PluginFacebook.getInstance(context);
	}

	public static UserFacebook getmAdapter() {
		return mAdapter;
	}
}
