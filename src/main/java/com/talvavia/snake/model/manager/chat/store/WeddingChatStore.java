package com.talvavia.snake.model.manager.chat.store;

import com.talvavia.snake.db.model.ChatMsg;

import java.util.List;

/**
 * 婚礼频道消息（内存中）
 */
public class WeddingChatStore {

    private static WeddingChatStore instance;
    private final ChatMsgList<ChatMsg> list = new ChatMsgList<>(false, 200);

    public static synchronized WeddingChatStore getInstance() {
        if (instance == null) {
            instance = new WeddingChatStore();
        }
        return instance;
    }

    public void addMessage(ChatMsg msg) {
        list.put(msg);
    }

    public void updateStatus(String mid, int status) {
        list.updateStatus(mid, status, -1);
    }

    public List<ChatMsg> getMessages() {
        return list.messages;
    }
}
