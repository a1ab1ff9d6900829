package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * Stand-in for the Xiaomi push SDK (com.xiaomi, MiPush 3.x). There is no push service here:
 * registerPush only logs the request; no registration id ever arrives, so no push id is stored.
 */
public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
        if (Logger.logger != null) {
            Logger.logger.log("registerPush " + appId + ": no push service in this build");
        }
    }

    public static void clearNotification(Context context) {
    }
}
