package com.talvavia.snake.model.entity.social.wedding;

/**
 * A wedding's blessing and gift totals.
 */
public class BlessAndGift {
    public int bless_val;
    public int gift_val;
}
