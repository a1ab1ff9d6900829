package com.huawei.android.pushagent.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.nio.charset.Charset;

/**
 * Stand-in for the Huawei push SDK (com.huawei.android.pushagent): the base of the app's receiver.
 * What the service delivers (PushManager) is handed to the app's callbacks.
 */
public abstract class PushEventReceiver extends BroadcastReceiver {
    public static final String ACTION_REGISTRATION = "com.huawei.android.push.intent.REGISTRATION";
    public static final String ACTION_RECEIVE = "com.huawei.android.push.intent.RECEIVE";
    public static final String KEY_TOKEN = "device_token";
    public static final String KEY_MSG = "msg_data";

    @Override
    public void onReceive(Context context, Intent intent) {
        String token = new String(intent.getByteArrayExtra(KEY_TOKEN), Charset.forName("UTF-8"));
        // Only REGISTRATION and RECEIVE are dispatched; this stub has no onEvent or onPushState
        // callbacks, which the Huawei SDK's receiver also calls.
        if (ACTION_REGISTRATION.equals(intent.getAction())) {
            onToken(context, token, intent.getExtras());
        } else if (ACTION_RECEIVE.equals(intent.getAction())) {
            onPushMsg(context, intent.getByteArrayExtra(KEY_MSG), intent.getExtras());
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }
}
