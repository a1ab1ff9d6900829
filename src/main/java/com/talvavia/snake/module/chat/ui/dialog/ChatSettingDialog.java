package com.talvavia.snake.module.chat.ui.dialog;

import android.content.Context;

import com.talvavia.snake.module.setting.SettingsView;

/**
 * 好友页的设置：私聊与粉丝消息的通知开关
 */
public class ChatSettingDialog {

    public static void show(Context context) {
        SettingsView.openChatSettings(context);
    }
}
