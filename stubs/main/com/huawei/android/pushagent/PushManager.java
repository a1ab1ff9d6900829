package com.huawei.android.pushagent;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Huawei push SDK (com.huawei.android.pushagent, HwPush 2.x). There is no push
 * service here: each call is logged; no token ever arrives.
 */
public class PushManager {

    public static void requestToken(Context context) {
        Log.i("999", "HW requestToken: no push service in this build");
    }

    public static void enableReceiveNormalMsg(Context context, boolean enable) {
        Log.i("999", "HW normal messages " + enable);
    }

    public static void enableReceiveNotifyMsg(Context context, boolean enable) {
        Log.i("999", "HW notify messages " + enable);
    }
}
