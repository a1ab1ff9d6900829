package com.talvavia.snake.online.main;

import com.talvavia.snake.module.user.UserManager;

import java.util.ArrayList;

/**
 * The match room's state as the room views read it: the player's group (team) and the mode the
 * room matches in. OnlineFriendManager keeps it, and GameStatus.groupInfo, up to date from the
 * match server's group pushes.
 */
public class OnlineGameState {

    public static class TeamGroup {
        // 队伍id，-1 表示没有队伍
        public static int groupId = -1;
        public static String ownerUid = "";
        // 最后一次请求踢出的成员
        public static String selectedUid = "";
        private static final ArrayList<String> memberIds = new ArrayList<>();

        /**
         * The members; the player alone while there is no group.
         */
        public static ArrayList<String> getMemberIds() {
            if (memberIds.isEmpty()) {
                ArrayList<String> self = new ArrayList<>();
                self.add(UserManager.getUid());
                return self;
            }
            return new ArrayList<>(memberIds);
        }

        public static boolean isMember(String uid) {
            return getMemberIds().contains(uid);
        }

        static void set(int id, String owner, ArrayList<String> members) {
            groupId = id;
            ownerUid = owner == null ? "" : owner;
            memberIds.clear();
            memberIds.addAll(members);
        }
    }

    public static class GroupInfo {
        public int groupId = -1;
    }

    public static class MatchInfo {
        // 当前房间的模式：1 自由，5 团战
        public int gameMode = 1;
    }

    public static class TeamAction {
        // 开始匹配（MatchResultEvent.action 同值）
        public static final int matchAction = 4;
    }

    public static GroupInfo groupInfo = new GroupInfo();
    public static MatchInfo matchInfo = new MatchInfo();

    public static boolean isInGroup() {
        return TeamGroup.groupId > 0;
    }

    /**
     * The group the match server pushed (id -1: none), also into GameStatus.groupInfo.
     */
    public static void setGroup(int groupId, String ownerUid, ArrayList<String> members) {
        TeamGroup.set(groupId, ownerUid, members);
        groupInfo.groupId = groupId;
        GameStatus.groupInfo.group_id = groupId;
        GameStatus.groupInfo.group_owner = ownerUid == null ? "" : ownerUid;
        GameStatus.groupInfo.refreshGroupUsers(members);
        OnlineMatchHelper.ClanMemberCache.teamId = groupId;
        MatchState.Team.clanId = groupId;
    }
}
