/*
 * Opens the chat settings as a PushSettingView through DialogUtil.showDialog; the class keeps no
 * state.
 */
package com.talvavia.snake.module.setting;

import android.content.Context;

import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.module.setting.push.PushSettingView;

/**
 * 聊天里的设置入口（不是首页的设置弹框 module.home.setting.SettingsView）：消息通知与忙碌状态开关
 */
public class SettingsView {

    public static void openChatSettings(Context context) {
        DialogUtil.showDialog(context, new PushSettingView(context), 1);
    }
}
