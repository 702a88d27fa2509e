package com.quabezo.ddz.utils;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.VideoView;

/**
 * Plays one video at a time in a full-screen VideoView laid over the game.
 */
public class PlayVideo {
	/**
	 * SetActivity must run before playVideo or skipVideo, which use the activity without a null
	 * check.
	 */
	private static Activity sActivity = null;
	private static VideoView sVideoView = null;
	private static boolean sFinished = true;

	public static void SetActivity(Activity activity) {
		sActivity = activity;
	}

	public static void playVideo(final String path) {
		// Set before the post, so isVideoFinished reads false at once, even before the view is on
		// screen.
		sFinished = false;
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sVideoView = new VideoView(sActivity);
				sVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						// Completion goes through skipVideo, so the view is removed as on a skip.
						skipVideo();
					}
				});
				sActivity.addContentView(sVideoView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				sVideoView.setVideoPath(path);
				sVideoView.start();
			}
		});
	}

	/**
	 * True when nothing plays: before any video, after its completion or after a skip.
	 */
	public static boolean isVideoFinished() {
		return sFinished;
	}

	public static void skipVideo() {
		// Set at once; the view itself is removed later, on the UI thread.
		sFinished = true;
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Null when nothing plays or a skip already removed the view, so a repeated skip
				// does nothing.
				if (sVideoView != null) {
					sVideoView.stopPlayback();
					((ViewGroup) sVideoView.getParent()).removeView(sVideoView);
					sVideoView = null;
				}
			}
		});
	}
}
