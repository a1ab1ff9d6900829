package com.talvavia.snake.entity.game;

/**
 * One player's result in an online team game.
 */
public class OlGamerScore {
    public String uid;
    public String nickname;
    public int length;
    public int team_id;
    public boolean isMvp;
}
