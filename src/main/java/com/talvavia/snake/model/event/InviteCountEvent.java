package com.talvavia.snake.model.event;


/**
 * A clan game invite's new count (state 2) or its end (state 3).
 */
public class InviteCountEvent {
    public int id;
    public int state;
    public int count;
}
