/*
 * Adapter that builds a new row view on every getView call from a private copy of the message
 * list. Gift, score-share and system messages get their own item views; every other type uses the
 * inflated text row, whose alignment, bubble, name, content and status depend on whether the
 * sender is the current user. Taps on a failed message's status are handed to the remove listener
 * by row position.
 */
package com.talvavia.snake.module.chat.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.db.model.ChatMsg;
import com.talvavia.snake.db.model.ClanMsg;
import com.talvavia.snake.model.event.ShowSideBarEvent;
import com.talvavia.snake.module.chat.item.GiftItem;
import com.talvavia.snake.module.chat.item.RankShareItem;
import com.talvavia.snake.module.chat.item.SystemItem;
import com.talvavia.snake.module.chat.listener.OnMessageRemoveListener;
import com.talvavia.snake.module.chat.model.VoiceMessage;
import com.talvavia.snake.module.chat.helper.VoicePlayManager;
import com.talvavia.snake.module.user.UserManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息列表。礼物、战绩分享、系统消息用各自的消息格，其余（文字、表情、语音）用通用的文字格；
 * 自己的消息靠右。发送失败的消息点一下移除并重发。
 */
public class ChatMsgAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Replaced wholesale by refresh; never the caller's list.
     */
    private List<ChatMsg> messages = new ArrayList<>();
    private final OnMessageRemoveListener removeListener;
    private final boolean showName;

    public ChatMsgAdapter(Context context, List<ChatMsg> messages, OnMessageRemoveListener removeListener, boolean showName) {
        this.context = context;
        this.removeListener = removeListener;
        this.showName = showName;
        refresh(messages);
    }

    public void refresh(List<? extends ChatMsg> list) {
        // Copies so that changes to the caller's list stay invisible until the next refresh call.
        messages = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as id, so ids shift when messages are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ChatMsg msg = messages.get(position);
        // A message is the user's own when its sender uid equals the logged-in uid; this drives
        // side, bubble and name visibility.
        boolean self = UserManager.getUid().equals(msg.getSend_uid());
        int type = msg.getMediaType();
        if (type == ChatMsg.MEDIA_TYPE_GIFT) {
            GiftItem item = new GiftItem(context, self);
            item.bindMessage(msg);
            return item;
        } else if (type == ClanMsg.MEDIA_TYPE_TEAM_SCORE_SHARE || type == ClanMsg.MEDIA_TYPE_CLAN_SCORE_SHARE) {
            RankShareItem item = new RankShareItem(context, self);
            item.bindMessage(msg);
            return item;
        } else if (type == ClanMsg.MEDIA_TYPE_SYSTEM || type == ClanMsg.MEDIA_TYPE_SYSTEM_EVENT) {
            SystemItem item = new SystemItem(context);
            item.bindMessage(msg);
            return item;
        }
        View row = View.inflate(context, R.layout.chat_msg_item, null);
        ((LinearLayout) row).setGravity(self ? Gravity.END : Gravity.START);
        TextView name = (TextView) row.findViewById(R.id.chat_msg_name_tx);
        // Names show only in adapters created with showName, and never on the user's own messages.
        name.setVisibility(showName && !self ? View.VISIBLE : View.GONE);
        name.setText(msg.getNickName());
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Side bar mode is 1 for chat type 1 and 2 for any other type, so a broadcast
                // (type 3) opens with 2.
                EventBus.getDefault().post(new ShowSideBarEvent(msg.getSend_uid(), msg.getChatType() == 1 ? 1 : 2));
            }
        });
        TextView content = (TextView) row.findViewById(R.id.chat_msg_content_tx);
        content.setBackgroundResource(self ? R.drawable.chat_self_bubble_bg : R.drawable.chat_friend_bubble_bg);
        if (type == ChatMsg.MEDIA_TYPE_AUDIO) {
            final VoiceMessage voice = VoiceMessage.fromContent(msg.getContent());
            // Shows the duration followed by a seconds mark; tapping plays the file through
            // VoicePlayManager, which stops any other voice first.
            content.setText("[语音] " + voice.getDuration() + "\"");
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VoicePlayManager.getInstance().play(voice.getPath());
                }
            });
        } else if (type == ChatMsg.MEDIA_TYPE_EMOJI) {
            // Emoji messages show only a text placeholder here, not the face.
            content.setText("[表情]");
        } else {
            content.setText(msg.getContent());
        }
        TextView status = (TextView) row.findViewById(R.id.chat_msg_status_tx);
        if (msg.getStatus() == ChatMsg.STATUS_SENDING) {
            status.setText("发送中");
        } else if (msg.getStatus() == ChatMsg.STATUS_FAIL) {
            status.setText("发送失败，点击重发");
            // position is captured when the row is built, so the listener gets the index into the
            // list as of that getView call.
            status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (removeListener != null) {
                        removeListener.onRemove(position);
                    }
                }
            });
        } else {
            // Sent messages hide the status line.
            status.setVisibility(View.GONE);
        }
        return row;
    }
}
