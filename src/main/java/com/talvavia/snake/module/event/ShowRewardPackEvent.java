/*
 * Event asking for the gift dialog of the given type.
 */
package com.talvavia.snake.module.event;

/** 打开礼包弹窗：type 1 首充，2 奖励 */
public class ShowRewardPackEvent {
    public int type;

    public ShowRewardPackEvent(int type) {
        this.type = type;
    }
}
