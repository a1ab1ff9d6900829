package com.talvavia.snake.online.eventbus;

/**
 * A player of a matched game, in seat order.
 */
public class GamerInfo {
    public String uid = "";
    public int skin_id;
    public int team_id;
    public String nickname = "";
}
