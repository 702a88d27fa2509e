/*
 * Dialog button listener that forwards a click to DDZAlert.onClick on the Cocos2d-x GL thread
 * instead of the UI thread, passing the delegate, index and label given at construction.
 */
package com.quabezo.ddz.ui;

import android.content.DialogInterface;

import org.cocos2dx.lib.Cocos2dxHelper;

public class DDZAlertCallBack implements DialogInterface.OnClickListener {
	private long delegate;
	private int index;
	private String label;

	public DDZAlertCallBack(long delegate, int index, String label) {
		this.delegate = delegate;
		this.index = index;
		this.label = label;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		Cocos2dxHelper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				DDZAlert.onClick(delegate, index, label);
			}
		});
	}
}
