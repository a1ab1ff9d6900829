package com.talvavia.snake.online.main.sender;

import com.talvavia.snake.online.main.controller.GameConnect;
import com.talvavia.snake.online.net.tcp.base.WriteCallback;

/**
 * The team panel's commands to the match server: remove a member (by uid) or start the team's
 * match (by mode).
 */
public class TeamCommandSender {
    private static final TeamCommandSender instance = new TeamCommandSender();

    public static TeamCommandSender getInstance() {
        return instance;
    }

    public void sendCommand(int groupId, String uid, WriteCallback callback) {
        GameConnect.getInstance().ms_kickUser(groupId, uid, callback);
    }

    public void sendCommand(int groupId, int matchMode, WriteCallback callback) {
        GameConnect.getInstance().ms_rq_match(groupId, matchMode, callback);
    }
}
