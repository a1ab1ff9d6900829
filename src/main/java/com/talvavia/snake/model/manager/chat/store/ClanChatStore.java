package com.talvavia.snake.model.manager.chat.store;

import android.text.TextUtils;

import com.talvavia.snake.db.baseModel.BaseModel;
import com.talvavia.snake.db.baseStore.SKStore;
import com.talvavia.snake.db.model.ClanMsg;
import com.talvavia.snake.helper.preference.PreferenceStore;
import com.talvavia.snake.module.user.UserManager;

import java.util.List;

/**
 * 战队频道消息（ClanMsg 表），最后一条消息的时间与未读数存在 PreferenceStore
 */
public class ClanChatStore {

    private static final String KEY_LAST_TIME = "clan_msg_last_time";
    private static final String KEY_UNREAD = "clan_msg_unread_num";

    private static ClanChatStore instance;
    private ChatMsgList<ClanMsg> list;

    public static synchronized ClanChatStore getInstance() {
        if (instance == null) {
            instance = new ClanChatStore();
        }
        return instance;
    }

    private synchronized ChatMsgList<ClanMsg> list() {
        if (list == null) {
            list = new ChatMsgList<>(true, 0);
            for (BaseModel model : SKStore.fetchAllSync(new ClanMsg())) {
                list.messages.add((ClanMsg) model);
            }
            java.util.Collections.sort(list.messages, (a, b) -> Long.compare(a.getTime(), b.getTime()));
        }
        return list;
    }

    public synchronized void reset() {
        list = null;
    }

    /**
     * 加入了战队才有战队频道
     */
    public boolean isClanChatAvailable() {
        return !TextUtils.isEmpty(UserManager.getUserInfo().clanInfo.clan_id);
    }

    public String genMid(String sender, long time) {
        return "clan_" + sender + "_" + time;
    }

    public long getLastTime() {
        return PreferenceStore.getInstance().getLong(KEY_LAST_TIME, 0);
    }

    public void setLastTime(long time) {
        PreferenceStore.getInstance().putLong(KEY_LAST_TIME, time);
    }

    public void save(ClanMsg msg) {
        list().put(msg);
    }

    public List<ClanMsg> getMessages() {
        return list().messages;
    }

    public void updateStatus(String mid, int status, long time) {
        list().updateStatus(mid, status, time);
    }

    public void updateStatus(String mid, int status) {
        list().updateStatus(mid, status, -1);
    }

    /**
     * 更新招募/拉人消息的已邀请人数
     */
    public void updateCount(String mid, int count) {
        ClanMsg msg = list().find(mid);
        if (msg != null) {
            msg.setInviteGameCount(count);
            SKStore.saveAsync(msg);
        }
    }

    public int getUnreadCount() {
        return PreferenceStore.getInstance().getInt(KEY_UNREAD, 0);
    }

    public void addUnread(int count) {
        PreferenceStore.getInstance().putInt(KEY_UNREAD, getUnreadCount() + count);
    }

    public void clearUnread() {
        PreferenceStore.getInstance().putInt(KEY_UNREAD, 0);
    }
}
