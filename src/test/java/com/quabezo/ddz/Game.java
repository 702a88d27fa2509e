package com.quabezo.ddz;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the game as Android does and reads what the native game stand-in was told. */
public final class Game {
    public static ActivityController<DDZAndroid> launch() {
        // The log is cleared first, so log and nativeLog show only this launch.
        ShadowLog.clear();
        // setup drives the activity through create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(DDZAndroid.class).setup();
    }

    public static DDZAndroid start() {
        return launch().get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What was logged under tag, in order. */
    public static List<String> log(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    public static List<String> nativeLog() {
        // Calls into the native game are logged under tag game, as name(args).
        return log("game");
    }
}
