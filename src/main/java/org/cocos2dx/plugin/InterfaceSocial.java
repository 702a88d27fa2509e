package org.cocos2dx.plugin;

import java.util.Hashtable;

/**
 * Calls every social plugin implements. PluginType is an interface field, so it is implicitly
 * public, static and final.
 */
public interface InterfaceSocial {
	/**
	 * Plugin type id for social plugins; each plugin kind uses a distinct value.
	 */
	public final int PluginType = 2;

	public void configDeveloperInfo(Hashtable<String, String> cpInfo);
	public void submitScore(String leaderboardID, long score);
	public void showLeaderboard(String leaderboardID);
	public void unlockAchievement(Hashtable<String, String> achInfo);
	public void showAchievements();
	public void setDebugMode(boolean debug);
	public String getSDKVersion();
	public String getPluginVersion();
}
