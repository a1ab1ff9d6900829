/*
 * Interface only; a failure hands back a message instead of a number.
 */
package com.talvavia.snake.module.net.callback.base.reward;

/**
 * 领取奖励的结果：成功时带服务器返回的数量（剩余次数等）
 */
public interface RewardListener {
    void onSuccess(int num);

    void onFailure(String msg);
}
