package com.talvavia.snake.model.entity.activity.champion.championrace;

import com.talvavia.snake.online.net.tcp.packet.GamePackets;

/**
 * The champion race's state as the match server pushes it.
 */
public class ChampionPuState {
    public int state;
    public int raceId;
    public long startTime;
    public long endTime;

    public ChampionPuState(GamePackets.raceState proto) {
        state = proto.getState();
        raceId = proto.getRaceId();
        startTime = proto.getStartTime();
        endTime = proto.getEndTime();
    }
}
