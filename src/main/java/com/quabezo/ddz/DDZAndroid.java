/*
 * Runs the game's Android activity on top of the Cocos2d-x activity. In onCreate it attaches
 * plugins, video playback, a shared web view and exit handling to this activity, and it forwards
 * lifecycle events to the plugin layer. Permission answers become native calls that pass the
 * device ID and a storage-write flag to the game; a refused phone permission gives an empty ID.
 * System bars are hidden when a navigation bar exists or focus returns, and onDestroy ends the
 * whole process after teardown.
 */
package com.quabezo.ddz;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.quabezo.ddz.ui.CommonWebView;
import com.quabezo.ddz.utils.PlayVideo;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.plugin.PluginWrapper;
import org.cocos2dx.util.ExitGameFunc;
import org.cocos2dx.util.ExpansionUtils;
import org.cocos2dx.util.SystemUI;

public class DDZAndroid extends Cocos2dxActivity {
    private static final String TAG = Cocos2dxActivity.class.getSimpleName();
	/**
	 * Static, so other classes reach the web view without an activity reference; each onCreate
	 * replaces it with a new instance bound to the new activity.
	 */
	public static CommonWebView commonWebView;
	static {
		// Runs once when the class is initialized, before any onCreate, so the native library is
		// loaded before the engine starts.
		System.loadLibrary("game");
	}
	public ExitGameFunc exitGameFunc = new ExitGameFunc();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called ahead of super.onCreate. The plugin setup below waits until after it, because
		// Cocos2d-x builds the GL surface view there and getInstance is read afterwards.
		ExpansionUtils.init(this);
		super.onCreate(savedInstanceState);

		ExitGameFunc.init(this);
		PluginWrapper.init(this);
		PluginWrapper.setGLSurfaceView(Cocos2dxGLSurfaceView.getInstance());
		PlayVideo.SetActivity(this);
		commonWebView = new CommonWebView();
		commonWebView.init(this);
	}
	@Override
	protected void b4SetContentView(View view){
		// Only devices that report a navigation bar get the bars hidden, and the listener is
		// installed on the same view that becomes the content view.
		if( SystemUI.checkDeviceHasNavigationBar( this ) )
		{
			SystemUI.hideSystemUIByView(view);
			SystemUI.setSystemUIListenerByView(view);
		}
	}
	@Override
	protected void onDestroy(){
        Log.e(TAG, "DDZAndroid onDestroy");
        ExitGameFunc.destroy();
        PluginWrapper.onDestroy();
		super.onDestroy();
        // Ends the process only after the plugins and the superclass have been torn down, so the
        // static web view and native state go with it.
        System.exit(0);
	}
	@Override
	protected void onPause() {
        Log.e(TAG, "DDZAndroid onPause");
		super.onPause();
        // A video still playing when the activity pauses is skipped rather than left to resume; a
        // finished video is left alone.
        if(!PlayVideo.isVideoFinished()) {
            PlayVideo.skipVideo();
        }
		PluginWrapper.onPause();
	}

	@Override
	protected void onResume() {
        Log.d(TAG, "DDZAndroid onResume");
		super.onResume();
		PluginWrapper.onResume();
        // Hides the system bars again through a timer each time the activity resumes.
        SystemUI.hideByTimer();
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The superclass only sees results the plugins report as not consumed
		if(PluginWrapper.onActivityResult(requestCode , resultCode , data))
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2098:
            {
                // An interrupted request gives no grant results, which counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // When granted, the device ID is read from TelephonyManager and handed to
                    // native code; when refused or interrupted, native code gets an empty string
                    // instead.
                    TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                    String imei = tm.getDeviceId();
                    Cocos2dxHelper.nativeSetImei(imei);
                } else {
                    Cocos2dxHelper.nativeSetImei("");
                }
                break;
            }
            case 2099:{
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Cocos2dxHelper.nativeSetWritePr(true);
                } else {
                    Toast.makeText(DDZAndroid.this, "请授予权限以储存资源文件", Toast.LENGTH_LONG).show();
                    if(ContextCompat.checkSelfPermission(DDZAndroid.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.shouldShowRequestPermissionRationale(DDZAndroid.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                        // Asks again under code 2099 while storage is still denied, so each
                        // refusal brings back the toast and the prompt; a refusal with "don't ask
                        // again" would be answered at once, so it only gets the toast.
                        ActivityCompat.requestPermissions(DDZAndroid.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2099);
                    }
                }
                break;
            }
            case 3000: {
                // Answers a combined request whose first result is the phone permission and whose
                // second is storage, so the request must list them in that order. Each half then
                // follows the same steps as codes 2098 and 2099.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                    String imei = tm.getDeviceId();
                    Cocos2dxHelper.nativeSetImei(imei);
                } else {
                    Cocos2dxHelper.nativeSetImei("");
                }

                // A missing second grant result counts as storage denied.
                if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Cocos2dxHelper.nativeSetWritePr(true);
                } else {
                    Toast.makeText(DDZAndroid.this, "请授予权限以储存资源文件", Toast.LENGTH_LONG).show();
                    if(ContextCompat.checkSelfPermission(DDZAndroid.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.shouldShowRequestPermissionRationale(DDZAndroid.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                        // The follow-up storage request goes out under 2099, so its answer lands
                        // in the storage-only case rather than here.
                        ActivityCompat.requestPermissions(DDZAndroid.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2099);
                    }
                }
                break;
            }
            default:
            {
                // Unknown request codes go to the superclass unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Acts only on gaining focus; losing focus leaves the system UI as it is.
        if(hasFocus)
            SystemUI.checkNHideSystemUI(DDZAndroid.this);
    }
}
