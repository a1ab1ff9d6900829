package com.talvavia.snake.cocos;

/**
 * A finished game request (a purchase started from the game), posted on EventBus for
 * CocosGameService to hand to the game's listeners.
 */
public class CocosTaskEvent {
    public boolean status;
    public String action;
    public int seq;
    public String extra;

    public CocosTaskEvent(boolean status, String action, int seq, String extra) {
        this.status = status;
        this.action = action;
        this.seq = seq;
        this.extra = extra;
    }
}
