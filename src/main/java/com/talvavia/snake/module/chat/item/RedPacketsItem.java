/*
 * Shows a red-packet chat message. The packet and received icons are fixed at construction
 * according to the sender side. bindMessage parses the content with RedPacketMsgParser, shows its
 * description, and records the chat type as the info's source. updateStatus shows the received
 * overlay and installs a click handler chosen by the packet status. Each dialog gets a callback
 * that runs updateStatus again, so the row refreshes from the same msgInfo after the dialog acts.
 */
package com.talvavia.snake.module.chat.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.db.model.ChatMsg;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.helper.ui.SingleClickListener;
import com.talvavia.snake.model.entity.social.chat.RedPacketMsgInfo;
import com.talvavia.snake.module.chat.send.RedPacketMsgParser;
import com.talvavia.snake.module.redpacket.RedPacketDetailDialog;
import com.talvavia.snake.module.redpacket.RedPacketReceiveDialog;

/**
 * 红包Item
 */
public class RedPacketsItem extends FrameLayout {
    private ImageView packetIcon;
    private ImageView receivedIcon;
    private TextView descView;

    boolean isSelf = false;

    public RedPacketsItem(@NonNull Context context, boolean isSelf) {
        super(context);

        this.isSelf = isSelf;
        initView();
    }

    public void initView() {
        inflate(getContext(), R.layout.chat_red_packet_item, this);
        packetIcon = (ImageView) findViewById(R.id.chat_red_packet_iv);
        receivedIcon = (ImageView) findViewById(R.id.chat_red_packet_received_iv);
        descView = (TextView) findViewById(R.id.chat_red_packet_desc_tv);

        packetIcon.setImageResource(isSelf ? R.drawable.chat_self_red_packet_icon : R.drawable.chat_friend_red_packet_icon);
        receivedIcon.setImageResource(isSelf ? R.drawable.chat_self_red_packet_receive_icon : R.drawable.chat_friend_red_packet_receive_icon);
    }

    public void bindMessage(final ChatMsg msg) {
        final RedPacketMsgInfo msgInfo = RedPacketMsgParser.parse(msg.getContent());
        descView.setText(msgInfo.desc);
        // The chat type is copied into msgInfo.source before any dialog receives msgInfo.
        msgInfo.source = msg.getChatType();
        updateStatus(msg, msgInfo);
    }

    /**
     * 根据状态刷新
     */
    final void updateStatus(final ChatMsg msg, final RedPacketMsgInfo msgInfo) {
        // The status is read once per call, and the click listener below captures it. Each refresh
        // installs a new listener with the current status.
        final int status = msgInfo.getStatus();
        // The received overlay is hidden only for status 1.
        receivedIcon.setVisibility(status == 1 ? View.GONE : View.VISIBLE);

        setOnClickListener(new SingleClickListener() {
            @Override
            public void onClicked(View v) {
                switch (status) {
                    case 1: // 未领取，可以领取
                        // The sender's own packet in a private chat (type 1) opens the detail
                        // dialog instead of the receive dialog.
                        if (isSelf && msg.getChatType() == 1) {
                            RedPacketDetailDialog.show(getContext(), msg.getSend_uid(), msg.getMid(), msgInfo, () -> updateStatus(msg, msgInfo));
                        } else {
                            RedPacketReceiveDialog.show(getContext(), msg.getSend_uid(), msg.getMid(), msgInfo, () -> updateStatus(msg, msgInfo));
                        }
                        break;
                    // Statuses 2 and 3 open the detail dialog. Any status outside 1 to 4 makes a
                    // click do nothing.
                    case 2:
                    case 3:
                        RedPacketDetailDialog.show(getContext(), msg.getSend_uid(), msg.getMid(), msgInfo, () -> updateStatus(msg, msgInfo));
                        break;
                    case 4: // 已过期
                        ToastUtil.show("红包已过期");
                        break;
                }
            }
        });
    }

}
