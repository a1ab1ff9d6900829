/*
 * A friend's leaderboard row: profile, this week's and last week's stars with their limits and
 * final scores, friendship state and grade info.
 */
package com.talvavia.snake.entity;

import com.talvavia.snake.model.entity.GradeInfo;

public class RankFriendInfo {
    public static final int FRIEND_STATUS_TOGETHER = 0;
    public static final int FRIEND_STATUS_SINGLE = 1;

    public int gender;
    public String nickname;
    public String avatar;
    public String uid;
    public int week;       //本周星级
    public int pre_week;   //上周星级
    public int tw_limit;   //本周星级上限
    public int tw_end;     //本周星级最终分
    public int pw_limit;   //上周星级上限
    public int pw_end;     //上周星级最终分

    /**
     * Defaults to -1, which matches neither FRIEND_STATUS constant.
     */
    public int friend_state = -1;   //与当前用户好友关系状态， 0 -- 互相是好友；1 -- 单方等待通过
    public GradeInfo grade_info = new GradeInfo(); // 其包含年段信息
}
