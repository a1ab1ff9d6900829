/*
 * A chest slot: id, type and a timer where -1 means locked, 0 means openable and a positive value
 * is the time left.
 */
package com.talvavia.snake.entity;

public class UserChestInfo {

    public int id;          //宝箱id
    public int type;        //宝箱类型
    public int remain_time; // == -1 宝箱已锁  == 0 宝箱可开  > 0 宝箱锁剩余时间

    public boolean isLock() {
        return remain_time == -1;
    }

    //是否可以开启
    public boolean canBeOpen() {
        return remain_time == 0;
    }

    public boolean canBeOpenByApple() {
        return remain_time > 0;
    }

    public boolean isUseful() {
        // Only types 1 to 4 count as usable.
        return type > 0 && type < 5;
    }
}
