package com.talvavia.snake.module.chat.ui.clan;

import android.content.Context;

import com.talvavia.snake.db.model.ChatMsg;
import com.talvavia.snake.db.model.ClanMsg;
import com.talvavia.snake.model.manager.chat.store.ClanChatStore;
import com.talvavia.snake.module.chat.manager.ChatManager;
import com.talvavia.snake.module.chat.send.ChatSender;
import com.talvavia.snake.module.chat.ui.ChatChannelView;

import java.util.List;

/**
 * 战队频道：进入即视为读过，清除战队未读数
 */
public class ChatClanView extends ChatChannelView {

    public ChatClanView(Context context) {
        super(context, ChatSender.CLAN);
    }

    @Override
    protected List<? extends ChatMsg> loadMessages() {
        return ClanChatStore.getInstance().getMessages();
    }

    @Override
    protected void saveMessage(ChatMsg msg) {
        ClanChatStore.getInstance().save((ClanMsg) msg);
    }

    @Override
    public void onEnter() {
        ClanChatStore.getInstance().clearUnread();
        ChatManager.getInstance().refresh(false);
        super.onEnter();
    }
}
