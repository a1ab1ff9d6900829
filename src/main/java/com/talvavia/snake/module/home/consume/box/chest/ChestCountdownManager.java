/*
 * Holds at most one counting chest. startCountdown stores the chest and posts tick on the main
 * looper, and tick decrements the chest's own remain_time each second until it reaches 0, then
 * reports the finish time in epoch seconds. Because the chest object itself is changed, anyone
 * holding the same UserChestInfo sees its remaining time drop. Reminders are separate static
 * runnables keyed by box name on the same handler, so each name has at most one pending
 * notification.
 */
package com.talvavia.snake.module.home.consume.box.chest;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.talvavia.snake.base.SkApplication;
import com.talvavia.snake.entity.UserChestInfo;

import java.util.HashMap;

/**
 * 正在解锁的宝箱倒计时：每秒把 remain_time 减一，归零时通知监听者。
 * 另管宝箱可开启的本地提醒（进程存活期间到点弹通知）。
 */
public class ChestCountdownManager {

    private static ChestCountdownManager instance;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final HashMap<String, Runnable> reminders = new HashMap<>();

    /**
     * Public, and replaced on every startCountdown call, even when the start fails.
     */
    public CountdownListener countdownListener;
    private UserChestInfo chest;
    private boolean counting;

    public interface CountdownListener {
        void onCountdownFinish(long last_open_time);

        void onCountdownError();
    }

    public static synchronized ChestCountdownManager getInstance() {
        if (instance == null) {
            instance = new ChestCountdownManager();
        }
        return instance;
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (chest == null) {
                counting = false;
                return;
            }
            // The decrement comes before the check, so a chest started at 3 finishes on the third
            // tick, 3 s later.
            chest.remain_time--;
            if (chest.remain_time <= 0) {
                chest.remain_time = 0;
                counting = false;
                if (countdownListener != null) {
                    // Passes the local clock in seconds, not a server time.
                    countdownListener.onCountdownFinish(System.currentTimeMillis() / 1000);
                }
            } else {
                // Reposts itself only while time remains; the finish branch stops the chain.
                handler.postDelayed(this, 1000);
            }
        }
    };

    public void startCountdown(UserChestInfo chestInfo, CountdownListener listener) {
        // Any earlier countdown is stopped first, so the shared tick runnable is never pending
        // twice.
        stopCountdown();
        countdownListener = listener;
        // A null chest or one with no time left reports an error instead of a finish, and counting
        // stays false.
        if (chestInfo == null || chestInfo.remain_time <= 0) {
            if (listener != null) {
                listener.onCountdownError();
            }
            return;
        }
        chest = chestInfo;
        counting = true;
        handler.postDelayed(tick, 1000);
    }

    public boolean isCounting() {
        return counting;
    }

    public void stopCountdown() {
        handler.removeCallbacks(tick);
        counting = false;
        chest = null;
    }

    public static void scheduleReminder(long seconds, final String boxName) {
        // Cancelling first keeps one reminder per name, so scheduling the same name twice keeps
        // only the later delay.
        cancelReminder(boxName);
        Runnable remind = new Runnable() {
            @Override
            public void run() {
                reminders.remove(boxName);
                Context ctx = SkApplication.getInstance();
                NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification.Builder builder = new Notification.Builder(ctx);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Android 8 and later need a channel; creating one with an existing id again
                    // does not add a second channel.
                    nm.createNotificationChannel(new NotificationChannel("push", "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
                    builder.setChannelId("push");
                }
                Notification n = builder
                        .setSmallIcon(android.R.drawable.star_on)
                        .setContentTitle(boxName)
                        .setContentText(boxName + "已解锁，快来打开吧")
                        .build();
                // The hash of the name is the notification id, so a later reminder for the same
                // name replaces the earlier one.
                nm.notify(boxName.hashCode(), n);
            }
        };
        reminders.put(boxName, remind);
        // seconds is converted to milliseconds; for example, 3600 posts the notification one hour
        // later.
        handler.postDelayed(remind, seconds * 1000);
    }

    public static void cancelReminder(String boxName) {
        Runnable remind = reminders.remove(boxName);
        if (remind != null) {
            handler.removeCallbacks(remind);
        }
    }
}
