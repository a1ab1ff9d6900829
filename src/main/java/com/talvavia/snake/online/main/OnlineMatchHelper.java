package com.talvavia.snake.online.main;

import java.util.ArrayList;

/**
 * The match room as the team chat and the room's member widgets read it: the team (the group:
 * teamId is its group id, -1 while there is none) and the room's mode.
 */
public class OnlineMatchHelper {

    public static class ClanMemberCache {
        public static int teamId = -1;

        public static ArrayList<String> getMemberIds() {
            return OnlineGameState.TeamGroup.getMemberIds();
        }

        public static boolean isMember(String uid) {
            return OnlineGameState.TeamGroup.isMember(uid);
        }
    }

    public static class MatchModeState {
        // 组队聊天所在房间的模式
        public static int teamMode = 5;

        /**
         * The player has a group (a team room) open.
         */
        public static boolean isActive() {
            return OnlineGameState.isInGroup();
        }
    }

    /**
     * No clan race is run by the room: a team plays the team mode.
     */
    public static boolean isClanMode() {
        return false;
    }
}
