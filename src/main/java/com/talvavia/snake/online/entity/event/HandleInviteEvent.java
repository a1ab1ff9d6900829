package com.talvavia.snake.online.entity.event;

/**
 * A friend's answer to the player's invite.
 */
public class HandleInviteEvent {
    public String friendUid;
    public int handleType;
    public String message;
}
