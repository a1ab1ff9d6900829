/*
 * Picks a push provider by ROM type: Huawei push on EMUI, and Xiaomi push on every other ROM. The
 * chosen channel and the push id are saved through PrefUtil, and the Huawei and Xiaomi helpers
 * check that saved id to decide whether to register. updatePushId asks UserApi to update the user
 * info on the main thread, but only when a user is logged in.
 */
package com.talvavia.snake.helper.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.talvavia.snake.helper.other.OSUtils;
import com.talvavia.snake.helper.pref.PrefUtil;
import com.talvavia.snake.module.login.LoginHelper;
import com.talvavia.snake.module.net.api.UserApi;
import com.talvavia.snake.module.net.handler.UpdateUserInfoHandler;

public class PushServiceUtil {
    public static final int PUSH_CHANNEL_MI = 2;
    public static final int PUSH_CHANNEL_HW = 3;

    public static void init(Context context) {
        // Any ROM type other than EMUI, including an unrecognized one, goes to Xiaomi push.
        OSUtils.ROM_TYPE type = OSUtils.getRomType();
        if (type == OSUtils.ROM_TYPE.EMUI_ROM) {
            // The channel is saved before registration starts, so getPushChannel already reports
            // it while registration is running.
            setPushChannel(PushServiceUtil.PUSH_CHANNEL_HW);
            HWPushHelper.requestToken(context);
        } else {
            setPushChannel(PushServiceUtil.PUSH_CHANNEL_MI);
            MiPushHelper.register(context);
        }
    }

    public static void updatePushId() {
        Log.i("999", "---->PushServiceUtil tryUpdatePushId push id");
        // Without a login nothing is uploaded, and this method does not retry later.
        if (LoginHelper.isLogin() == false) {
            Log.i("999", "----->PushServiceUtil tryUpdatePushId not login, return");
            return;
        }

        // Posting to the main looper makes the API call run on the main thread whatever thread
        // calls this.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The result is only logged, and a failure is not retried.
                UserApi.updateUserInfo(null, new UpdateUserInfoHandler.UpdateUserInfoCallback() {
                    @Override
                    public void onSuccess() {
                        Log.i("999", "------>PushServiceUtil upload id onSuccess");
                    }

                    @Override
                    public void onFail(String msg) {
                        Log.i("999", "------>PushServiceUtil upload id onFail");
                    }
                });
            }
        });
    }

    //////////////////////// 保存取用push id //////////////////////////

    public static void setPushId(String pushId) {
        PrefUtil.getInstance().setString("push_id", pushId);
    }

    public static String getPushId() {
        // The "" default is the value both push helpers treat as "not registered yet".
        return PrefUtil.getInstance().getString("push_id", "");
    }

    //////////////////////// 保存取用push通道(mi or hw) //////////////////////////

    public static void setPushChannel(int pushChannel) {
        PrefUtil.getInstance().setInt("push_channel", pushChannel);
    }

    public static int getPushChannel() {
        // Xiaomi is reported when no channel has been saved.
        return PrefUtil.getInstance().getInt("push_channel", PUSH_CHANNEL_MI);
    }
}
