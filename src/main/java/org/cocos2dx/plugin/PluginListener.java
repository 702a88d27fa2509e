package org.cocos2dx.plugin;

import android.content.Intent;

/**
 * PluginWrapper passes the activity's lifecycle and results to every listener.
 */
public interface PluginListener {
	public void onResume();
	public void onPause();
	public void onDestroy();

	/**
	 * Returns true when the result is not this plugin's, so that it may go on to the activity.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
