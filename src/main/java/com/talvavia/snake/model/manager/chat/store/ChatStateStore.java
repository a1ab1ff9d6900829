package com.talvavia.snake.model.manager.chat.store;

/**
 * 聊天室当前打开的私聊对象
 */
public class ChatStateStore {

    private static ChatStateStore instance;
    private String chatUid;

    public static synchronized ChatStateStore getInstance() {
        if (instance == null) {
            instance = new ChatStateStore();
        }
        return instance;
    }

    public String getChatUid() {
        return chatUid;
    }

    public void setChatUid(String chatUid) {
        this.chatUid = chatUid;
    }

    public void reset() {
        chatUid = null;
    }
}
