/*
 * Singleton that hands the close check for the chat page to ChatMessageStore.confirmClose, passing
 * the caller's context and exit action unchanged.
 */
package com.talvavia.snake.module.chat.helper;

import android.content.Context;

import com.talvavia.snake.model.manager.chat.store.ChatMessageStore;

/**
 * 关闭聊天页前的确认：有自己发出的游戏邀请时要先确认取消
 */
public class ChatExitManager {

    private static ChatExitManager instance;

    public static synchronized ChatExitManager getInstance() {
        if (instance == null) {
            instance = new ChatExitManager();
        }
        return instance;
    }

    public void confirmExit(Context context, Runnable exit) {
        ChatMessageStore.getInstance().confirmClose(context, exit);
    }
}
