/*
 * Robolectric tests of the Google Play Games plugin: connecting, achievements and the leaderboard,
 * the advertising id, and the handling of sign-in failures and screen results. Static state (the
 * adapter, the plugin instance and the advertising id) is reset before each launch. Pausing and
 * resuming the launched activity drive disconnect and reconnect, and results are read from log
 * lines per tag.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;

import java.util.Hashtable;
import java.util.List;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.quabezo.ddz.DDZAndroid;
import com.quabezo.ddz.Game;
import com.quabezo.ddz.PlatformConfig;
import com.quabezo.ddz.define.SDKDefine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class PluginGoogleTest {
    /**
     * Each connect unlocks this achievement, so it is the first Achievements line after every
     * connect.
     */
    static final String FIRST = "unlock CgkIkojsvYgYEAIQAg";
    ActivityController<DDZAndroid> controller;
    DDZAndroid activity;
    SocialGooglePlay social;

    @Before
    public void setUp() {
        SocialGooglePlay.mAdapter = null;
        PluginGoogle.instance = null;
        PluginGoogle.mGAID = "";
        // The advertising id task runs at once; its result still comes back through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        controller = Game.launch();
        activity = controller.get();
        social = new SocialGooglePlay(activity);
        // Idling finishes the connection started at launch and delivers the advertising id.
        Game.idle();
    }

    static Hashtable<String, String> archive(String id) {
        Hashtable<String, String> info = new Hashtable<>();
        info.put("archiveId", id);
        return info;
    }

    @Test
    public void connectOnceUnlocksFirstAchievementReadsGaidAndFollowsPauseResume() throws Exception {
        // The advertising id is 36 hex digits and dashes and is also stored in the platform
        // config.
        assertTrue(PluginGoogle.mGAID.matches("[0-9a-f-]{36}"));
        assertEquals(PluginGoogle.mGAID, PlatformConfig.getConfigInfo(SDKDefine.LCT_GAID));
        assertEquals(List.of(FIRST), Game.log("Achievements"));

        // A second SocialGooglePlay leaves the first as adapter and does not connect again.
        new SocialGooglePlay(activity);
        Game.idle();
        assertSame(social, SocialGooglePlay.mAdapter);
        assertEquals(List.of("connect"), Game.log("GoogleApiClient"));

        // Pause disconnects and resume connects, which unlocks the first achievement a second
        // time.
        controller.pause().resume();
        Game.idle();
        assertEquals(List.of("connect", "disconnect", "connect"), Game.log("GoogleApiClient"));
        assertEquals(List.of(FIRST, FIRST), Game.log("Achievements"));
    }

    @Test
    public void unlockAndSubmitReachGamesOnlyWhileConnected() {
        social.unlockAchievement(archive("2"));
        // The board name is ignored and scores go to one fixed leaderboard; archive ids select the
        // achievement.
        social.submitScore("any board", 1200);
        assertEquals(List.of(FIRST, "unlock CgkIkojsvYgYEAIQBA"), Game.log("Achievements"));
        assertEquals(List.of("submitScore CgkIkojsvYgYEAIQBw 1200"), Game.log("Leaderboards"));

        controller.pause();
        ShadowLog.clear();
        social.unlockAchievement(archive("3"));
        social.submitScore("any board", 7);
        assertTrue(Game.log("Achievements").isEmpty());
        assertTrue(Game.log("Leaderboards").isEmpty());
        // While disconnected, each call logs "google not connected" once, so two calls give two
        // lines.
        assertEquals(2, java.util.Collections.frequency(Game.log("PluginGoogle"), "google not connected"));
    }

    @Test
    public void showScreensStartFor778899WhenConnectedElseOnlyConnect() {
        social.submitScore("", 5000);
        social.showAchievements();
        IntentForResult shown = shadowOf(activity).getNextStartedActivityForResult();
        // Both screens use request code 778899, and the leaderboard intent carries the 5000 just
        // submitted.
        assertEquals(778899, shown.requestCode);
        assertTrue(shown.intent.getStringArrayListExtra("unlocked").contains("CgkIkojsvYgYEAIQAg"));
        social.showLeaderboard("");
        shown = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(778899, shown.requestCode);
        assertEquals("CgkIkojsvYgYEAIQBw", shown.intent.getStringExtra("leaderboardId"));
        assertEquals(5000, shown.intent.getLongExtra("score", 0));

        controller.pause();
        ShadowLog.clear();
        // While disconnected, these calls start no screen and only connect, once per call; the
        // idle lets the connection finish.
        social.showAchievements();
        social.showLeaderboard("");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(List.of("connect", "connect"), Game.log("GoogleApiClient"));
        Game.idle();
        assertEquals(List.of(FIRST), Game.log("Achievements"));
    }

    @Test
    public void signInFailureResolvesOnceOrShowsErrorAndResultsAreRouted() {
        PluginGoogle google = PluginGoogle.instance;
        PendingIntent signIn = PendingIntent.getActivity(activity, 0, new Intent("sign-in"),
                PendingIntent.FLAG_IMMUTABLE);
        // A failure with a resolution starts it for result with code 9001; a second failure starts
        // nothing while that one is pending.
        google.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, signIn));
        Object request = shadowOf(activity).getLastIntentSenderRequest();
        assertEquals(9001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        google.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, signIn));
        assertSame(request, shadowOf(activity).getLastIntentSenderRequest());

        controller.pause();
        ShadowLog.clear();
        // A 9001 result reconnects and returns false. RESULT_RECONNECT_REQUIRED at 778899
        // disconnects and also returns false, while the other results here return true.
        assertFalse(google.onActivityResult(9001, Activity.RESULT_OK, null));
        Game.idle();
        assertEquals(List.of(FIRST), Game.log("Achievements"));
        assertFalse(google.onActivityResult(778899, GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED, null));
        assertEquals(List.of("connect", "disconnect"), Game.log("GoogleApiClient"));
        assertTrue(google.onActivityResult(778899, Activity.RESULT_CANCELED, null));
        assertTrue(google.onActivityResult(1001, Activity.RESULT_OK, null));

        // Without a resolution, an error dialog is shown; its message contains 4, the value of
        // SIGN_IN_REQUIRED.
        new PluginGoogle(activity).onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, null));
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        assertTrue(shadowOf(error).getMessage().toString().contains("4"));

        signIn.cancel();
        ShadowLog.clear();
        // When the resolution's PendingIntent has been cancelled, the plugin falls back to
        // connecting again.
        new PluginGoogle(activity).onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, signIn));
        assertEquals(List.of("connect"), Game.log("GoogleApiClient"));
    }
}
