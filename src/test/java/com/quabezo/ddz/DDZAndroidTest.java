/*
 * Checks under Robolectric how DDZAndroid starts and passes work on: the views it builds,
 * lifecycle calls and activity results handed to plugins through PluginWrapper, permission answers
 * sent to native code, and hiding of the system UI. Each test starts the activity through Game,
 * which clears the log first, so the lines a test reads come only from that test. Native calls are
 * checked as the lines logged under tag game, in call order, and the activity's own result
 * handling as lines under Cocos2dxActivity.
 */
package com.quabezo.ddz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.plugin.PluginListener;
import org.cocos2dx.plugin.PluginWrapper;
import org.cocos2dx.util.SystemUI;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewConfiguration;

@RunWith(RobolectricTestRunner.class)
public class DDZAndroidTest {
    /**
     * Shorthands for the per-permission answers passed to onRequestPermissionsResult.
     */
    static final int GRANTED = PackageManager.PERMISSION_GRANTED, DENIED = PackageManager.PERMISSION_DENIED;
    /**
     * Checks mask the visibility with both hiding flags, so other bits don't matter and both flags
     * must be set to pass.
     */
    static final int HIDDEN = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;

    /** A plugin that records the calls it gets and takes the results of request 7. */
    static class Recorder implements PluginListener {
        final List<String> calls = new ArrayList<>();
        public void onResume() { calls.add("resume"); }
        public void onPause() { calls.add("pause"); }
        public void onDestroy() { calls.add("destroy"); }
        /**
         * Logs every result and returns false only for request 7, so PluginWrapper reports request
         * 7 as taken and passes any other on to the activity.
         */
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            calls.add("result " + requestCode);
            return requestCode != 7;
        }
    }

    @Test
    public void startShowsEngineAndWebLayerAndLifecycleReachesPlugins() {
        ActivityController<DDZAndroid> controller = Game.launch();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        // The engine's surface view must be the first child of the content view, with a
        // LinearLayout layer second, above it.
        assertSame(Cocos2dxGLSurfaceView.getInstance(), content.getChildAt(0));
        assertTrue(content.getChildAt(1) instanceof LinearLayout);
        assertSame(controller.get(), DDZAndroid.commonWebView.getJavaActivity());

        Recorder plugin = new Recorder();
        // Added after setup, so the create and resume calls made during launch are not recorded;
        // only the pause and resume below are, in that order.
        PluginWrapper.addListener(plugin);
        controller.pause().resume();
        assertEquals(List.of("pause", "resume"), plugin.calls);
    }

    @Test
    public void permissionAnswersReachNative() {
        DDZAndroid activity = Game.start();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        String[] none = new String[0];
        // Answers to 2098 reach nativeSetImei, with the device id when granted and empty when
        // refused; 2099 reaches nativeSetWritePr; 3000 carries two answers, the first for the id
        // and the second for storage, as the last two expected lines show.
        activity.onRequestPermissionsResult(2098, none, new int[] {GRANTED});
        activity.onRequestPermissionsResult(2098, none, new int[] {DENIED});
        activity.onRequestPermissionsResult(2099, none, new int[] {GRANTED});
        activity.onRequestPermissionsResult(3000, none, new int[] {DENIED, GRANTED});
        assertEquals(List.of("nativeSetImei(358240051111110)", "nativeSetImei()", "nativeSetWritePr(true)",
                "nativeSetImei()", "nativeSetWritePr(true)"), Game.nativeLog());

        // Storage refused: a toast, and the question is asked again while it stays refused.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // With a rationale to show, refusing storage gives the toast and requests 2099 again.
        activity.onRequestPermissionsResult(2099, none, new int[] {DENIED});
        assertEquals("请授予权限以储存资源文件", ShadowToast.getTextOfLatestToast());
        assertEquals(2099, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void interruptedAnswersCountAsDeniedAndDontAskAgainIsNotAskedAgain() {
        DDZAndroid activity = Game.start();
        String[] none = new String[0];
        // An empty result array, as when the prompt is interrupted, counts as refused and gives an
        // empty id.
        activity.onRequestPermissionsResult(2098, none, new int[0]);
        // Only one answer for 3000: the missing storage answer counts as refused, so no
        // nativeSetWritePr line is logged.
        activity.onRequestPermissionsResult(3000, none, new int[] {DENIED});
        assertEquals(List.of("nativeSetImei()", "nativeSetImei()"), Game.nativeLog());
        // Storage was refused with "don't ask again" (no rationale): the toast, and no new prompt.
        assertEquals("请授予权限以储存资源文件", ShadowToast.getTextOfLatestToast());
        // No rationale is set in this test, so the refusal is taken as final and nothing is
        // requested again.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void onlyResultsNoPluginTakesReachTheActivity() {
        DDZAndroid activity = Game.start();
        Recorder plugin = new Recorder();
        PluginWrapper.addListener(plugin);
        Intent taken = new Intent("taken");
        // Recorder takes request 7, so the activity's own handling, logged as request code then
        // result code, must run only for request 5.
        activity.startActivityForResult(taken, 7);
        shadowOf(activity).receiveResult(taken, 1, null);
        Intent other = new Intent("other");
        activity.startActivityForResult(other, 5);
        shadowOf(activity).receiveResult(other, 1, null);
        // Both results reach the plugin first, whatever it returns.
        assertEquals(List.of("result 7", "result 5"), plugin.calls);
        assertTrue(Game.log("Cocos2dxActivity").contains("onActivityResult 5 1"));
        assertFalse(Game.log("Cocos2dxActivity").contains("onActivityResult 7 1"));
    }

    @Test
    public void systemUiIsHiddenAndHiddenAgainAfterTwoSeconds() throws Exception {
        ShadowViewConfiguration.setHasPermanentMenuKey(false); // a device without menu and back keys
        DDZAndroid activity = Game.start();
        View engine = Cocos2dxGLSurfaceView.getInstance();
        // Without a permanent menu key the device is treated as having a navigation bar.
        assertTrue(SystemUI.checkDeviceHasNavigationBar(activity));
        // Hiding at start is applied to the engine view, not to the decor.
        assertEquals(HIDDEN, engine.getSystemUiVisibility() & HIDDEN);

        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        // Regaining focus hides the bars again on the decor view, which the test had just made
        // visible.
        activity.onWindowFocusChanged(true);
        assertEquals(HIDDEN, decor.getSystemUiVisibility() & HIDDEN);

        Thread.sleep(2500); // the re-hide that onResume asked for has run
        // The decor is made visible again so that only the timed re-hide can clear it.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        SystemUI.hideByTimer();
        SystemUI.hideByTimer(); // a second request within 2 s pushes the re-hide back
        // The sleep outlasts the 2 s counted from the second request, and Game.idle then runs the
        // re-hide that is due on the main looper.
        Thread.sleep(2500);
        Game.idle();
        assertEquals(HIDDEN, decor.getSystemUiVisibility() & HIDDEN);
    }
}
