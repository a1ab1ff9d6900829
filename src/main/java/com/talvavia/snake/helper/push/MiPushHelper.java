/*
 * Registers the app with Xiaomi push when no push id is stored yet, and only from the app's main
 * process. It also sends the push SDK's log output to Android Log. shouldInit finds the main
 * process by matching the current pid against the running process list.
 */
package com.talvavia.snake.helper.push;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class MiPushHelper {
    /**
     * 小米推送 APP ID
     */
    public static final String MI_PUSH_APP_ID = "YOUR_MI_PUSH_APP_ID";
    /**
     * 小米推送 APP KEY
     */
    public static final String MI_PUSH_APP_KEY = "YOUR_MI_PUSH_APP_KEY";

    public final static String TAG = MiPushHelper.class.getName();

    public static void register(Context context) {
        String regId = PushServiceUtil.getPushId();
        // The stored id is "" until one is saved, so any non-empty id skips both registration and
        // logger setup.
        if (!"".equals(regId)) {
            Log.i(TAG, "already registered, regId -->" + regId);
        } else {
            // Only registration depends on the process, and the logger below is installed in any
            // process that reaches this branch.
            if (shouldInit(context)) {
                Log.i(TAG, "registerPush");
                MiPushClient.registerPush(context, MI_PUSH_APP_ID, MI_PUSH_APP_KEY);
            }
            LoggerInterface newLogger = new LoggerInterface() {

                @Override
                public void setTag(String tag) {
                    return;
                }

                @Override
                public void log(String content, Throwable t) {
                    // SDK messages that carry a throwable go to Log.e, and the rest go to Log.d,
                    // and tags passed to setTag are ignored.
                    Log.e(TAG, content, t);
                }

                @Override
                public void log(String content) {
                    Log.d(TAG, content);
                }
            };
            Logger.setLogger(context, newLogger);
        }

    }

    private static boolean shouldInit(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // The main process is named exactly after the package, while extra processes carry a
            // ":suffix", so only the main one matches.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    public static void clearNotification(Context context) {
        MiPushClient.clearNotification(context);
    }
}
