/*
 * Holds one team's member snakes, total score and count, plus its longest snake. reset clears
 * members, score, count and isSelfTeam, but leaves id, index, skin and the longest-snake fields;
 * resetMaxUserLength clears those separately.
 */
package com.talvavia.snake.online.main.controller.entity;

import com.talvavia.snake.online.main.game.OSnakeInfo;

import java.util.ArrayList;

/**
 * 队伍信息
 */

public class TeamInfo {
    public int team_id;  // 队伍id
    public int total_score; // 队伍总分
    public int user_count;  // 队伍中蛇的数量
    public ArrayList<OSnakeInfo> snakeInfos = new ArrayList<>();    // 队伍中蛇数据
    // 队伍索引
    public int team_index;

    public int max_user_length;
    public OSnakeInfo max_length_snake;
    public boolean isSelfTeam = false;

    //皮肤id
    public int skin_id;

    public void resetMaxUserLength() {
        max_user_length = 0;
        max_length_snake = null;
    }

    public void reset() {
        snakeInfos.clear();
        total_score = 0;
        user_count = 0;
        isSelfTeam = false;
    }
}
