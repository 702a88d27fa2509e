// Stand-in for Google Analytics' GoogleAnalytics entry point (Play services analytics, not rebuilt here).
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {
    private GoogleAnalytics() {}

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public Tracker newTracker(String trackingId) {
        Log.d("GoogleAnalytics", "newTracker(" + trackingId + ")");
        return new Tracker(trackingId);
    }
}
