package com.talvavia.snake.helper.track;

import android.content.Context;
import android.util.Log;

/**
 * User-action statistics. No statistics SDK is part of this build: each event is written to the
 * log, where a run or a test can read it.
 */
public class EventTracker {
    public static void onEvent(Context context, String eventId) {
        track(context, eventId, "");
    }

    public static void track(Context context, String eventId) {
        track(context, eventId, "");
    }

    public static void track(Context context, String eventId, String value) {
        Log.i("999", "------>event " + eventId + " " + value);
    }

    public static void track(Context context, String eventId, java.util.Map<String, String> data) {
        track(context, eventId, String.valueOf(data));
    }
}
