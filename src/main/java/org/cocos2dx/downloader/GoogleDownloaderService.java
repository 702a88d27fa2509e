package org.cocos2dx.downloader;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.Log;

import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the expansion file from EXTRA_URL to EXTRA_PATH on a worker thread and reports to the
 * EXTRA_RECEIVER of the download screen. A failed download (not a missing URL or path, nor a
 * cancel) schedules a retry through GoogleAlarmReceiver with the same extras.
 */
public class GoogleDownloaderService extends Service {
	private static final String TAG = GoogleDownloaderService.class.getSimpleName();
	public static final String EXTRA_URL = "url";
	public static final String EXTRA_PATH = "path";
	public static final String EXTRA_SIZE = "size";
	public static final String EXTRA_RECEIVER = "receiver";
	public static final int STATUS_PROGRESS = 1;
	public static final int STATUS_COMPLETED = 2;
	public static final int STATUS_FAILED = 3;
	public static final String KEY_DONE = "done";
	public static final String KEY_TOTAL = "total";
	/**
	 * 60,000 ms, one minute.
	 */
	public static final long RETRY_DELAY_MS = 60 * 1000;

	/**
	 * Written by onDestroy on the main thread and read by the download thread.
	 */
	private volatile boolean mCancelled = false;
	private Thread mThread = null;

	@Override
	public IBinder onBind(Intent intent) {
		// Only started, never bound.
		return null;
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		// One download at a time: a start while one runs (e.g. an early alarm) is dropped.
		if (intent == null || (mThread != null && mThread.isAlive())) {
			// Not restarted after the process is killed; retries come only from the alarm.
			return START_NOT_STICKY;
		}
		mThread = new Thread(new Runnable() {
			public void run() {
				download(intent);
				// stopSelf runs on the main thread once download returns, whatever the outcome.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						stopSelf();
					}
				});
			}
		}, TAG);
		mThread.start();
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// stopService from the screen's cancel button ends the running download.
		mCancelled = true;
		super.onDestroy();
	}

	private void download(Intent intent) {
		String url = intent.getStringExtra(EXTRA_URL);
		String path = intent.getStringExtra(EXTRA_PATH);
		// -1 when the size is missing.
		long size = intent.getLongExtra(EXTRA_SIZE, -1);
		ResultReceiver receiver = intent.getParcelableExtra(EXTRA_RECEIVER);
		// No retry here, because the same extras would fail the same way.
		if (url == null || url.isEmpty() || path == null || path.isEmpty()) {
			Log.w(TAG, "nothing to download from '" + url + "' to '" + path + "'");
			report(receiver, STATUS_FAILED, 0, size);
			return;
		}
		File file = new File(path);
		// The path is Helpers.generateSaveFileName of the OBB name, so the check uses that name.
		if (Helpers.doesFileExist(this, file.getName(), size, true)) {
			report(receiver, STATUS_COMPLETED, size, size);
			return;
		}
		// Bytes go to a .part file first, so the final name exists only for a complete download.
		File part = new File(path + ".part");
		long done = 0;
		file.getParentFile().mkdirs();
		try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
			byte[] buf = new byte[8192];
			int len;
			long reported = 0;
			// The cancel flag is checked once per buffer of up to 8 KiB; read gives -1 at the end
			// of the stream.
			while (!mCancelled && (len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
				done += len;
				// Reports about once per percent, not once per buffer.
				if (done - reported >= size / 100) {
					reported = done;
					report(receiver, STATUS_PROGRESS, done, size);
				}
			}
		} catch (IOException e) {
			Log.w(TAG, "download of " + url + " failed", e);
		}
		// Only an exact byte count is complete, so with size -1 no download can complete.
		if (!mCancelled && done == size && part.renameTo(file)) {
			report(receiver, STATUS_COMPLETED, done, size);
			return;
		}
		// A cancelled download also drops its partial file, then ends without a report.
		part.delete();
		Log.w(TAG, "got " + done + " of " + size + " bytes from " + url);
		if (!mCancelled) {
			report(receiver, STATUS_FAILED, done, size);
			scheduleRetry(intent);
		}
	}

	private void scheduleRetry(Intent intent) {
		Intent retry = new Intent(this, GoogleAlarmReceiver.class);
		retry.putExtras(intent);
		// Request code 0 with FLAG_UPDATE_CURRENT keeps a single pending retry whose extras are
		// replaced by the latest.
		PendingIntent pending = PendingIntent.getBroadcast(this, 0, retry,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarms = (AlarmManager) getSystemService(ALARM_SERVICE);
		// RTC_WAKEUP fires even while the device sleeps.
		alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + RETRY_DELAY_MS, pending);
	}

	private static void report(ResultReceiver receiver, int status, long done, long total) {
		// A start without a receiver still downloads, but reports nothing.
		if (receiver == null) return;
		Bundle data = new Bundle();
		data.putLong(KEY_DONE, done);
		data.putLong(KEY_TOTAL, total);
		receiver.send(status, data);
	}
}
