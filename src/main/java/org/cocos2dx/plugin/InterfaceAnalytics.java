package org.cocos2dx.plugin;

/**
 * Holds only the Analytics PluginType; instances carry no other state.
 */
public class InterfaceAnalytics {
	
	/**
	 * Fixed plugin type id for the Analytics plugin; other plugins use different ids.
	 */
	public final int PluginType = 4;
	
	public InterfaceAnalytics(){}
}
