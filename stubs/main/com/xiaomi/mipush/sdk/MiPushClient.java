package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.UUID;

/**
 * Stand-in for the Xiaomi push SDK (com.xiaomi, MiPush 3.x). There is no push server here: the
 * stand-in does the service's part in the process. registerPush makes a registration id and hands
 * it to the app's receiver (the PushMessageReceiver that the manifest declares for
 * RECEIVE_MESSAGE); sendMessage stands for the push server: a pass-through message to that id
 * reaches the receiver as the service would deliver it.
 */
public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    /** the id handed out to this app, as the service remembers it */
    private static String regId;

    public static void registerPush(Context context, String appId, String appKey) {
        if (Logger.logger != null) {
            Logger.logger.log("registerPush " + appId);
        }
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
        }
        MiPushCommandMessage result = new MiPushCommandMessage(COMMAND_REGISTER, ErrorCode.SUCCESS, Collections.singletonList(regId));
        deliver(context, PushMessageReceiver.KEY_COMMAND, result);
    }

    /** The push server sends a pass-through message to a registration id. */
    public static boolean sendMessage(Context context, String toRegId, String content) {
        if (regId == null || !regId.equals(toRegId)) {
            return false;
        }
        deliver(context, PushMessageReceiver.KEY_MESSAGE, new MiPushMessage(content));
        return true;
    }

    private static void deliver(Context context, String key, java.io.Serializable message) {
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(key, message);
        context.sendBroadcast(intent);
    }

    public static void clearNotification(Context context) {
    }
}
