package com.talvavia.snake.model.manager.chat.store;

import com.talvavia.snake.db.model.ChatMsg;

import java.util.HashSet;
import java.util.List;

/**
 * 全服广播：广播页显示的消息，以及已收到过的推送广播 id（用于去重）
 */
public class BroadcastStore {

    private static BroadcastStore instance;

    private final ChatMsgList<ChatMsg> list = new ChatMsgList<>(false, 100);
    private final HashSet<Long> recorded = new HashSet<>();
    private boolean active;

    public static synchronized BroadcastStore getInstance() {
        if (instance == null) {
            instance = new BroadcastStore();
        }
        return instance;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * 记下一条推送广播，已记过的返回 false
     */
    public boolean record(long id) {
        return recorded.add(id);
    }

    public void addMessage(ChatMsg msg) {
        list.put(msg);
    }

    public void removeMessage(String mid) {
        ChatMsg msg = list.find(mid);
        if (msg != null) {
            list.messages.remove(msg);
        }
    }

    public List<ChatMsg> getMessages() {
        return list.messages;
    }
}
