package com.talvavia.snake.module.chat.ui.dialog;

import android.content.Context;

import com.talvavia.snake.R;
import com.talvavia.snake.module.account.AccountManager;

/**
 * 星级不够，不能在世界频道发言
 */
public class WorldSpeakLimitView extends ChatTextDialog {

    public WorldSpeakLimitView(Context context) {
        super(context, context.getString(R.string.chat_world_title), context.getString(R.string.chat_world_speak_limit,
                AccountManager.getInstance().configInfo.socialConfig.world_speak_min_star));
    }
}
