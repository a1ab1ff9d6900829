package com.talvavia.snake.model.manager.chat.store;

import com.talvavia.snake.db.model.ChatMsg;
import com.talvavia.snake.module.chat.send.ChatSender;

import java.util.List;

/**
 * 世界频道：只在内存里保留最近 200 条。进入频道前发出的消息先挂起，加入频道后重发。
 */
public class WorldChatStore {

    private static WorldChatStore instance;

    private final ChatMsgList<ChatMsg> list = new ChatMsgList<>(false, 200);
    private boolean active;
    private boolean joined;
    private String pendingId;
    private ChatMsg pendingMsg;

    public static synchronized WorldChatStore getInstance() {
        if (instance == null) {
            instance = new WorldChatStore();
        }
        return instance;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isJoined() {
        return joined;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    public String getPendingId() {
        return pendingId;
    }

    public void setPendingId(String pendingId) {
        this.pendingId = pendingId;
    }

    public ChatMsg getPendingMsg() {
        return pendingMsg;
    }

    public void setPendingMsg(ChatMsg pendingMsg) {
        this.pendingMsg = pendingMsg;
    }

    public void resend(ChatMsg msg) {
        new ChatSender(ChatSender.WORLD).send(msg);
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

    public void clear() {
        list.clear();
        joined = false;
    }
}
