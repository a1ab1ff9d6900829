package com.talvavia.snake.module.chat.manager;

import com.talvavia.snake.db.model.ChatMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 组队聊天消息，按队伍 id 分开保存在内存里；当前队伍由 loadMessages 选定
 */
public class TeamChatManager {

    private static TeamChatManager instance;

    private final HashMap<Integer, List<ChatMsg>> teams = new HashMap<>();
    private List<ChatMsg> messages = new ArrayList<>();

    public static synchronized TeamChatManager getInstance() {
        if (instance == null) {
            instance = new TeamChatManager();
        }
        return instance;
    }

    public void loadMessages(int teamId) {
        List<ChatMsg> list = teams.get(teamId);
        if (list == null) {
            list = new ArrayList<>();
            teams.put(teamId, list);
        }
        messages = list;
    }

    public List<ChatMsg> getMessages() {
        return messages;
    }

    public ChatMsg getMessage(String mid) {
        for (ChatMsg msg : messages) {
            if (msg.getMid().equals(mid)) {
                return msg;
            }
        }
        return null;
    }

    public void addMessage(ChatMsg msg) {
        if (getMessage(msg.getMid()) == null) {
            messages.add(msg);
        }
    }

    public void updateStatus(String mid, int status) {
        ChatMsg msg = getMessage(mid);
        if (msg != null) {
            msg.setStatus(status);
        }
    }

    public void clear() {
        teams.clear();
        messages = new ArrayList<>();
    }
}
