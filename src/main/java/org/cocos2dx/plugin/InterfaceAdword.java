/*
 * Base class of PluginAdword that only adds the per-instance PluginType 8.
 */
package org.cocos2dx.plugin;

public class InterfaceAdword {
	
	public final int PluginType = 8;
	
	public InterfaceAdword(){}
}
