package com.talvavia.snake.module.chat.ui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talvavia.snake.R;
import com.talvavia.snake.db.model.ChatMsg;
import com.talvavia.snake.model.event.ChatListUpdatedEvent;
import com.talvavia.snake.model.event.ClanMessageEvent;
import com.talvavia.snake.model.event.FriendMessageEvent;
import com.talvavia.snake.model.event.WorldMessageEvent;
import com.talvavia.snake.module.chat.adapter.ChatMsgAdapter;
import com.talvavia.snake.module.chat.listener.OnMessageRemoveListener;
import com.talvavia.snake.module.chat.send.ChatSender;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个聊天频道：消息列表加底部输入栏。发出的消息先存入频道的 store 再发送，进入频道期间有新消息就刷新。
 */
public abstract class ChatChannelView extends LinearLayout {

    protected ListView listView;
    protected ChatSendView sendView;
    protected ChatMsgAdapter adapter;
    protected ChatSender sender;

    protected ChatChannelView(Context context, int chatType) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.chat_channel_view, this);
        listView = (ListView) findViewById(R.id.chat_channel_lv);
        sendView = (ChatSendView) findViewById(R.id.chat_channel_send_view);
        sender = new ChatSender(chatType) {
            @Override
            protected void onSendFailed(ChatMsg msg) {
                saveMessage(msg);
                refreshData();
            }
        };
        adapter = new ChatMsgAdapter(context, new ArrayList<ChatMsg>(), new OnMessageRemoveListener() {
            @Override
            public void onRemove(int position) {
                resend((ChatMsg) adapter.getItem(position));
            }
        }, chatType != 1);
        listView.setAdapter(adapter);
        sendView.setSendListener(new Sender(sender));
    }

    /**
     * 频道里的消息，按时间先后
     */
    protected abstract List<? extends ChatMsg> loadMessages();

    protected abstract void saveMessage(ChatMsg msg);

    public void refreshData() {
        adapter.refresh(loadMessages());
        listView.setSelection(adapter.getCount());
    }

    public void onEnter() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refreshData();
    }

    public void onLeave() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        sendView.hideKeyboard();
    }

    void resend(ChatMsg msg) {
        msg.setStatus(ChatMsg.STATUS_SENDING);
        saveMessage(msg);
        sender.send(msg);
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatListUpdated(ChatListUpdatedEvent event) {
        refreshData();
    }

    // 服务器应答后刷新消息的发送状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendMessageSent(FriendMessageEvent event) {
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorldMessageSent(WorldMessageEvent event) {
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClanMessageSent(ClanMessageEvent event) {
        refreshData();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onLeave();
    }

    private class Sender extends ChatSendView.MessageSender {

        Sender(ChatSender sender) {
            super(sender);
        }

        @Override
        void onPrepare() {
            listView.setSelection(adapter.getCount());
        }

        @Override
        void onMessageReady(ChatMsg msg) {
            saveMessage(msg);
            refreshData();
        }

        @Override
        void onFailed() {
            refreshData();
        }
    }
}
