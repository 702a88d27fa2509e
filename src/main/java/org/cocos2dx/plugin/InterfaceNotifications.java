/*
 * Contract a notifications plugin implements to be configured and queried; its PluginType constant
 * is 7.
 */
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceNotifications {
	public final int PluginType = 7;
	
	public void setDebugMode(boolean debug);
	public void configDeveloperInfo(Hashtable<String, String> cpInfo);
	public String getPluginVersion();
}
