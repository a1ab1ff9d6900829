/*
 * Wraps the Huawei push agent. It requests a token only when no push id has been saved yet, and it
 * turns receipt of normal messages and notification messages on or off, always together.
 */
package com.talvavia.snake.helper.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.android.pushagent.PushManager;
import com.talvavia.snake.base.SkApplication;

public class HWPushHelper {

    private static String TAG = HWPushHelper.class.getSimpleName();

    public static void requestToken(Context context) {
        // When a push id is already saved, both the token request and the two enable calls below
        // are skipped.
        String regId = PushServiceUtil.getPushId();
        if (TextUtils.isEmpty(regId)) {
            PushManager.requestToken(context);
            openNotifyMsg();
            openNormalMsg();
        }
    }

    public static void closeMsg() {
        closeNormalMsg();
        closeNotifyMsg();
    }

    public static void openMsg() {
        openNormalMsg();
        openNotifyMsg();
    }

    /**
     * Uses the application context, so these toggles work even when the caller holds no context.
     */
    private static void openNormalMsg() {
        Log.i(TAG, "openNormalMsg: ");
        PushManager.enableReceiveNormalMsg(SkApplication.getInstance(), true);
    }

    private static void closeNormalMsg() {
        Log.i(TAG, "closeNormalMsg: ");
        PushManager.enableReceiveNormalMsg(SkApplication.getInstance(), false);
    }

    private static void openNotifyMsg() {
        Log.i(TAG, "openNotifyMsg: ");
        PushManager.enableReceiveNotifyMsg(SkApplication.getInstance(), true);
    }

    private static void closeNotifyMsg() {
        Log.i(TAG, "closeNotifyMsg: ");
        PushManager.enableReceiveNotifyMsg(SkApplication.getInstance(), false);
    }
}
