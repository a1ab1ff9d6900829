/*
 * Shows short toasts from any thread and keeps at most one on screen at a time.
 */
package com.talvavia.snake.module.game.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.talvavia.snake.base.SkApplication;

/**
 * Short toasts from any thread.
 */
public class ToastUtil {
    private static Toast toast;

    public static void show(final String msg) {
        // Null or empty messages are dropped.
        if (TextUtils.isEmpty(msg)) return;
        // A call made off the main thread is re-posted to the main looper and handled there by
        // this same method.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(msg);
                }
            });
            return;
        }
        // Cancelling the previous toast makes a new message replace it at once instead of queueing
        // behind it.
        if (toast != null) toast.cancel();
        toast = Toast.makeText(SkApplication.getInstance(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToast(String msg) {
        show(msg);
    }
}
