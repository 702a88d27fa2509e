/*
 * Implements a press-twice-to-exit rule. The first call shows a toast and opens a 2-second window,
 * and a second call inside that window exits through exitGame. init must be given an Activity
 * before any call.
 */
package org.cocos2dx.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.plugin.PluginWrapper;

public class ExitGameFunc {
	private static Context sContext = null;

	private static Timer exitTimer = new Timer();
	/**
	 * Volatile because the Timer thread clears it while the UI thread reads it.
	 */
	private static volatile boolean backTick = false;

	public static void init(Context context) {
		sContext = context;
	}

	public static void exitWarnByNormal() {
		Toast.makeText(sContext, ResourceUtils.getAppResource(ResourceUtils.ResType.RT_STRING, "app_exit_if_once_more"), Toast.LENGTH_SHORT).show();

		// Example: press at t=0 arms the timer; press at t=1.5s finds it true and exits; press at
		// t=2.5s finds it cleared and re-arms.
		if (!backTick) {
			backTick = true;
			exitTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					Log.w("ExitGameFunc", "TimerTask run");
					backTick = false;
				}
			}, 2000);
		} else {
			exitGame();
		}
	}

	public static void exitGame() {
		Activity act = (Activity)sContext;
		act.finish();
		// Plugins are torn down before System.exit ends the process.
		destroy();
		PluginWrapper.onDestroy();
		System.exit(0);
	}

	public static void destroy() {
		backTick = false;
		sContext = null;
		exitTimer.cancel();
		exitTimer = null;
	}
}
