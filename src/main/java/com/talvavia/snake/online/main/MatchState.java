package com.talvavia.snake.online.main;

import com.talvavia.snake.module.user.UserManager;

import java.util.ArrayList;

/**
 * The match room's team and mode as the clan-race panels read them: the team is the player's
 * group (OnlineGameState), the mode the room's.
 */
public class MatchState {

    public static class Team {
        // 队伍（群）id，-1 表示没有
        public static int clanId = -1;
        // 最后一次请求移出的成员
        public static String removedUid = "";

        public static ArrayList<String> getMemberUids() {
            return OnlineGameState.TeamGroup.getMemberIds();
        }

        public static boolean isMember(String uid) {
            return OnlineGameState.isInGroup() && OnlineGameState.TeamGroup.isMember(uid);
        }

        /**
         * The owner starts the team's match.
         */
        public static boolean canMatch() {
            return OnlineGameState.isInGroup() && UserManager.getUid().equals(OnlineGameState.TeamGroup.ownerUid);
        }
    }

    public static class Mode {
        public static int matchMode = OGameActivity.MODE_TEAM;

        /**
         * No clan race is run by the room (OnlineMatchHelper.isClanMode).
         */
        public static boolean isClanRace() {
            return OnlineMatchHelper.isClanMode();
        }

        public static boolean isTeamRace() {
            return matchMode == OGameActivity.MODE_TEAM;
        }
    }
}
