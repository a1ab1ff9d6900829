package com.talvavia.snake.module.chat.ui.dialog;

import android.content.Context;

import com.talvavia.snake.R;
import com.talvavia.snake.helper.dialog.DialogUtil;

/**
 * 广播说明
 */
public class BroadcastGuideDialog {

    public static void show(Context context) {
        DialogUtil.showDialog(context, new ChatTextDialog(context, context.getString(R.string.chat_broadcast_title),
                context.getString(R.string.chat_broadcast_guide)), 1);
    }
}
