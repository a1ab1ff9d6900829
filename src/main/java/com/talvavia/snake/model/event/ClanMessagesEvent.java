package com.talvavia.snake.model.event;

import com.talvavia.snake.db.model.ClanMsg;

import java.util.List;


/**
 * Clan chat messages received; hasSpecialMedia marks a red packet or gift among them.
 */
public class ClanMessagesEvent {
    public int code;
    public String desc;
    public List<ClanMsg> messages;
    public boolean hasSpecialMedia;
}
