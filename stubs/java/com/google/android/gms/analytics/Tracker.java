// Stand-in for Google Analytics' Tracker (Play services analytics hit sender, not rebuilt here).
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private final String id;

    Tracker(String id) {
        this.id = id;
    }

    public void send(Map<String, String> hit) {
        Log.d("Tracker", "send(" + id + ", " + hit + ")");
    }
}
