package com.talvavia.snake.model.entity.social.wedding;

/**
 * A wedding room's settings, as the host sets them.
 */
public class WeddingSitConfig {
    public int wedding_id;
    public int seat_state;
    public int chat_state;
    public int join_state;
    public int chat_ban;
    public int bgm_id;
}
