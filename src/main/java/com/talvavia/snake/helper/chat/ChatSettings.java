/*
 * Reads the player's chat notification settings from the current user's game settings and sends
 * changes through ChatSwitch, turning its callback into a PushSettingListener's success or
 * failure.
 */
package com.talvavia.snake.helper.chat;

import com.talvavia.snake.entity.GameSettingInfo;
import com.talvavia.snake.module.net.callback.SettingCallbackHolder;
import com.talvavia.snake.module.network.api.PushSettingCallbacks;
import com.talvavia.snake.module.service.ChatSwitch;
import com.talvavia.snake.module.user.UserManager;

/**
 * 聊天设置的读取入口；修改经 ChatSwitch 提交服务器
 */
public class ChatSettings {

    public enum NotifyType {
        FRIEND_NOTIFY, FANS_NOTIFY, FANS_MSG_FOLD, CLAN_NOTIFY, NEARBY_INVITE
    }

    /**
     * Read afresh on each call, so the getters follow whatever settings the user info holds at
     * that moment.
     */
    private static GameSettingInfo info() {
        return UserManager.getUserInfo().gameSettingInfo;
    }

    /**
     * 折叠粉丝消息
     */
    public static boolean isFanFoldOpen() {
        return info().isFansInformationFold();
    }

    /**
     * 关闭了粉丝（陌生人）消息通知时，陌生人的私聊只入库不提醒
     */
    public static boolean isStrangerFilterOn() {
        return !info().isFansInformationNotifyOpen();
    }

    public static void changeSetting(NotifyType type, final PushSettingCallbacks.PushSettingListener listener) {
        // Maps by constant name: each NotifyType needs a ChatSwitch.Type of the same name, or
        // valueOf throws IllegalArgumentException.
        ChatSwitch.setEnabled(ChatSwitch.Type.valueOf(type.name()), new SettingCallbackHolder.Callback() {
            @Override
            public void onChanged() {
                listener.onSuccess();
            }

            @Override
            public void onMessage(String msg) {
                listener.onFail(msg);
            }
        });
    }
}
