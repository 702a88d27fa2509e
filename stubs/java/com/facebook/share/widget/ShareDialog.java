// Stand-in for the Facebook Android SDK's ShareDialog (share service, not rebuilt here): starts
// its share screen for a result with the content.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
	public static final int REQUEST_CODE = 64207;
	private final Activity mActivity;

	public ShareDialog(Activity activity) {
		mActivity = activity;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		callbackManager.registerCallback(REQUEST_CODE, callback, data -> new Sharer.Result());
	}

	public void show(ShareLinkContent content) {
		mActivity.startActivityForResult(new Intent("com.facebook.stub.SHARE")
				.putExtra("title", content.title).putExtra("description", content.description)
				.putExtra("link", String.valueOf(content.link)).putExtra("image", String.valueOf(content.image)), REQUEST_CODE);
	}
}
