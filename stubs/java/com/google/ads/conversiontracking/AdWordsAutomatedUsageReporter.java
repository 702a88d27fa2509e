// Stand-in for Google's AdWords automated usage reporter (ad service, not rebuilt here).
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

public class AdWordsAutomatedUsageReporter {
    private static final String TAG = "AdWordsAutomatedUsageReporter";

    /**
     * Only logs, and no reporting is switched on.
     */
    public static void enableAutomatedUsageReporting(Context context, String conversionId) {
        Log.d(TAG, "enableAutomatedUsageReporting(" + context.getClass().getSimpleName() + ", " + conversionId + ")");
    }

    public static void disableAutomatedUsageReporting(Context context, String conversionId) {
        Log.d(TAG, "disableAutomatedUsageReporting(" + context.getClass().getSimpleName() + ", " + conversionId + ")");
    }
}
