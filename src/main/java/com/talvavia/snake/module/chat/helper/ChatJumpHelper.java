/*
 * Singleton whose checkAndRun forwards to ChatExitManager.confirmExit, so leaving chat for another
 * page goes through the same ChatMessageStore check as closing it.
 */
package com.talvavia.snake.module.chat.helper;

import android.content.Context;

/**
 * 从聊天跳到别的页面前的检查：与关闭聊天相同，有未完成的邀请先确认
 */
public class ChatJumpHelper {

    private static ChatJumpHelper instance;

    public static synchronized ChatJumpHelper getInstance() {
        if (instance == null) {
            instance = new ChatJumpHelper();
        }
        return instance;
    }

    public void checkAndRun(Context context, Runnable action) {
        ChatExitManager.getInstance().confirmExit(context, action);
    }
}
