/*
 * Event carrying a batch of broadcast messages together with the server's code, desc and the last
 * message id.
 */
package com.talvavia.snake.model.event;

import com.talvavia.snake.db.model.ChatMsg;

import java.util.ArrayList;
import java.util.List;


/**
 * Broadcast (loudspeaker) messages received.
 */
public class BroadcastMessageEvent {
    public int code;
    public String desc;
    public List<ChatMsg> messages;
    public int lastMessageId;
    // 自己发送的广播在 messages 中的位置
    public ArrayList<Integer> matchedIndexes = new ArrayList<>();
}
