/*
 * Holds the online game's shared state in static fields that the match, bind, start and reconnect
 * handlers read and write. gameInfo fills up in stages: initByMatchEvent stores room and relay
 * details, initByBindRelayEvent stores the relay ids, and initByStartEvent stores the timing, so
 * hasMatchInfo and hasStartInfo show which stages have run. groupInfo caches the team group, and
 * connect_type separates a normal start from a resume or a mid-game join. reset returns everything
 * to the pre-match state between games. The client-server clock offset is kept in preferences
 * instead, so it outlives reset.
 */
package com.talvavia.snake.online.main;

import android.text.TextUtils;
import android.util.Log;

import com.talvavia.snake.helper.pref.PrefUtil;
import com.talvavia.snake.module.login.LoginHelper;
import com.talvavia.snake.online.eventbus.GamerInfo;
import com.talvavia.snake.online.eventbus.MatchInfo;
import com.talvavia.snake.online.eventbus.RelayBindInfo;
import com.talvavia.snake.online.eventbus.StartInfo;
import com.talvavia.snake.online.main.controller.OGameConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * description：联网游戏中用户当前状态的信息
 */
public class GameStatus {
    // 当前正常游戏
    public final static int USER_STATE_NORMAL = 1;
    public final static int USER_STATE_REVIVING = 2;
    public final static int COMMAND_RELIVE = 1;
    public final static int COMMAND_JOIN = 2;
    public final static int CONNECT_TYPE_NORMAL = 1;
    public final static int CONNECT_TYPE_RESUME = 2;
    public final static int CONNECT_TYPE_JOIN = 3;

    // 匹配 & 建群时组队的id
    public static GroupInfo groupInfo = new GroupInfo();
    // 游戏开始过程中的一些信息
    public static GameInfo gameInfo = new GameInfo();
    // 连接类型：正常、恢复或中途加入
    public static int connect_type = CONNECT_TYPE_NORMAL;
    // cmd_id
    public static int command_type = COMMAND_RELIVE;
    // 是否正在拉取历史帧
    public static boolean isGettingHistory = false;
    // 用户状态：1.正常游戏中; 2.复活
    public static int user_state = USER_STATE_NORMAL;
    // 连败次数
    public static int losingCount = 0;
    // 是否是弹幕 首杀
    public static boolean isFirstKill = true;
    // 是否正在重连
    public static boolean isWaitingForResume = false;

    /**
     * Set true once a relay bind succeeds and cleared by reset; EventCenter uses it to decide
     * whether a dropped relay link is rebound or closed.
     */
    public static boolean isGaming = false;

    /**
     * 联网的生死归零
     */
    public static void reset() {
        // game_mode is carried into the fresh GameInfo, so the chosen mode survives the reset
        // while all match, bind and start data is dropped.
        int last_mode = gameInfo.game_mode;
        gameInfo = new GameInfo();
        groupInfo = new GroupInfo();
        gameInfo.game_mode = last_mode;

        // command_type is not touched here and keeps its last value.
        connect_type = CONNECT_TYPE_NORMAL;
        isGettingHistory = false;
        user_state = USER_STATE_NORMAL;
        losingCount = 0;
        isFirstKill = true;
        isWaitingForResume = false;
        isGaming = false;
        // Restores the per-turn point count that initByStartEvent derives from turn_time, so each
        // game starts from 12 until its start info arrives.
        OGameConfig.ol_per_turn_points_count = 12;
    }

    /**
     * description：联网信息
     */
    public static class GameInfo {

        // 自己登录后连接到Relay的标识，初始化赋为0，在bind成功后赋值
        // sid:player_sid和uid:player_uid 后台返回的aoi数据中对应者两个字段（角色的标识）
        public int player_uid;
        public int player_sid;
        public int turn_time = 50;        // 服务器每帧的时间（毫秒）
        public int seed;            // 随机种子
        public int rid;                // 房间编号
        public int player_count;    // 总玩家数
        public int time_limit;        // 单位：分
        public int game_mode;        // 游戏模式：2=团队
        public String relay_host = "";// 服务器IP
        public int relay_tcp_port;// 服务器IP端口
        public int relay_udp_port;// 服务器IP端口
        public byte[] relay_sign;    // 校验
        public ArrayList<GamerInfo> gamerInfos = new ArrayList<GamerInfo>();    // 用户信息
        public int match_type = MATCH_TYPE_NORMAL;
        public long start_time;
        /**
         * Last turn of the game, computed in initByStartEvent as time_limit in milliseconds
         * divided by turn_time.
         */
        public int gameEndTurnNum;
        public long matchTime;
        public int team_id;
        public ArrayList<Integer> teamIdArray = new ArrayList<>();
        public ArrayList<Integer> skinIdArray = new ArrayList<>();
        // 自己的唯一标示号码。从１开始，表示当前是第几个加入房间的人。退出，中途加入不变。逻辑上等同于gamerInfos.get(selfNum - 1)
        public int selfNum;
        public int game_config_version = 1;

        public int render_delay = 2;// 渲染帧数

        public static final int MATCH_TYPE_NORMAL = 1; //正常匹配
        public static final int MATCH_TYPE_JOIN = 2;   //插入形式匹配

        /**
         * Match data counts as present once player_count is positive, and only initByMatchEvent
         * sets it.
         */
        public boolean hasMatchInfo() {
            return this.player_count > 0;
        }

        /**
         * start_time stays 0 until initByStartEvent copies the server value.
         */
        public boolean hasStartInfo() {
            return this.start_time > 0;
        }

        public long getGameEndServerTime() {
            // End time on the server clock: start_time plus time_limit minutes in milliseconds, so
            // a 5-minute limit adds 300000.
            return start_time + time_limit * 60 * 1000;
        }

        /**
         * 匹配成功后，初始化游戏数据
         */
        public void initByMatchEvent(MatchInfo event) {
            seed = event.seed;
            rid = event.rid;
            player_count = event.max_player_count;
            time_limit = event.time_limit;
            relay_host = event.host;
            relay_tcp_port = event.tcp_port;
            relay_udp_port = event.udp_port;
            relay_sign = event.relay_sign;
            // gamerInfos takes the event's own list, whereas teamIdArray and skinIdArray keep
            // their list objects and only have their contents replaced.
            gamerInfos = event.gamerInfos;
            selfNum = event.num;
            matchTime = event.match_time;
            game_mode = event.game_mode;
            match_type = event.match_type;
            game_config_version = event.game_config_version;
            team_id = event.team_id;
            teamIdArray.clear();
            teamIdArray.addAll(event.teamIdArray);

            skinIdArray.clear();
            skinIdArray.addAll(event.skinIdArray);
        }


        /**
         * 登陆服务器成功后，初始化游戏参数通知
         */
        public void initByBindRelayEvent(RelayBindInfo event) {
            this.player_uid = event.player_uid;
            this.player_sid = event.player_sid;
        }

        /**
         * 收到 服务器 开始推送的信息时，初始化一些游戏参数
         */
        public void initByStartEvent(StartInfo startInfo) {
            this.start_time = startInfo.start_time;
            this.turn_time = startInfo.turn_time;
            this.render_delay = startInfo.render_delay;

            // A zero turn_time would divide by zero, so the derived values are only updated for a
            // non-zero turn time; time_limit 5 and turn_time 50 give 300000 ms and gameEndTurnNum
            // 6000.
            if (this.turn_time != 0) {
                int duration = this.time_limit * 60 * 1000;
                this.gameEndTurnNum = duration / this.turn_time;

                // Node steps per server turn, turn_time over OGameConfig.ol_snake_node_time
                // truncated to int; reset puts it back to 12.
                OGameConfig.ol_per_turn_points_count = (int) (turn_time / OGameConfig.ol_snake_node_time);
            }
            Log.e("999", "------->initByStartEvent time_limit=" + time_limit + " gameEndTurnNum=" + gameEndTurnNum);
        }

        // 获取当前唯一标识ID, 从１开始
        public int getSelfNum() {
            // selfNum 0 means the match gave no number, so the position is looked up by the login
            // uid in gamerInfos: a match at index 2 gives 3, and no match falls back to 1.
            if (selfNum == 0) {
                // 如果不能直接获取, 则需要通过循环查找该用户的位置
                final int len = gamerInfos.size();
                final String selfUid = LoginHelper.getUid();
                for (int i = 0; i < len; i++) {
                    final String uid = gamerInfos.get(i).uid;
                    if (selfUid.equals(uid)) {
                        return i + 1;
                    }
                }
                return 1;
            } else {
                return selfNum;
            }
        }

        // 判断是否是中途加入的游戏
        public boolean isJoin() {
            return selfNum != 0 || match_type == MATCH_TYPE_JOIN;
        }

        // 是否是团队模式
        public boolean isGameModeTeam() {
            return game_mode == 2;
        }

    }


    public static class GroupInfo {
        /**
         * -1 is the no-group marker that clear restores and that isNoGroup and
         * GameStatus.isInGroup test.
         */
        public int group_id = -1;            // 群id:（拉人和跳转房间时需要申明）
        public String group_owner = "";        // 群主
        public String kickUid = "";        // 被踢用户

        private ArrayList<String> groupUids = new ArrayList<String>(); // 群内成员的uid列表（本地的缓存，根据服务器数据修改）
        public ArrayList<String> invitingUids = new ArrayList<String>(); // 等待邀请回复的列表

        public ArrayList<String> getGroupUids() {
            // An empty cache is seeded with the logged-in uid, so the list is never empty after
            // this call; the internal list itself is returned, so changes made by callers alter
            // the cache.
            if (groupUids.size() == 0) {
                groupUids.add(LoginHelper.getUid());
            }
            return groupUids;
        }

        public void refreshGroupUsers(List<String> uid_list) {
            // Replaces the whole cache with the server's list, keeping any duplicates it contains.
            groupUids.clear();
            groupUids.addAll(uid_list);
        }

        public void clear() {
            group_id = -1;
            group_owner = "";
            kickUid = "";
            groupUids.clear();
            invitingUids.clear();
        }

        public boolean isNoGroup() {
            return group_id == -1;
        }

        /**
         * 是群主（未设置群主时也视为群主）
         */
        public boolean isGroupOwner(String uid) {
            // A null or empty group_owner means no owner is known yet, and any uid is then treated
            // as the owner.
            if (TextUtils.isEmpty(group_owner) || group_owner.equals(uid)) {
                return true;
            } else {
                return false;
            }
        }

    }

    /**
     * 当前在游戏
     */
    public static boolean isGaming() {
        return isGaming;
    }

    /**
     * 已经进行过匹配，还没开始游戏
     */
    public static boolean isMatching() {
        // True between a match push and the start info, that is, while player_count is positive
        // but start_time is still 0.
        return gameInfo.hasMatchInfo() && !gameInfo.hasStartInfo() ? true : false;
    }

    /**
     * 是否在群
     */
    public static boolean isInGroup() {
        return groupInfo.group_id != -1;
    }

    /**
     * 判断当前是否处于恢复或中途加入流程
     */
    public static boolean isResuming() {
        // Resume and mid-game join share the resume path; isJoin and isReGame tell them apart.
        if (connect_type == CONNECT_TYPE_RESUME || connect_type == CONNECT_TYPE_JOIN) {
            return true;
        }
        return false;
    }

    /**
     * 是否是中途加入
     */
    public static boolean isJoin() {
        return connect_type == CONNECT_TYPE_JOIN;
    }

    /**
     * 重连
     */
    public static boolean isReGame() {
        return connect_type == CONNECT_TYPE_RESUME;
    }

    public static void saveDiffCSTime(long diffTime) {
        // The offset is stored in preferences under diff_cs_time rather than in a static field, so
        // reset does not clear it.
        PrefUtil.getInstance().setLong("diff_cs_time", diffTime);
    }

    public static long getDiffCSTime() {
        // Returns 0 until an offset has been saved; in the resume flow EventCenter treats 0 as not
        // yet synchronised.
        return PrefUtil.getInstance().getLong("diff_cs_time", 0);
    }

    /**
     * Increments under the GameStatus class lock, the same lock resetLosingCount takes.
     */
    public static synchronized void addLosingCount() {
        losingCount++;
    }

    public static synchronized void resetLosingCount() {
        losingCount = 0;
    }
}
