package org.cocos2dx.downloader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quabezo.ddz.downloader.R;

import org.cocos2dx.util.ExpansionUtils;

/**
 * Download screen opened by ExpansionUtils.startDownload (request 1001). It runs
 * GoogleDownloaderService for the expansion file, shows progress and state, and returns
 * RESULT_OK once the file is delivered, RESULT_CANCELED when the user cancels.
 */
public class GoogleDownloaderActivity extends Activity {
	private TextView mStatusText;
	private TextView mProgressPercent;
	private ProgressBar mProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mStatusText = (TextView) findViewById(R.id.statusText);
		mProgressPercent = (TextView) findViewById(R.id.progressAsPercentage);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Stopping the service sets its cancel flag, and a cancelled download neither
				// reports nor schedules a retry.
				stopService(new Intent(GoogleDownloaderActivity.this, GoogleDownloaderService.class));
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		mStatusText.setText(R.string.state_connecting);
		// Reports come on the download thread; the views are updated on the UI thread.
		ResultReceiver receiver = new ResultReceiver(null) {
			@Override
			protected void onReceiveResult(final int resultCode, final Bundle data) {
				runOnUiThread(new Runnable() {
					public void run() {
						onDownloadStatus(resultCode, data.getLong(GoogleDownloaderService.KEY_DONE),
								data.getLong(GoogleDownloaderService.KEY_TOTAL));
					}
				});
			}
		};
		// These extras are copied into the retry alarm, so a retried download reports to this same
		// receiver.
		Intent service = new Intent(this, GoogleDownloaderService.class);
		service.putExtra(GoogleDownloaderService.EXTRA_URL, ExpansionUtils.getObbFileURL());
		service.putExtra(GoogleDownloaderService.EXTRA_PATH, ExpansionUtils.getFileFullPathName());
		service.putExtra(GoogleDownloaderService.EXTRA_SIZE, ExpansionUtils.getExpMainBytes());
		service.putExtra(GoogleDownloaderService.EXTRA_RECEIVER, receiver);
		startService(service);
	}

	private void onDownloadStatus(int status, long done, long total) {
		// Reports can still arrive after cancel or completion has finished the screen; they are
		// ignored.
		if (isFinishing()) return;
		// For example, 52,428,800 done of 104,857,600 gives 50. A total of 0, or -1 for an unknown
		// size, shows 0%.
		int percent = total > 0 ? (int) (done * 100 / total) : 0;
		mProgressBar.setProgress(percent);
		mProgressPercent.setText(percent + "%");
		// A completion that expansionFilesDelivered does not confirm is shown as failed, and the
		// screen stays open.
		if (status == GoogleDownloaderService.STATUS_PROGRESS) {
			mStatusText.setText(R.string.state_downloading);
		} else if (status == GoogleDownloaderService.STATUS_COMPLETED
				&& ExpansionUtils.expansionFilesDelivered()) {
			mStatusText.setText(R.string.state_completed);
			setResult(RESULT_OK);
			finish();
		} else {
			// A failed download is retried by the alarm, whose reports reach this screen too.
			mStatusText.setText(R.string.state_failed);
		}
	}
}
