package com.talvavia.snake.entity.charmRank;

/**
 * One player of a charm rank. In the hall of fame, time is when the player topped a day (seconds).
 */
public class CharmRankItem {
    public String uid;
    public String nickname;
    public String avatar;
    public int gender;
    public long charm;
    public long time;
}
