package com.quabezo.ddz.ui;

import android.app.Activity;
import android.app.AlertDialog;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * The alert the game asks for. Each button answers the game through its own DDZAlertCallBack.
 */
public class DDZAlert {
	/**
	 * Shows title, message and up to three buttons, in the order positive, negative, neutral; the
	 * button at index i reports i and its label to delegate.
	 */
	public static void showAlert(final String title, final String message, final String[] buttons, final long delegate) {
		// showAlert may be called from any thread, so the dialog is built and shown on the UI
		// thread.
		final Activity activity = Cocos2dxHelper.getActivity();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Back and outside taps do not close it, so it ends only through one of its
				// buttons.
				AlertDialog.Builder builder = new AlertDialog.Builder(activity)
						.setTitle(title)
						.setMessage(message)
						.setCancelable(false);
				if (buttons.length > 0) {
					builder.setPositiveButton(buttons[0], new DDZAlertCallBack(delegate, 0, buttons[0]));
				}
				if (buttons.length > 1) {
					builder.setNegativeButton(buttons[1], new DDZAlertCallBack(delegate, 1, buttons[1]));
				}
				if (buttons.length > 2) {
					builder.setNeutralButton(buttons[2], new DDZAlertCallBack(delegate, 2, buttons[2]));
				}
				builder.show();
			}
		});
	}

	/**
	 * Gets the delegate unchanged, with the pressed button's index and label.
	 */
	static native void onClick(long delegate, int index, String label);
}
