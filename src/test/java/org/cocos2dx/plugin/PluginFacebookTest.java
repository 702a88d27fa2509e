/*
 * Robolectric tests of the Facebook plugin's sign-in, share, score and Graph calls. Each flow
 * opens a Facebook screen for a result; answer finds that screen, checks its action and feeds back
 * the result a user would give. The plugin's reports to native code are then read in order from
 * Game.nativeLog. An "error" extra in an answer counts as a failure whatever the result code, so
 * error builds those answers. The current token is static, so every test starts by logging out.
 */
package org.cocos2dx.plugin;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.quabezo.ddz.DDZAndroid;
import com.quabezo.ddz.Game;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PluginFacebookTest {
    static final String LOGIN = "com.facebook.stub.LOGIN", SHARE = "com.facebook.stub.SHARE";
    /**
     * Prefixes of the native report lines; each report adds a result code and a message.
     */
    static final String USER_RESULT = "UserWrapper.nativeOnActionResult(org.cocos2dx.plugin.UserFacebook, ";
    static final String SHARE_RESULT = "ShareWrapper.nativeOnShareResult(org.cocos2dx.plugin.ShareFacebook, ";
    DDZAndroid activity;
    PluginFacebook fb;

    @Before
    public void startGameLoggedOut() {
        // Logout clears a token left by an earlier test, and both wrappers are built because the
        // reports below name them.
        activity = Game.start();
        fb = new PluginFacebook(activity);
        fb.logout();
        new UserFacebook(activity);
        new ShareFacebook(activity);
    }

    static void settle() {
        // Runs main-looper tasks due within 200 ms of fake time, so work the plugin posts, delayed
        // or not, is done before any check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Answers the Facebook screen the game opened, as the user would; returns that screen. */
    Intent answer(String action, int resultCode, Intent data) {
        // Settling first lets a posted startActivityForResult happen; settling after runs the
        // callbacks the result posts.
        settle();
        IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, screen.intent.getAction());
        shadowOf(activity).receiveResult(screen.intent, resultCode, data);
        settle();
        return screen.intent;
    }

    static Intent error(String message) {
        return new Intent().putExtra("error", message);
    }

    /**
     * share maps these keys to the share screen's title, description, link and image extras.
     */
    static Hashtable<String, String> post() {
        Hashtable<String, String> info = new Hashtable<>();
        info.put("message", "I won");
        info.put("downloadText", "Play too");
        info.put("appUrl", "https://example.com/app");
        info.put("imgURL", "https://example.com/a.png");
        return info;
    }

    void logIn() {
        fb.login();
        answer(LOGIN, RESULT_OK, null);
        // Clear so a test's assertions see only what follows sign-in.
        ShadowLog.clear();
    }

    @Test
    public void loginOkThenLiveTokenReportsSuccessAndLogoutEndsIt() {
        assertFalse(fb.isLoggedIn());
        fb.login();
        Intent screen = answer(LOGIN, RESULT_OK, null);
        assertEquals(List.of("public_profile", "user_friends", "email"), screen.getStringArrayListExtra("permissions"));
        assertTrue(fb.isLoggedIn());
        // A login with a live token opens no screen but reports success again, hence two success
        // lines.
        fb.login();
        settle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(List.of(USER_RESULT + "0, Login Successful)", USER_RESULT + "0, Login Successful)"), Game.nativeLog());
        fb.logout();
        assertFalse(fb.isLoggedIn());
    }

    static Intent user(String id, String firstName, String lastName) {
        return new Intent().putExtra("id", id).putExtra("first_name", firstName).putExtra("last_name", lastName);
    }

    @Test
    public void loginOkWithAUserRetrievesThePlayerInfoForTheCallbackAskedFor() {
        fb.login();
        // An answer with user fields adds a second report, retrieved_player_info, and stores the
        // id and names for the getters.
        answer(LOGIN, RESULT_OK, user("1001", "Ada", "Lovelace"));
        assertEquals(List.of(USER_RESULT + "0, Login Successful)", USER_RESULT + "0, retrieved_player_info)"), Game.nativeLog());
        assertEquals("1001", fb.getPlayerId("id"));
        assertEquals("Ada", fb.getPlayerFirstName());
        assertEquals("Lovelace", fb.getPlayerLastName());
        ShadowLog.clear();
        // Unlike login, this opens the sign-in screen although a token is live. With
        // kFBPermissionCallback, the player info report goes to the share wrapper as its second
        // line.
        fb.logInWithReadPermissions("public_profile", PluginFacebook.kFBPermissionCallback);
        answer(LOGIN, RESULT_OK, user("1002", "Alan", "Turing"));
        assertEquals(SHARE_RESULT + "0, retrieved_player_info)", Game.nativeLog().get(1));
        assertEquals("Turing", fb.getPlayerLastName());
    }

    @Test
    public void loginOkWithoutAUserLeavesThePlayerInfoAsItWas() {
        fb.login();
        answer(LOGIN, RESULT_OK, user("1001", "Ada", "Lovelace"));
        fb.logout();
        ShadowLog.clear();
        fb.login();
        // An answer without user fields keeps the info from the earlier sign-in, even across
        // logout.
        answer(LOGIN, RESULT_OK, null);
        assertEquals(List.of(USER_RESULT + "0, Login Successful)"), Game.nativeLog());
        assertEquals("1001", fb.getPlayerId("id"));
        assertEquals("Ada", fb.getPlayerFirstName());
        assertEquals("Lovelace", fb.getPlayerLastName());
    }

    @Test
    public void loginCancelOrErrorReportsFailure() {
        fb.login();
        answer(LOGIN, RESULT_CANCELED, null);
        fb.login();
        // A cancel without data reports code 1 "Login Cancle!". With an error extra, the message
        // is shown as a toast and the report is "Login Failed".
        answer(LOGIN, RESULT_CANCELED, error("no network"));
        assertEquals("no network", ShadowToast.getTextOfLatestToast());
        assertFalse(fb.isLoggedIn());
        assertEquals(List.of(USER_RESULT + "1, Login Cancle!)", USER_RESULT + "1, Login Failed)"), Game.nativeLog());
    }

    @Test
    public void shareLogsInFirstThenEachAnswerReportsItsCode() {
        // While logged out, share signs in first and opens the share screen only after sign-in
        // succeeds.
        fb.share(post());
        answer(LOGIN, RESULT_OK, null);
        Intent screen = answer(SHARE, RESULT_OK, null);
        assertEquals("I won", screen.getStringExtra("title"));
        assertEquals("Play too", screen.getStringExtra("description"));
        assertEquals("https://example.com/app", screen.getStringExtra("link"));
        assertEquals("https://example.com/a.png", screen.getStringExtra("image"));
        fb.share(post());
        // Share answers report 0 for success, 2 for cancelled and 1 for error; an error extra wins
        // over RESULT_OK.
        answer(SHARE, RESULT_CANCELED, null);
        fb.share(post());
        answer(SHARE, RESULT_OK, error("post refused"));
        assertEquals("post refused", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(SHARE_RESULT + "0, Share success)", SHARE_RESULT + "2, Share cancelled)",
                SHARE_RESULT + "1, Share Error)"), Game.nativeLog());
    }

    @Test
    public void pendingShareFailsWhenItsLoginFailsOrIsCancelled() {
        fb.share(post());
        // A failed or cancelled sign-in ends the waiting share with code 1 and opens no share
        // screen; a later login still works, as the third line shows.
        answer(LOGIN, RESULT_CANCELED, error("denied"));
        assertEquals("denied", ShadowToast.getTextOfLatestToast());
        fb.share(post());
        answer(LOGIN, RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(List.of(SHARE_RESULT + "1, Share Error)", SHARE_RESULT + "1, Share Cancle!)"), Game.nativeLog());
        fb.login();
        answer(LOGIN, RESULT_OK, null);
        assertEquals(USER_RESULT + "0, Login Successful)", Game.nativeLog().get(2));
    }

    @Test
    public void shareScorePostsOnlyAHigherScore() {
        logIn();
        // shareScore posts a score only when it beats the last one, yet reports code 4 for every
        // call, including the second 100, which posts nothing.
        fb.shareScore(100);
        settle();
        fb.shareScore(100);
        settle();
        fb.shareScore(250);
        settle();
        List<String> posts = new ArrayList<>();
        for (String line : Game.log("GraphRequest")) {
            // Other Graph requests are logged too, so only the POSTs are kept.
            if (line.startsWith("executeAsync(POST")) posts.add(line);
        }
        assertEquals(List.of("executeAsync(POST me/scores, Bundle[{}], {\"score\":100})",
                "executeAsync(POST me/scores, Bundle[{}], {\"score\":250})"), posts);
        fb.shareScore(300);
        // The request runs after settle, when the token is already gone, so it reports code 5
        // instead of posting.
        fb.logout();
        settle();
        assertEquals(List.of(SHARE_RESULT + "4, score submit succesful)", SHARE_RESULT + "4, score submit succesful)",
                SHARE_RESULT + "4, score submit succesful)", SHARE_RESULT + "5, no live access token for me/scores)"),
                Game.nativeLog());
    }

    @Test
    public void apiSendsPostDeleteOrGetAsTheMethodMaps() {
        logIn();
        Map<String, String> params = Map.of("message", "hi");
        // POST and DELETE go through as named, and any other method, here lowercase "get", becomes
        // GET; the path loses its leading slash.
        fb.api("/me/feed", "POST", params, "t");
        fb.api("/me/feed", "DELETE", params, "t");
        fb.api("/me/feed", "get", params, "t");
        settle();
        assertEquals(List.of("executeAsync(POST me/feed, Bundle[{message=hi}], null)",
                "executeAsync(DELETE me/feed, Bundle[{message=hi}], null)",
                "executeAsync(GET me/feed, Bundle[{message=hi}], null)"), Game.log("GraphRequest"));
    }

    @Test
    public void appEventsReachTheLoggerWithTypedParameters() throws Exception {
        ShadowLog.clear();
        fb.logEvent("start");
        fb.logEvent("win", new JSONObject("{\"fb\":{\"lvl\":{\"t\":\"int\",\"v\":3},\"ok\":{\"t\":\"bool\",\"v\":true},"
                + "\"f\":{\"t\":\"float\",\"v\":1.5},\"d\":{\"t\":\"double\",\"v\":2.25},\"s\":{\"t\":\"string\",\"v\":\"x\"}}}"));
        // logPurchase takes the amount from Cash and the currency from Currency. Typed parameters
        // are logged sorted by key with their Java types.
        fb.logPurchase("buy", new JSONObject("{\"fb\":{\"Cash\":{\"v\":2.5},\"Currency\":{\"v\":\"USD\"}}}"));
        assertEquals(List.of("logEvent(start)", "logEvent(win, d=2.25:Double, f=1.5:Float, lvl=3:Integer, ok=true:Boolean, s=x:String)",
                "logPurchase(2.5, USD)"), Game.log("AppEventsLogger"));
    }
}
