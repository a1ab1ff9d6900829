package com.talvavia.snake.module.chat.ui.friend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.db.model.ChatMsg;
import com.talvavia.snake.db.model.ConversationInfo;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.model.event.ChatListUpdatedEvent;
import com.talvavia.snake.model.manager.chat.store.ChatStateStore;
import com.talvavia.snake.model.manager.chat.store.ConversationStore;
import com.talvavia.snake.model.manager.chat.store.FriendChatStore;
import com.talvavia.snake.model.user.cache.UserInfoManager;
import com.talvavia.snake.module.chat.manager.ChatManager;
import com.talvavia.snake.module.chat.send.ChatSender;
import com.talvavia.snake.module.chat.ui.ChatChannelView;
import com.talvavia.snake.module.event.ProfileEvent;
import com.talvavia.snake.module.main.event.jump.OpenSendGiftEvent;
import com.talvavia.snake.module.net.callback.user.UserInfoCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 好友私聊：左边会话列表（含未读数），右边选中会话的消息与输入栏。选中会话即清除它的未读数。
 */
public class ChatFriendView extends LinearLayout {

    private final ListView conversationList;
    private final ConversationAdapter conversationAdapter = new ConversationAdapter();
    private final FriendChannel channel;
    private final TextView emptyText;
    private final HashMap<String, String> names = new HashMap<>();
    private List<ConversationInfo> conversations = new ArrayList<>();
    private boolean selected;

    public ChatFriendView(Context context, boolean showList) {
        super(context);
        inflate(context, R.layout.chat_friend_view, this);
        conversationList = (ListView) findViewById(R.id.chat_friend_conversation_lv);
        emptyText = (TextView) findViewById(R.id.chat_friend_empty_tx);
        conversationList.setVisibility(showList ? VISIBLE : GONE);
        conversationList.setAdapter(conversationAdapter);
        channel = new FriendChannel(context);
        ((ViewGroup) findViewById(R.id.chat_friend_channel_lay)).addView(channel);
        channel.setVisibility(GONE);
    }

    public void onEnter() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        FriendChatStore.getInstance().prepare();
        refreshData();
    }

    public void onLeave() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        channel.onLeave();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onLeave();
    }

    /**
     * 首次选中时打开最近的会话
     */
    public void onSelectChanged(boolean selected, boolean created) {
        this.selected = selected;
        if (selected && created && !conversations.isEmpty()) {
            openConversation(conversations.get(0).uid);
        }
    }

    public void refreshData() {
        conversations = ConversationStore.getInstance().getConversations();
        conversationAdapter.notifyDataSetChanged();
        emptyText.setVisibility(conversations.isEmpty() ? VISIBLE : GONE);
        String uid = ChatStateStore.getInstance().getChatUid();
        if (uid != null && selected) {
            ConversationStore.getInstance().clearUnread(uid);
        }
    }

    public void openConversation(String uid) {
        ChatStateStore.getInstance().setChatUid(uid);
        ConversationStore.getInstance().clearUnread(uid);
        ChatManager.getInstance().refresh(false);
        channel.bind(uid, nameOf(uid));
        channel.setVisibility(VISIBLE);
        channel.onEnter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatListUpdated(ChatListUpdatedEvent event) {
        refreshData();
    }

    /**
     * 玩家主页、关注列表的私聊：切到好友页后打开与该玩家的会话
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProfile(ProfileEvent event) {
        names.put(event.user.uid, event.user.nickname);
        ConversationStore.getInstance().show(event.user.uid);
        openConversation(event.user.uid);
        refreshData();
    }

    private String nameOf(final String uid) {
        String name = names.get(uid);
        if (name != null) {
            return name;
        }
        ChatMsg last = FriendChatStore.getInstance().getLastMessage(uid);
        if (last != null && last.getNickName() != null && !uid.equals(last.getRecv_uid())) {
            return last.getNickName();
        }
        names.put(uid, uid);
        UserInfoManager.getInstance().fetchUserInfo(uid, new UserInfoCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                names.put(uid, userInfo.nickname);
                conversationAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {
            }
        });
        return uid;
    }

    class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public Object getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflate(getContext(), R.layout.chat_conversation_item, null);
            }
            final ConversationInfo info = conversations.get(position);
            boolean fans = ConversationStore.FANS.equals(info.uid);
            ((TextView) convertView.findViewById(R.id.conversation_name_tx)).setText(fans ? "陌生人消息" : nameOf(info.uid));
            TextView unread = (TextView) convertView.findViewById(R.id.conversation_unread_tx);
            unread.setVisibility(info.unread_num > 0 ? VISIBLE : GONE);
            unread.setText(String.valueOf(Math.min(99, info.unread_num)));
            convertView.setSelected(info.uid.equals(ChatStateStore.getInstance().getChatUid()));
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openConversation(info.uid);
                    conversationAdapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

    /**
     * 与一个玩家的私聊
     */
    static class FriendChannel extends ChatChannelView {

        private String uid = "";
        private String name = "";

        FriendChannel(Context context) {
            super(context, ChatSender.FRIEND);
            sendView.setInSingleChat(true);
            sendView.setOnGiftIconClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new OpenSendGiftEvent(uid, name, 2));
                }
            });
        }

        void bind(String uid, String name) {
            this.uid = uid;
            this.name = name;
            sender.setReceiver(uid);
            // 陌生人消息只读
            sendView.setVisibility(ConversationStore.FANS.equals(uid) ? GONE : VISIBLE);
        }

        @Override
        protected List<? extends ChatMsg> loadMessages() {
            if (ConversationStore.FANS.equals(uid)) {
                return FriendChatStore.getInstance().getFansMessages();
            }
            return FriendChatStore.getInstance().getMessages(uid);
        }

        @Override
        protected void saveMessage(ChatMsg msg) {
            msg.setFriendStatus(ChatMsg.FRIEND_STATUS_FOCUS);
            FriendChatStore.getInstance().save(msg);
            ConversationStore.getInstance().show(uid);
        }
    }
}
