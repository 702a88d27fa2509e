// Stand-in for Play services' ConnectionResult (why a connection failed and how to resolve it; not rebuilt here).
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public class ConnectionResult {
    public static final int SIGN_IN_REQUIRED = 4;

    private final int errorCode;
    private final PendingIntent resolution;

    public ConnectionResult(int errorCode, PendingIntent resolution) {
        this.errorCode = errorCode;
        this.resolution = resolution;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (resolution == null) {
            return;
        }
        try {
            activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
        } catch (RuntimeException e) {
            // Robolectric wraps a cancelled resolution; give it as the framework does.
            if (e.getCause() instanceof PendingIntent.CanceledException) {
                throw new IntentSender.SendIntentException((Exception) e.getCause());
            }
            throw e;
        }
    }
}
