// Stand-in for the cocos2d-x engine's activity (a whole engine, not rebuilt here): it makes the
// GL view, offers it to b4SetContentView, shows it and keeps the activity for Cocos2dxHelper;
// the activity results that reach it are only logged.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

public class Cocos2dxActivity extends Activity {
	private static final String TAG = "Cocos2dxActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cocos2dxHelper.init(this);
		Cocos2dxGLSurfaceView view = new Cocos2dxGLSurfaceView(this);
		b4SetContentView(view);
		setContentView(view);
	}

	protected void b4SetContentView(View view) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
	}
}
