package com.huawei.android.pushagent;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.huawei.android.pushagent.api.PushEventReceiver;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Stand-in for the Huawei push SDK (com.huawei.android.pushagent, HwPush 2.x). There is no push
 * server here: the stand-in does the service's part in the process. requestToken makes a token and
 * hands it to the app's receiver (the PushEventReceiver that the manifest declares for
 * REGISTRATION); sendMessage stands for the push server: a message to that token reaches the
 * receiver (RECEIVE) while normal messages are enabled.
 */
public class PushManager {
    /** the token handed out to this app, as the service remembers it */
    private static String token;
    private static boolean normalMsg = true;

    public static void requestToken(Context context) {
        Log.i("999", "HW requestToken");
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        deliver(context, PushEventReceiver.ACTION_REGISTRATION, null);
    }

    /** The push server sends a message to a token. */
    public static boolean sendMessage(Context context, String toToken, String content) {
        if (token == null || !token.equals(toToken) || !normalMsg) {
            return false;
        }
        deliver(context, PushEventReceiver.ACTION_RECEIVE, content.getBytes(Charset.forName("UTF-8")));
        return true;
    }

    private static void deliver(Context context, String action, byte[] msg) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushEventReceiver.KEY_TOKEN, token.getBytes(Charset.forName("UTF-8")));
        intent.putExtra(PushEventReceiver.KEY_MSG, msg);
        context.sendBroadcast(intent);
    }

    public static void enableReceiveNormalMsg(Context context, boolean enable) {
        Log.i("999", "HW normal messages " + enable);
        normalMsg = enable;
    }

    public static void enableReceiveNotifyMsg(Context context, boolean enable) {
        Log.i("999", "HW notify messages " + enable);
    }
}
