/*
 * Event carrying which home gift entry listeners should hide.
 */
package com.talvavia.snake.module.event;

/** 隐藏首页的礼包入口：type 1 首充，2 奖励动图 */
public class HideRewardPackTipEvent {
    public int type;

    public HideRewardPackTipEvent(int type) {
        this.type = type;
    }
}
