/*
 * Base class of PluginAppFly that only adds the per-instance PluginType 9.
 */
package org.cocos2dx.plugin;

public class InterfaceAppFly {
	
	public final int PluginType = 9;
	
	public InterfaceAppFly(){
	}
}
