package com.talvavia.snake.model.manager.chat.store;

import android.content.Context;

import com.talvavia.snake.db.model.ChatMsg;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.helper.dialog.DoubleButtonDialogCallback;
import com.talvavia.snake.module.user.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 聊天里的游戏邀请：收到的邀请按服务器的 chat id 记下（用于更新邀请人数），
 * 自己发出的邀请未结束时关闭聊天要先确认。
 */
public class ChatMessageStore {

    private static ChatMessageStore instance;

    private final HashMap<Integer, ChatMsg> keyed = new HashMap<>();
    private final List<ChatMsg> invites = new ArrayList<>();

    public static synchronized ChatMessageStore getInstance() {
        if (instance == null) {
            instance = new ChatMessageStore();
        }
        return instance;
    }

    /**
     * key 为空时只记入邀请列表
     */
    public void save(Integer key, ChatMsg msg) {
        if (key != null) {
            keyed.put(key, msg);
        }
        invites.add(msg);
    }

    public ChatMsg get(int key) {
        return keyed.get(key);
    }

    public void remove(int key) {
        ChatMsg msg = keyed.remove(key);
        invites.remove(msg);
    }

    public void clearInvite(String uid) {
        Iterator<ChatMsg> it = invites.iterator();
        while (it.hasNext()) {
            ChatMsg msg = it.next();
            if (uid.equals(msg.getSend_uid())) {
                it.remove();
                keyed.values().remove(msg);
            }
        }
    }

    public void clearSelfInvite() {
        clearInvite(UserManager.getUid());
    }

    public boolean hasSelfInvite() {
        String uid = UserManager.getUid();
        for (ChatMsg msg : invites) {
            if (uid.equals(msg.getSend_uid()) && msg.getStatus() != ChatMsg.STATUS_EXPIRE) {
                return true;
            }
        }
        return false;
    }

    /**
     * 有自己发出的邀请时先确认，确认后取消邀请并关闭；否则直接关闭
     */
    public void confirmClose(Context context, final Runnable close) {
        if (!hasSelfInvite()) {
            close.run();
            return;
        }
        DialogUtil.showDialogDoubleButton(context, "离开聊天将取消你发出的游戏邀请，确定离开？", "离开", "取消",
                new DoubleButtonDialogCallback() {
                    @Override
                    public void onClickSure() {
                        clearSelfInvite();
                        close.run();
                    }

                    @Override
                    public void onClickCancel() {
                    }
                });
    }
}
