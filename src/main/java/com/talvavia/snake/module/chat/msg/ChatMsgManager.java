package com.talvavia.snake.module.chat.msg;

import com.talvavia.snake.db.model.ChatMsg;
import com.talvavia.snake.db.model.ClanMsg;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.online.main.controller.GameManager;
import com.talvavia.snake.online.net.tcp.base.WriteCallback;
import com.talvavia.snake.online.net.tcp.packet.GamePackets.rq_chatMessage;

import java.util.UUID;

/**
 * 生成并经游戏长连接发出一个频道的聊天消息。chatType：1 私聊 2 世界 5 战队 6 婚礼。
 * 发送结果由服务器的应答（PacketHandler）更新到各频道的 store；写入失败时在这里标为失败。
 */
public class ChatMsgManager {

    protected final int chatType;
    protected String receiver = "";

    public ChatMsgManager(int chatType) {
        this.chatType = chatType;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getReceiver() {
        return receiver;
    }

    public ChatMsg createMsg(String content, int mediaType) {
        ChatMsg msg = chatType == 5 ? new ClanMsg() : new ChatMsg();
        msg.setMid(midPrefix() + UUID.randomUUID().toString().replace("-", ""));
        msg.setSend_uid(UserManager.getUid());
        msg.setRecv_uid(receiver);
        msg.setNickName(UserManager.getUserInfo().nickname);
        msg.setAvatar(UserManager.getUserInfo().avatar);
        msg.setContent(content);
        msg.setMediaType(mediaType);
        msg.setChatType(chatType);
        msg.setTime(System.currentTimeMillis());
        msg.setStatus(ChatMsg.STATUS_SENDING);
        return msg;
    }

    /**
     * 服务器应答（PacketHandler.rs_chatMessage）按 id 的前缀找到频道的 store，私聊不带前缀
     */
    private String midPrefix() {
        switch (chatType) {
            case 2:
                return "channel";
            case 3:
                return "team";
            case 5:
                return "clan";
            case 6:
                return "wedding";
            default:
                return "";
        }
    }

    public void send(final ChatMsg msg) {
        msg.setStatus(ChatMsg.STATUS_SENDING);
        rq_chatMessage request = rq_chatMessage.newBuilder()
                .setChatType(chatType)
                .setReceiver(receiver)
                .setContent(msg.getContent())
                .setExt(msg.getExt() == null ? "" : msg.getExt())
                .setPid(GameManager.getInstance().generatePid())
                .setMessageType(msg.getMediaType())
                .setMessageId(msg.getMid())
                .build();
        GameManager.getInstance().sendMessage(request, new WriteCallback() {
            @Override
            public void onWriteFailed() {
                msg.setStatus(ChatMsg.STATUS_FAIL);
                onSendFailed(msg);
            }

            @Override
            public void onWriteSuccess() {
            }
        });
    }

    /**
     * 消息没能写出连接
     */
    protected void onSendFailed(ChatMsg msg) {
    }
}
