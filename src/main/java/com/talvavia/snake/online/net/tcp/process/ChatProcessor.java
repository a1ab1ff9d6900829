/*
 * Turns chat packets into ChatMsg records and passes them on. handleChatMessage stores a pushed
 * team message in TeamChatManager and posts TeamMessagePushEvent; any other chat type goes to
 * WorldChatStore with a ChatListUpdatedEvent. rs_getSystemMsg converts a reply's list into one
 * ChatMessagesEvent and saves the highest chat id in preferences. Both paths build records with
 * toChatMsg, which marks the logged-in user as the recipient.
 */
package com.talvavia.snake.online.net.tcp.process;

import com.google.protobuf.GeneratedMessage;
import com.talvavia.snake.db.model.ChatMsg;
import com.talvavia.snake.helper.preference.PreferenceStore;
import com.talvavia.snake.model.event.ChatListUpdatedEvent;
import com.talvavia.snake.model.event.ChatMessagesEvent;
import com.talvavia.snake.model.manager.chat.store.WorldChatStore;
import com.talvavia.snake.module.chat.manager.TeamChatManager;
import com.talvavia.snake.module.event.TeamMessagePushEvent;
import com.talvavia.snake.module.login.LoginManager;
import com.talvavia.snake.online.main.OnlineMatchHelper;
import com.talvavia.snake.online.net.tcp.packet.GamePackets;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat pushes of the match connection: a team message goes to the room (TeamMessagePushEvent),
 * a world (stranger) message to the world channel; and the system messages fetched after a
 * pu_newSystemMessage.
 */
public class ChatProcessor {
    public static final int CHAT_TYPE_WORLD = 2;
    public static final int CHAT_TYPE_TEAM = 3;

    public static void handleChatMessage(GeneratedMessage gmsg) {
        // Only a pu_chatMessage may be passed here; any other message type throws
        // ClassCastException at this cast.
        GamePackets.pu_chatMessage msg = (GamePackets.pu_chatMessage) gmsg;
        GamePackets.chatMessage message = msg.getMessage();
        ChatMsg chatMsg = toChatMsg(message);
        // The nickname comes from the push wrapper, because toChatMsg does not set it.
        chatMsg.setNickName(msg.getNickname());
        // Every type other than 3 takes the world branch, not just type 2.
        if (message.getChatType() == CHAT_TYPE_TEAM) {
            // kept in the current team's list, which the room's team chat shows
            TeamChatManager.getInstance().loadMessages(OnlineMatchHelper.ClanMemberCache.teamId);
            TeamChatManager.getInstance().addMessage(chatMsg);
            // The event's message and chatMsg fields are both set to the same ChatMsg.
            TeamMessagePushEvent event = new TeamMessagePushEvent();
            event.message = chatMsg;
            event.chatMsg = chatMsg;
            EventBus.getDefault().post(event);
        } else {
            WorldChatStore.getInstance().addMessage(chatMsg);
            EventBus.getDefault().post(new ChatListUpdatedEvent());
        }
    }

    /**
     * The newest system message id is kept ("system_chat_id") so the next fetch asks only for
     * newer ones.
     */
    public static void rs_getSystemMsg(GamePackets.rs_getSystemMessage msg) {
        if (msg.getCode() != 200) {
            return;
        }
        // Starts from the stored id (0 if none), so the saved value never goes down; an empty list
        // or only older ids leave it unchanged.
        long lastId = PreferenceStore.getInstance().getLong("system_chat_id", 0);
        List<ChatMsg> messages = new ArrayList<>();
        for (GamePackets.chatMessage message : msg.getMessageListList()) {
            messages.add(toChatMsg(message));
            // Example: a stored 120 and chat ids 118 and 125 save 125.
            lastId = Math.max(lastId, message.getChatId());
        }
        PreferenceStore.getInstance().putLong("system_chat_id", lastId);
        // An empty list posts no event.
        if (!messages.isEmpty()) {
            ChatMessagesEvent event = new ChatMessagesEvent();
            event.code = msg.getCode();
            event.desc = msg.getDesc();
            event.messages = messages;
            EventBus.getDefault().post(event);
        }
    }

    private static ChatMsg toChatMsg(GamePackets.chatMessage message) {
        ChatMsg chatMsg = new ChatMsg();
        // The numeric chat id is stored as the string mid.
        chatMsg.setMid(String.valueOf(message.getChatId()));
        chatMsg.setSend_uid(message.getSender());
        // Every converted message gets the logged-in uid as recipient, whatever its chat type.
        chatMsg.setRecv_uid(LoginManager.getUid());
        chatMsg.setContent(message.getContent());
        chatMsg.setTime(message.getTimestamp());
        chatMsg.setMediaType(message.getMessageType());
        chatMsg.setChatType(message.getChatType());
        chatMsg.setCharm(message.getCharm());
        chatMsg.setExt(message.getExt());
        return chatMsg;
    }
}
