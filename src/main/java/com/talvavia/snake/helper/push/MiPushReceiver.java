/*
 * Receives Xiaomi push callbacks: a successful registration supplies the push id, and a
 * pass-through message becomes a notification.
 */
package com.talvavia.snake.helper.push;

import android.content.Context;
import android.util.Log;

import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * 小米推送：注册成功后保存并上传push id，透传消息弹出通知
 */
public class MiPushReceiver extends PushMessageReceiver {

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.i("999", "----->MiPushReceiver register result " + message.getResultCode());
        // Only a successful register command counts; results of other commands and failed
        // registrations are only logged.
        if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand()) && message.getResultCode() == ErrorCode.SUCCESS) {
            // For a register command, the first command argument holds the registration id, which
            // is stored and then uploaded.
            PushServiceUtil.setPushId(message.getCommandArguments().get(0));
            PushServiceUtil.updatePushId();
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        NotificationUtil.show(context, message.getContent());
    }
}
