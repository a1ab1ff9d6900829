/*
 * Routes champion race packets from the match connection. The watch and state replies post a
 * ChampionPuState on EventBus only when the code is 200, while the race-state push always posts
 * one. The join and leave replies resolve their pid callback through PidReply with an empty string
 * as the value. The group voice push is posted unchanged.
 */
package com.talvavia.snake.online.net.tcp.process;

import com.talvavia.snake.model.entity.activity.champion.championrace.ChampionPuState;
import com.talvavia.snake.online.net.tcp.packet.GamePackets;

import org.greenrobot.eventbus.EventBus;

/**
 * Champion race replies and pushes: joins and leaves answer their pid; race states are posted
 * as ChampionPuState, voice states as the pushed message.
 */
public class ChampionProcessor {
    public static void rsWatchRaceInfo(GamePackets.rs_watchRaceInfo msg) {
        // A failed reply posts nothing, so subscribers simply get no update.
        if (msg.getCode() == 200) {
            EventBus.getDefault().post(new ChampionPuState(msg.getState()));
        }
    }

    public static void rsGetRaceState(GamePackets.rs_getRaceState msg) {
        if (msg.getCode() == 200) {
            EventBus.getDefault().post(new ChampionPuState(msg.getState()));
        }
    }

    public static void rsJoinChampionRace(GamePackets.rs_joinRace msg) {
        PidReply.answer(msg.getPid(), msg.getCode(), msg.getDesc(), "");
    }

    public static void puChampionRaceState(GamePackets.pu_raceState msg) {
        EventBus.getDefault().post(new ChampionPuState(msg.getState()));
    }

    public static void rsChampionLeaveRace(GamePackets.rs_leaveRace msg) {
        PidReply.answer(msg.getPid(), msg.getCode(), msg.getDesc(), "");
    }

    public static void puGroupVoiceState(GamePackets.pu_groupVoiceState msg) {
        EventBus.getDefault().post(msg);
    }
}
