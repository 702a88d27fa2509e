/*
 * Robolectric tests for three analytics plugins: the Google Analytics tracker, AppsFlyer and
 * AdWords. Each test builds a plugin over a started game activity and sends events as typed JSON.
 * It then compares what the library classes logged, read back per log tag with Game.log and joined
 * by "|". The plugins are singletons held in static fields, so reset clears them before each test,
 * and every getInstance call runs the plugin's start-up again.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.quabezo.ddz.DDZAndroid;
import com.quabezo.ddz.Game;


import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    /**
     * Expected AppsFlyer start-up: the currency is set before tracking starts with the development
     * key.
     */
    static final String STARTED = "setCurrencyCode(USD)|startTracking(CocosApplication, TEST-DEVKEY)";

    @Before
    public void reset() {
        // Without these resets a getInstance would reuse an earlier test's plugin and its start-up
        // lines would not be logged again.
        PluginAnalytics.instance = null;
        PluginAnalytics.mTracker = null;
        PluginAppFly.instance = null;
        PluginAdword.instance = null;
    }

    static String log(String tag) {
        return String.join("|", Game.log(tag));
    }

    static JSONObject json(String s) throws Exception {
        return new JSONObject(s);
    }

    @Test
    public void googleAnalyticsSetsLabelAndValueOnlyWhenPresent() throws Exception {
        PluginAnalytics ga = PluginAnalytics.getInstance(Game.start());
        // The expected sends show the rules. A key other than Label or Value is ignored. Value is
        // multiplied by 100 and cut to an integer (1.239 gives 123, int 2 gives 200). A Value that
        // comes to 0 that way is left out, as for c (0.004 gives 0.4, then 0).
        ga.logEvent("a", json("{an:{Skip:{t:'long',v:1}}}"));
        ga.logEvent("b", json("{an:{Value:{t:'double',v:1.239}}}"));
        ga.logEvent("c", json("{an:{Label:{t:'string',v:'gold'},Value:{t:'double',v:0.004}}}"));
        ga.logEvent("d", json("{an:{Label:{t:'string',v:'gold'},Value:{t:'int',v:2}}}"));
        assertEquals("send(UA-TEST-0, {category=a, action=a})"
                + "|send(UA-TEST-0, {category=b, action=b, value=123})"
                + "|send(UA-TEST-0, {category=c, action=c, label=gold})"
                + "|send(UA-TEST-0, {category=d, action=d, label=gold, value=200})", log("Tracker"));
    }

    @Test
    public void appsFlyerStartsTrackingAndTracksTypedEntries() throws Exception {
        PluginAppFly af = PluginAppFly.getInstance(Game.start());
        // Tracking starts from a posted task, so the looper is idled before the start-up lines can
        // be read.
        Game.idle();
        assertEquals(STARTED, log("AppsFlyerLib"));

        ShadowLog.clear();
        // The expected line has no u, because an entry typed long is dropped; the other types keep
        // their Java types, and keys appear sorted by name.
        af.logEvent("buy", json("{af:{i:{t:'int',v:3},b:{t:'bool',v:true},f:{t:'float',v:1.5},"
                + "d:{t:'double',v:2.25},s:{t:'string',v:'gem'},u:{t:'long',v:9}}}"));
        assertEquals("trackEvent(CocosApplication, buy, "
                + "{b=Boolean:true, d=Double:2.25, f=Float:1.5, i=Integer:3, s=String:gem})", log("AppsFlyerLib"));
    }

    @Test
    public void appsFlyerSendsDeviceIdsWhenPhoneStateGranted() {
        DDZAndroid activity = Game.start();
        // With READ_PHONE_STATE granted, the device id and the Android id are set before tracking
        // starts.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        ShadowLog.clear();
        PluginAppFly.getInstance(activity);
        Game.idle();
        assertEquals("setImeiData(358240051111110)|setAndroidIdData(a1b2c3)|" + STARTED, log("AppsFlyerLib"));
    }

    @Test
    public void adWordsReportsConversionAndUsageFollowsLifecycle() throws Exception {
        ActivityController<DDZAndroid> controller = Game.launch();
        PluginAdword aw = PluginAdword.getInstance(controller.get());
        // AwNum is passed on as given, "1.50", and AwBool as the last argument; with neither
        // present they become 0.00 and false.
        aw.logEvent("win", json("{aw:{AwNum:{v:'1.50'},AwBool:{v:true}}}"));
        assertEquals("reportWithConversionId(CocosApplication, AW-TEST-ACID, win, 1.50, true)",
                log("AdWordsConversionReporter"));

        // Pausing turns automated usage reporting off and resuming turns it back on.
        controller.pause().resume();
        assertEquals("disableAutomatedUsageReporting(CocosApplication, AW-TEST-ACID)"
                + "|enableAutomatedUsageReporting(CocosApplication, AW-TEST-ACID)",
                log("AdWordsAutomatedUsageReporter"));
    }

    @Test
    public void missingObjectsStillSendTheEvent() throws Exception {
        DDZAndroid activity = Game.start();
        PluginAnalytics.getInstance(activity).logEvent("x", json("{}"));
        PluginAppFly.getInstance(activity).logEvent("x", json("{}"));
        PluginAdword.getInstance(activity).logEvent("x", json("{}"));
        assertEquals("send(UA-TEST-0, {category=x, action=x})", log("Tracker"));
        assertEquals("trackEvent(CocosApplication, x, {})", log("AppsFlyerLib"));
        assertEquals("reportWithConversionId(CocosApplication, AW-TEST-ACID, x, 0.00, false)",
                log("AdWordsConversionReporter"));
    }
}
