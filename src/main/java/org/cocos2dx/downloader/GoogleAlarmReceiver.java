/*
 * Handles alarm broadcasts by asking the expansion downloader marshaller to start
 * GoogleDownloaderService if files still need downloading.
 */
package org.cocos2dx.downloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

/**
 * Receives alarms and starts the download service if it is still required.
 */
public class GoogleAlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent,
					GoogleDownloaderService.class);
		} catch (PackageManager.NameNotFoundException e) {
			// A NameNotFoundException is only printed, and the broadcast then completes without
			// rethrowing.
			e.printStackTrace();
		}
	}
}
