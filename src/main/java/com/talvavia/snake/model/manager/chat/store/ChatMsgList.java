package com.talvavia.snake.model.manager.chat.store;

import com.talvavia.snake.db.baseStore.SKStore;
import com.talvavia.snake.db.model.ChatMsg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 按时间排序的消息列表，mid 相同的消息只保留一条。persist 为真时每次改动写入数据库。
 */
class ChatMsgList<T extends ChatMsg> {

    final List<T> messages = new ArrayList<>();
    private final boolean persist;
    private final int maxSize;

    ChatMsgList(boolean persist, int maxSize) {
        this.persist = persist;
        this.maxSize = maxSize;
    }

    T find(String mid) {
        for (T msg : messages) {
            if (msg.getMid() != null && msg.getMid().equals(mid)) {
                return msg;
            }
        }
        return null;
    }

    void put(T msg) {
        T old = find(msg.getMid());
        if (old != null) {
            messages.remove(old);
        }
        messages.add(msg);
        Collections.sort(messages, new Comparator<T>() {
            @Override
            public int compare(T a, T b) {
                return Long.compare(a.getTime(), b.getTime());
            }
        });
        while (maxSize > 0 && messages.size() > maxSize) {
            messages.remove(0);
        }
        if (persist) {
            SKStore.saveAsync(msg);
        }
    }

    /**
     * time 小于 0 时保留原时间
     */
    boolean updateStatus(String mid, int status, long time) {
        T msg = find(mid);
        if (msg == null) {
            return false;
        }
        msg.setStatus(status);
        if (time >= 0) {
            msg.setTime(time);
            put(msg);
            return true;
        }
        if (persist) {
            SKStore.saveAsync(msg);
        }
        return true;
    }

    void clear() {
        messages.clear();
    }
}
