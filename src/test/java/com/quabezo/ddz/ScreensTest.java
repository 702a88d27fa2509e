/*
 * Drives the game's Java-side screens and helpers under Robolectric: config lookup, the two web
 * views, the native alert, the video overlay and the double-back exit. Each test starts the
 * activity through Game, calls the static entry points the game uses, runs the main looper with
 * Game.idle so that posted UI work happens, then checks views, started intents, toasts and logged
 * lines. Because work is posted, assertions made before Game.idle see the state from before that
 * work.
 */
package com.quabezo.ddz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.security.Permission;
import java.util.List;

import com.quabezo.ddz.define.SDKDefine;
import com.quabezo.ddz.ui.CommonWebView;
import com.quabezo.ddz.ui.DDZAlert;
import com.quabezo.ddz.ui.SimpleWebView;
import com.quabezo.ddz.utils.PlayVideo;

import org.cocos2dx.plugin.PluginGoogle;
import org.cocos2dx.plugin.PluginWrapper;
import org.cocos2dx.util.ExitGameFunc;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void configGivesEveryKeysValue() throws Exception {
        // Each key indexes expected directly, so the keys from LCT_LOGIN_MODE up to, but not
        // including, LCT_GAID must fall within these 26 entries.
        String[] expected = {"", "11621", "1.1.6", "5", "3018", "3018", "31302", "32", "3",
                "http://privacy.example/privacy.html", "", "http://login.example/client_login_api.php ",
                "0", "0", "", "", "4", "", "", "tencentPayCoin", "", "", "", "3", "", "0"};
        for (int key = SDKDefine.LCT_LOGIN_MODE; key < SDKDefine.LCT_GAID; key++) {
            assertEquals("key " + key, expected[key], PlatformConfig.getConfigInfo(key));
        }
        // The GAID key gives whatever PluginGoogle.mGAID holds at the time of the call, so setting
        // it just before changes the answer.
        PluginGoogle.mGAID = "gaid-1";
        assertEquals("gaid-1", PlatformConfig.getConfigInfo(SDKDefine.LCT_GAID));
    }

    @Test
    public void commonWebViewShowsLoadsRemovesAndOpens() {
        DDZAndroid activity = Game.start();
        ViewGroup layer = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
        // The arguments become the left and top margins, width and height, as the assertion below
        // traces with 10, 20, 300 and 200.
        CommonWebView.displayWebView(10, 20, 300, 200);
        Game.idle();
        // The web view goes into the layer at child 1 of content, the one above the engine.
        WebView web = (WebView) layer.getChildAt(0);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) web.getLayoutParams();
        assertArrayEquals(new int[] {10, 20, 300, 200}, new int[] {lp.leftMargin, lp.topMargin, lp.width, lp.height});
        // Background color 0 is fully transparent, so the engine shows around the page.
        assertEquals(0, shadowOf(web).getBackgroundColor());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        CommonWebView.updateURL("http://127.0.0.1/news.html");
        Game.idle();
        assertEquals("http://127.0.0.1/news.html", shadowOf(web).getLastLoadedUrl());

        CommonWebView.removeWebView();
        // A second remove with nothing shown must not throw.
        CommonWebView.removeWebView();
        Game.idle();
        assertEquals(0, layer.getChildCount());

        // openUrl starts an ACTION_VIEW activity for the address instead of loading it in the web
        // view.
        CommonWebView.openUrl("http://127.0.0.1/help");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("http://127.0.0.1/help"), opened.getData());
    }

    @Test
    public void simpleWebViewWithCloseButtonAndPlacedView() {
        DDZAndroid activity = Game.start();
        // Even with its activity set to null, the view is expected below in the running activity's
        // content.
        SimpleWebView.setActivity(null);
        SimpleWebView view = (SimpleWebView) SimpleWebView.getInstance();
        // Removing first makes the test begin with no earlier layer.
        view.removeWebView();
        // The two-argument form gives the size only; the layer it adds is the last child of
        // content.
        view.displayWebView(800, 600);
        Game.idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        RelativeLayout layer = (RelativeLayout) content.getChildAt(content.getChildCount() - 1);
        assertEquals(800, layer.getChildAt(0).getLayoutParams().width);
        // The close button is the layer's second child, has a background, and is pinned to the top
        // right.
        Button close = (Button) layer.getChildAt(1);
        assertNotNull(close.getBackground());
        int[] rules = ((RelativeLayout.LayoutParams) close.getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);

        // Closing removes both the page and the button and plays one sound effect; get(0) holds
        // because Game.launch cleared the log.
        close.performClick();
        Game.idle();
        assertEquals(0, layer.getChildCount());
        assertEquals("playEffect button6.mp3 loop=false", ShadowLog.getLogsForTag("Cocos2dxHelper").get(0).msg);
        view.removeWebView();

        view.displayWebView(5, 6, 100, 50);
        // A second display replaces the first rather than adding a view: one child remains, placed
        // by the later call at left 7.
        view.displayWebView(7, 8, 120, 60);
        // updateURL loads into whichever view is current.
        view.updateURL("http://127.0.0.1/rules.html");
        Game.idle();
        assertEquals(1, layer.getChildCount());
        WebView web = (WebView) layer.getChildAt(0);
        assertEquals(7, ((RelativeLayout.LayoutParams) web.getLayoutParams()).leftMargin);
        assertEquals("http://127.0.0.1/rules.html", shadowOf(web).getLastLoadedUrl());
        view.removeWebView();
        Game.idle();
    }

    @Test
    public void alertButtonAnswersTheGameOnTheGlThread() {
        Game.start();
        // The three labels map to the positive, negative and neutral buttons; 42 is handed back
        // unchanged as the delegate.
        DDZAlert.showAlert("Quit?", "Leave the table?", new String[] {"Yes", "No", "Later"}, 42L);
        Game.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Quit?", shadowOf(dialog).getTitle().toString());
        assertEquals("Leave the table?", shadowOf(dialog).getMessage().toString());
        assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The click alone logs nothing: the answer is posted and reaches native code only once the
        // looper runs.
        assertTrue(Game.nativeLog().isEmpty());
        Game.idle();
        // The negative button has index 1, so the game gets 42, 1 and that button's label.
        assertEquals(List.of("DDZAlert.onClick(42, 1, No)"), Game.nativeLog());
    }

    @Test
    public void videoFinishesOnCompletionSkipAndPause() {
        ActivityController<DDZAndroid> controller = Game.launch();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        // The child count is taken before playing, so the video is the view appended next.
        int views = content.getChildCount();
        PlayVideo.playVideo("/sdcard/intro.mp4");
        Game.idle();
        VideoView video = (VideoView) content.getChildAt(views);
        assertFalse(PlayVideo.isVideoFinished());
        // Completion goes through skipVideo, which marks the video finished and removes its view
        // from content.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        Game.idle();
        assertTrue(PlayVideo.isVideoFinished());
        assertEquals(views, content.getChildCount());

        PlayVideo.playVideo("/sdcard/intro.mp4");
        Game.idle();
        // Pausing the activity also ends the video and removes its view.
        controller.pause();
        Game.idle();
        assertTrue(PlayVideo.isVideoFinished());
        assertEquals(views, content.getChildCount());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        DDZAndroid activity = Game.start();
        DDZAndroidTest.Recorder plugin = new DDZAndroidTest.Recorder();
        PluginWrapper.addListener(plugin);
        // The first press only warns.
        ExitGameFunc.exitWarnByNormal();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        // Waiting past the 2 s window makes the next press count as a first press again, so it
        // warns and does not finish.
        Thread.sleep(2500);
        ExitGameFunc.exitWarnByNormal();
        assertFalse(activity.isFinishing());

        // The third press comes within 2 s and calls System.exit(0); this manager turns the exit
        // into a SecurityException so the test JVM keeps running, and allows every other
        // permission check, including putting the old manager back.
        SecurityManager keep = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            ExitGameFunc.exitWarnByNormal();
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(keep);
        }
        // Before exiting, the activity was finished and plugins got onDestroy; the plugin joined
        // after start, so no other call of it shows.
        assertTrue(activity.isFinishing());
        assertEquals(List.of("destroy"), plugin.calls);
    }
}
