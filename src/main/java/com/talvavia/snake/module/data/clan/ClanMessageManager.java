package com.talvavia.snake.module.data.clan;

import com.talvavia.snake.db.model.ClanMsg;
import com.talvavia.snake.helper.pref.PrefManager;
import com.talvavia.snake.model.manager.chat.store.ClanChatStore;

/**
 * Clan chat messages the player hasn't seen: those newer than the last time the clan chat was
 * read on this device.
 */
public class ClanMessageManager {
    public static final String KEY_READ_TIME = "clan_chat_read_time";
    private static ClanMessageManager instance;

    public static synchronized ClanMessageManager getInstance() {
        if (instance == null) {
            instance = new ClanMessageManager();
        }
        return instance;
    }

    public int getUnreadCount() {
        long readTime = PrefManager.getInstance().getLong(KEY_READ_TIME, 0);
        int count = 0;
        for (ClanMsg msg : ClanChatStore.getInstance().getMessages()) {
            if (msg.getTime() > readTime) count++;
        }
        return count;
    }

    public void markRead() {
        PrefManager.getInstance().putLong(KEY_READ_TIME, System.currentTimeMillis());
    }
}
