package com.talvavia.snake.entity;

/**
 * Description:组队游戏战绩分享
 */
public class RankGameShareInfo {
    public int length;       //长度
    /**
     * Stored as a string, unlike the other numeric fields.
     */
    public String percent;   //百分比数字
    public int teamRank;        //队伍排名
    public boolean isMvp;       //true，表示为mvp角色
}
