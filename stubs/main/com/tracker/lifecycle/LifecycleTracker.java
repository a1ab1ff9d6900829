package com.tracker.lifecycle;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for com.tracker.lifecycle (an activity lifecycle tracker of an unknown vendor). It is
 * off unless debug is set, and then only logs resume and pause.
 */
public class LifecycleTracker {

    private static boolean debug;

    public static void setDebug(boolean enable) {
        debug = enable;
    }

    public static boolean isEnabled() {
        return debug;
    }

    public static void onResume(Activity activity) {
        Log.i("999", "tracker resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.i("999", "tracker pause " + activity.getClass().getSimpleName());
    }

    public static void release() {
    }
}
