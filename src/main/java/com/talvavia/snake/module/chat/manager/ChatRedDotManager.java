package com.talvavia.snake.module.chat.manager;

import com.talvavia.snake.model.manager.chat.store.ClanChatStore;
import com.talvavia.snake.model.manager.chat.store.ConversationStore;

/**
 * 聊天未读：私聊（不含陌生人）与战队频道
 */
public class ChatRedDotManager {

    private static ChatRedDotManager instance;

    public static synchronized ChatRedDotManager getInstance() {
        if (instance == null) {
            instance = new ChatRedDotManager();
        }
        return instance;
    }

    public int getUnreadCount() {
        return ConversationStore.getInstance().getUnreadCount(false) + ClanChatStore.getInstance().getUnreadCount();
    }

    /**
     * 有未读的聊天页：私聊优先（2），其次战队（3），都没有时为广播页（0）
     */
    public int getUnreadPageIndex() {
        if (ConversationStore.getInstance().getUnreadCount(true) > 0) {
            return 2;
        }
        if (ClanChatStore.getInstance().getUnreadCount() > 0) {
            return 3;
        }
        return 0;
    }
}
