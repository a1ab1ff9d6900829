/*
 * A reply holder: result code and description, plus the match info and champion race state.
 */
package com.talvavia.snake.online.entity.event;

import com.talvavia.snake.model.entity.activity.champion.championrace.ChampionPuState;
import com.talvavia.snake.online.eventbus.MatchInfo;

public class WatchRaceEvent {
    public int code;
    public String desc;
    public MatchInfo matchInfo;
    public ChampionPuState raceState;
}
