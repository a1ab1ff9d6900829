/*
 * Ranked record; isChallenger holds only when ultimate equals 1, default 0.
 */
package com.talvavia.snake.model.entity;

/**
 * 排位等级信息，最近一次排位信息
 */
public class GradeInfo {

    public int ultimate = 0;
    public int star = 0;
    public long time = 0;

    public boolean isChallenger() {
        return ultimate == 1;
    }

}
