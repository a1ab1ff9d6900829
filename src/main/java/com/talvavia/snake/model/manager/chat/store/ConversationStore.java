package com.talvavia.snake.model.manager.chat.store;

import com.talvavia.snake.db.baseModel.BaseModel;
import com.talvavia.snake.db.baseStore.SKStore;
import com.talvavia.snake.db.model.ConversationInfo;
import com.talvavia.snake.model.event.ChatListUpdatedEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 私聊会话列表（ConversationInfo 表）：每个聊天对象一条，含未读数；陌生人消息归到 "fans" 会话。
 * 最近有消息的会话排在前面（order_index 大的在前）。
 */
public class ConversationStore {

    public static final String FANS = "fans";

    private static ConversationStore instance;

    private LinkedHashMap<String, ConversationInfo> conversations;
    private final HashSet<String> hidden = new HashSet<>();
    private int currentTab = -1;

    public static synchronized ConversationStore getInstance() {
        if (instance == null) {
            instance = new ConversationStore();
        }
        return instance;
    }

    private synchronized LinkedHashMap<String, ConversationInfo> map() {
        if (conversations == null) {
            conversations = new LinkedHashMap<>();
            for (BaseModel model : SKStore.fetchAllSync(new ConversationInfo())) {
                ConversationInfo info = (ConversationInfo) model;
                conversations.put(info.uid, info);
            }
        }
        return conversations;
    }

    public synchronized void reset() {
        conversations = null;
        hidden.clear();
    }

    public boolean exists(String uid) {
        return map().containsKey(uid);
    }

    public boolean isShown(String uid) {
        return exists(uid) && !hidden.contains(uid);
    }

    public void show(String uid) {
        hidden.remove(uid);
        touch(getOrCreate(uid));
    }

    public void hide(String uid) {
        hidden.add(uid);
        EventBus.getDefault().post(new ChatListUpdatedEvent());
    }

    public ConversationInfo getOrCreate(String uid) {
        ConversationInfo info = map().get(uid);
        if (info == null) {
            info = new ConversationInfo();
            info.uid = uid;
            map().put(uid, info);
            touch(info);
        }
        return info;
    }

    private void touch(ConversationInfo info) {
        int max = 0;
        for (ConversationInfo c : map().values()) {
            max = Math.max(max, c.order_index);
        }
        if (info.order_index < max || info.order_index == 0) {
            info.order_index = max + 1;
        }
        SKStore.saveAsync(info);
    }

    public void updateUnread(String uid, int inc) {
        ConversationInfo info = getOrCreate(uid);
        info.unread_num += inc;
        touch(info);
        EventBus.getDefault().post(new ChatListUpdatedEvent());
    }

    public void clearUnread(String uid) {
        ConversationInfo info = map().get(uid);
        if (info != null && info.unread_num != 0) {
            info.unread_num = 0;
            SKStore.saveAsync(info);
            EventBus.getDefault().post(new ChatListUpdatedEvent());
        }
    }

    /**
     * 未读总数，withFans 为假时不计陌生人会话
     */
    public int getUnreadCount(boolean withFans) {
        int count = 0;
        for (ConversationInfo info : map().values()) {
            if (!hidden.contains(info.uid) && (withFans || !FANS.equals(info.uid))) {
                count += info.unread_num;
            }
        }
        return count;
    }

    public int getUnreadCount(String uid) {
        ConversationInfo info = map().get(uid);
        return info == null ? 0 : info.unread_num;
    }

    /**
     * 显示中的会话，最近的在前
     */
    public List<ConversationInfo> getConversations() {
        List<ConversationInfo> list = new ArrayList<>();
        for (ConversationInfo info : map().values()) {
            if (!hidden.contains(info.uid)) {
                list.add(info);
            }
        }
        Collections.sort(list, new Comparator<ConversationInfo>() {
            @Override
            public int compare(ConversationInfo a, ConversationInfo b) {
                return b.order_index - a.order_index;
            }
        });
        return list;
    }

    public void onTabSelected(int tab) {
        currentTab = tab;
    }

    public int getCurrentTab() {
        return currentTab;
    }
}
