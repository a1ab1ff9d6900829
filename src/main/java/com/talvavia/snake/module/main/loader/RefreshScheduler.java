/*
 * Runs one static repeating tick on the main looper every INTERVAL_MS (60,000 ms), passing the
 * current wall-clock time to the single registered listener. Ticks flow only after start; stop
 * clears the running flag, the pending tick and the listener.
 */
package com.talvavia.snake.module.main.loader;

import android.os.Handler;
import android.os.Looper;

/**
 * Ticks on the main thread while the home screen lives, so it can refresh what changes with time.
 */
public class RefreshScheduler {
    public static final long INTERVAL_MS = 60 * 1000L;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Listener listener;
    private static boolean running = false;

    public interface Listener {
        void onRefresh(long refreshTime);
    }

    private static final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Once stop has cleared running, a tick that still runs ends here instead of posting
            // another one.
            if (!running) return;
            if (listener != null) {
                listener.onRefresh(System.currentTimeMillis());
            }
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public static void setListener(Listener l) {
        listener = l;
    }

    public static void start() {
        // Removing first keeps repeated start calls from stacking several tick loops.
        handler.removeCallbacks(tick);
        running = true;
        handler.postDelayed(tick, INTERVAL_MS);
    }

    public static void stop() {
        running = false;
        handler.removeCallbacks(tick);
        listener = null;
    }
}
