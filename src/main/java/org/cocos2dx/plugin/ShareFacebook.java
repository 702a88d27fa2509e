package org.cocos2dx.plugin;

import android.content.Context;

public class ShareFacebook {

	/**
	 * Static, so getmAdapter gives the adapter constructed last, or null before any.
	 */
	private static ShareFacebook mAdapter = null;

	public ShareFacebook(Context context) {
		// The newest adapter is the one PluginFacebook reports share results for.
		mAdapter = this;
		PluginFacebook.getInstance(context);
	}

	public static ShareFacebook getmAdapter() {
		return mAdapter;
	}
}
