package com.talvavia.snake.module.event.gift;

/** A gift was sent to the player uid, adding charm to them. */
public class GiftSendEvent {
    public String uid;
    public long charm;
    /** the giver's guard value of uid after the gift */
    public int careNum;
    public int giftId;
    public int giftNum;
}
