package org.cocos2dx.plugin;

public class UserWrapper {

	/**
	 * Hands a user plugin's result to the game on the GL thread, named by the adapter's class.
	 */
	public static void onActionResult(Object adapter, final int code, final String msg) {
		// adapter must not be null. Its class name tells the native side which plugin answered.
		final String className = adapter.getClass().getName();
		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeOnActionResult(className, code, msg);
			}
		});
	}

	private static native void nativeOnActionResult(String className, int ret, String msg);
}
