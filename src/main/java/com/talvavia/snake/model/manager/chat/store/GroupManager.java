package com.talvavia.snake.model.manager.chat.store;

import java.util.HashMap;

/**
 * The team chat of the player's current group: the group id, and the send state of the messages
 * the player sent there (0 sent, 1 sending, 2 failed).
 */
public class GroupManager {
    private static GroupManager instance;
    private int groupId = -1;
    private final HashMap<String, Integer> statusMap = new HashMap<>();

    public static synchronized GroupManager getInstance() {
        if (instance == null) {
            instance = new GroupManager();
        }
        return instance;
    }

    public synchronized void onGroupCreated(int groupId) {
        if (this.groupId != groupId) {
            statusMap.clear();
        }
        this.groupId = groupId;
    }

    public synchronized int getGroupId() {
        return groupId;
    }

    public synchronized void updateStatus(String messageId, int status) {
        statusMap.put(messageId, status);
    }

    /**
     * 1 (sending) for a message with no answer yet.
     */
    public synchronized int getStatus(String messageId) {
        Integer status = statusMap.get(messageId);
        return status == null ? 1 : status;
    }
}
