package com.talvavia.snake.module.chat.ui.dialog;

import android.content.Context;

/**
 * 输入框点开时的世界频道发言限制提示，同 WorldSpeakLimitView
 */
public class WorldSpeakBanView extends WorldSpeakLimitView {

    public WorldSpeakBanView(Context context) {
        super(context);
    }
}
