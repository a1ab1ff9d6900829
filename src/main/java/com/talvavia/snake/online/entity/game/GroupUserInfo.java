package com.talvavia.snake.online.entity.game;

import com.talvavia.snake.online.net.tcp.packet.GamePackets;

import java.util.ArrayList;

/**
 * A group (team room) pushed by the match server: its id, owner (uid), members and mode. Chat
 * posts it to open the room the player joined from an invite.
 */
public class GroupUserInfo {
    public int groupId = -1;
    public String uid = "";
    public ArrayList<String> uids = new ArrayList<>();
    public int gameMode;
    public int state;

    public void fillFrom(GamePackets.groupUser groupUser) {
        groupId = groupUser.hasGroupId() ? groupUser.getGroupId() : -1;
        uid = groupUser.getUid();
        uids.clear();
        uids.addAll(groupUser.getUidListList());
        gameMode = groupUser.getGameMode();
        state = groupUser.getState();
    }
}
