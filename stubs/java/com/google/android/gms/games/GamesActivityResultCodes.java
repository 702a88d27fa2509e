// Stand-in for Play Games' GamesActivityResultCodes (result codes of Google's game screens; not rebuilt here).
package com.google.android.gms.games;

public final class GamesActivityResultCodes {
    public static final int RESULT_RECONNECT_REQUIRED = 10001;
}
