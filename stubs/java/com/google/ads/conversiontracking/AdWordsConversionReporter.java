// Stand-in for Google's AdWords conversion tracking reporter (ad service, not rebuilt here).
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

public class AdWordsConversionReporter {
    public static void reportWithConversionId(Context context, String conversionId, String label,
            String value, boolean repeatable) {
        Log.d("AdWordsConversionReporter", "reportWithConversionId(" + context.getClass().getSimpleName() + ", "
                + conversionId + ", " + label + ", " + value + ", " + repeatable + ")");
    }
}
