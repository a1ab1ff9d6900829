package com.talvavia.snake.online.entity.game;

import com.talvavia.snake.model.entity.activity.champion.championrace.ChampionPuState;
import com.talvavia.snake.online.eventbus.MatchInfo;
import com.talvavia.snake.online.net.tcp.packet.GamePackets;

/**
 * Reply to the match-server bind: the group the player is in, and the match still running (state
 * 2) that the player may resume.
 */
public class BindMatchResult {
    public int code;
    public String desc;
    public int state;
    public GroupUserInfo groupUser;
    public MatchInfo matchInfo;
    public GamePackets.weddingState weddingState;
    public ChampionPuState raceState;
}
