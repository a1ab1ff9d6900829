package com.talvavia.snake.model.manager.chat.store;

import com.talvavia.snake.db.baseModel.BaseModel;
import com.talvavia.snake.db.baseStore.SKStore;
import com.talvavia.snake.db.model.ChatMsg;
import com.talvavia.snake.model.event.ChatListUpdatedEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 私聊消息：存在当前用户的数据库里（ChatMsg 表），内存中保留一份按时间排序的副本
 */
public class FriendChatStore {

    private static FriendChatStore instance;
    private ChatMsgList<ChatMsg> list;

    public static synchronized FriendChatStore getInstance() {
        if (instance == null) {
            instance = new FriendChatStore();
        }
        return instance;
    }

    /**
     * 首次使用时从数据库读入
     */
    public synchronized void prepare() {
        if (list != null) {
            return;
        }
        list = new ChatMsgList<>(true, 0);
        for (BaseModel model : SKStore.fetchAllSync(new ChatMsg())) {
            ChatMsg msg = (ChatMsg) model;
            if (msg.getChatType() == 1) {
                list.messages.add(msg);
            }
        }
        java.util.Collections.sort(list.messages, (a, b) -> Long.compare(a.getTime(), b.getTime()));
    }

    /**
     * 切换账号后重新从数据库读入
     */
    public synchronized void reset() {
        list = null;
    }

    public String genMid(String sender, String receiver, long time) {
        return sender + "_" + receiver + "_" + time;
    }

    public void save(ChatMsg msg) {
        prepare();
        list.put(msg);
        EventBus.getDefault().post(new ChatListUpdatedEvent());
    }

    public void updateStatus(String mid, int status) {
        prepare();
        list.updateStatus(mid, status, -1);
    }

    public void updateStatus(String mid, int status, long time) {
        prepare();
        list.updateStatus(mid, status, time);
    }

    public void setFailReason(String mid, String reason) {
        prepare();
        ChatMsg msg = list.find(mid);
        if (msg != null) {
            msg.setMsgSendStatus(reason);
        }
    }

    /**
     * 与某个玩家的全部私聊，按时间先后
     */
    public List<ChatMsg> getMessages(String uid) {
        prepare();
        List<ChatMsg> result = new ArrayList<>();
        for (ChatMsg msg : list.messages) {
            if (uid.equals(msg.getSend_uid()) || uid.equals(msg.getRecv_uid())) {
                result.add(msg);
            }
        }
        return result;
    }

    /**
     * 陌生人（被过滤到粉丝会话）的消息
     */
    public List<ChatMsg> getFansMessages() {
        prepare();
        List<ChatMsg> result = new ArrayList<>();
        for (ChatMsg msg : list.messages) {
            if (msg.getFriendStatus() == ChatMsg.FRIEND_STATUS_FANS) {
                result.add(msg);
            }
        }
        return result;
    }

    public ChatMsg getLastMessage(String uid) {
        List<ChatMsg> messages = getMessages(uid);
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
