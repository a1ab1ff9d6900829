package com.talvavia.snake.entity;

/**
 * Description:单机模式下每次的游戏分数显示
 *
 */
public class StandALoneScore {
    public int chest_id;    //宝箱id
    public int chest_type;  //宝箱类型
    /**
     * Holds the score percentage as a string, not a rank number.
     */
    public String rank;       //游戏分数%
    public int cup;         //奖杯
}
