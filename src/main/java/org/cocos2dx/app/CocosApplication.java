/*
 * Keeps the application object in a static field, set in onCreate, so code without a Context can
 * look up resource ids by name.
 */
package org.cocos2dx.app;

import android.app.Application;

public class CocosApplication extends Application {

	private static CocosApplication app;
	public static CocosApplication getInstance() {
		return app;
	}
	public static int getResourceId(String name, String type) {
			if(app==null){
				getInstance();
			}
			// getIdentifier returns 0 when no resource matches the name and type.
			return app.getResources().getIdentifier(name, type,  app.getPackageName());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
	}
}
