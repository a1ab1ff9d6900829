/*
 * Supplies the base ChatChannelView's message hooks from the single WorldChatStore instance: it
 * reads the list from the store and adds new messages to it. Entering marks the store active and
 * flags the send view as being in the world channel, both before the base onEnter runs. Leaving
 * clears the active flag before the base onLeave.
 */
package com.talvavia.snake.module.chat.ui.world;

import android.content.Context;

import com.talvavia.snake.db.model.ChatMsg;
import com.talvavia.snake.model.manager.chat.store.WorldChatStore;
import com.talvavia.snake.module.chat.send.ChatSender;
import com.talvavia.snake.module.chat.ui.ChatChannelView;

import java.util.List;

/**
 * 世界频道：所有在线玩家可见，发言有星级门槛和间隔
 */
public class ChatWorldView extends ChatChannelView {

    public ChatWorldView(Context context) {
        super(context, ChatSender.WORLD);
    }

    @Override
    protected List<? extends ChatMsg> loadMessages() {
        return WorldChatStore.getInstance().getMessages();
    }

    @Override
    protected void saveMessage(ChatMsg msg) {
        WorldChatStore.getInstance().addMessage(msg);
    }

    @Override
    public void onEnter() {
        WorldChatStore.getInstance().setActive(true);
        sendView.setIsInWroldChannel(true);
        super.onEnter();
    }

    @Override
    public void onLeave() {
        WorldChatStore.getInstance().setActive(false);
        super.onLeave();
    }
}
