package com.talvavia.snake.online.data.entity;

import com.talvavia.snake.online.core.model.OnlineState;
import com.talvavia.snake.online.net.tcp.packet.GamePackets;

import java.util.ArrayList;

/**
 * Online states of a list of users, in the order asked (states[i] and statesInfo[i] belong to
 * uids[i]). For a single user, uid and onlineState name it.
 */
public class OnlineStateEvent {
    public int code;
    public String desc;
    public String checksum;
    public ArrayList<Integer> states = new ArrayList<>();
    public ArrayList<OnlineState> statesInfo = new ArrayList<>();
    public ArrayList<String> uids = new ArrayList<>();
    public String uid;
    public OnlineState onlineState;

    /**
     * Fills statesInfo; the caller adds states.
     */
    public void fillFrom(GamePackets.rs_userOnlineState msg) {
        for (GamePackets.onlineInfo info : msg.getOnlineInfoListList()) {
            OnlineState state = new OnlineState();
            state.state = info.getState();
            state.status = info.getStatus();
            state.game_mode = info.getGameMode();
            statesInfo.add(state);
            uids.add(info.getUid());
        }
        fillSingle();
    }

    /**
     * Fills statesInfo and uids; the caller adds states.
     */
    public void fillFrom(GamePackets.rs_friendOnlineState msg) {
        for (Integer value : msg.getStateListList()) {
            OnlineState state = new OnlineState();
            state.state = value;
            statesInfo.add(state);
        }
        uids.addAll(msg.getUidListList());
        fillSingle();
    }

    private void fillSingle() {
        if (uids.size() == 1 && statesInfo.size() == 1) {
            uid = uids.get(0);
            onlineState = statesInfo.get(0);
        }
    }
}
