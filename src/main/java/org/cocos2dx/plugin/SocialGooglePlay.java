/*
 * Adapts the InterfaceSocial calls onto the shared PluginGoogle instance. The constructor posts to
 * the main thread, where the first adapter is stored in the static mAdapter and PluginGoogle is
 * configured only that once. Leaderboard IDs passed in are ignored because PluginGoogle uses fixed
 * IDs, and achievements arrive as a numeric "archiveId" string.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;

import java.util.Hashtable;

public class SocialGooglePlay implements InterfaceSocial {

	private Context mContext = null;
	static InterfaceSocial mAdapter = null;

	public SocialGooglePlay(Context context) {
		mContext = context;
		PluginWrapper.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				// Later instances skip this block, so configure, and with it listener registration
				// and the first connect, runs once per process.
				if (mAdapter == null) {
					mAdapter = SocialGooglePlay.this;
					PluginGoogle.getInstance(mContext).configure();
				}

			}
		});
	}

	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {

	}

	private Context getContext() {
		return mContext;
	}

	private Activity getActivity() {
		return (Activity) mContext;
	}

	public void submitScore(String leaderboardID, long score) {
		PluginGoogle.getInstance(mContext).submitScore(score);
	}

	public void showLeaderboard(String leaderboardID) {
		PluginGoogle.getInstance(mContext).showLeaderboards();
	}

	public void unlockAchievement(Hashtable<String, String> achInfo) {

		String strArchiveId = achInfo.get("archiveId");
		// A missing or non-numeric "archiveId" makes parseInt throw NumberFormatException here.
		int arcId = Integer.parseInt(strArchiveId);
		PluginGoogle.getInstance(mContext).unlockAchievements(arcId);

	}

	public void showAchievements() {
		PluginGoogle.getInstance(mContext).showArchivements();
	}

	public void setDebugMode(boolean debug) {

	}

	public String getSDKVersion() {

		return "1.0.0";

	}

	public String getPluginVersion() {
		return "1.0.0";
	}

}
