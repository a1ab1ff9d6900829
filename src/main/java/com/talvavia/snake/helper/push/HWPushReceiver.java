/*
 * Receives Huawei push callbacks and passes the token to PushServiceUtil and message text to
 * NotificationUtil.
 */
package com.talvavia.snake.helper.push;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.huawei.android.pushagent.api.PushEventReceiver;

import java.nio.charset.Charset;

/**
 * 华为推送：收到token后保存并上传push id，透传消息弹出通知
 */
public class HWPushReceiver extends PushEventReceiver {

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        Log.i("999", "----->HWPushReceiver onToken");
        // The token is stored before updatePushId runs, so the upload step comes after the new id
        // is set.
        PushServiceUtil.setPushId(token);
        PushServiceUtil.updatePushId();
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        // The raw message bytes are decoded as UTF-8 before being shown.
        NotificationUtil.show(context, new String(msg, Charset.forName("UTF-8")));
        return false;
    }
}
