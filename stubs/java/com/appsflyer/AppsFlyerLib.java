// Stand-in for the AppsFlyer SDK's AppsFlyerLib (install and event tracking service, not rebuilt here).
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Every method here only logs its call; the real SDK contacts AppsFlyer's servers.
 */
public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setImeiData(String imei) {
        Log.d(TAG, "setImeiData(" + imei + ")");
    }

    public void setAndroidIdData(String androidId) {
        Log.d(TAG, "setAndroidIdData(" + androidId + ")");
    }

    public void setCurrencyCode(String code) {
        Log.d(TAG, "setCurrencyCode(" + code + ")");
    }

    public void startTracking(Application app, String devKey) {
        Log.d(TAG, "startTracking(" + app.getClass().getSimpleName() + ", " + devKey + ")");
    }

    // Values are logged sorted by key, with each value's type, so the log does not depend on map order.
    public void trackEvent(Context context, String eventName, Map<String, Object> values) {
        Map<String, String> shown = new TreeMap<>();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue();
            shown.put(e.getKey(), v == null ? "null" : v.getClass().getSimpleName() + ":" + v);
        }
        Log.d(TAG, "trackEvent(" + context.getClass().getSimpleName() + ", " + eventName + ", " + shown + ")");
    }
}
