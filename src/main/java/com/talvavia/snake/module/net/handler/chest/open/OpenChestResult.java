/*
 * Plain holder filled by its caller; rewards starts as an empty list rather than null.
 */
package com.talvavia.snake.module.net.handler.chest.open;

import com.talvavia.snake.entity.RewardInfo;

import java.util.ArrayList;

/**
 * 开箱结果：获得的奖励，以及开箱后的金币、苹果余额
 */
public class OpenChestResult {
    public ArrayList<RewardInfo> rewards = new ArrayList<>();
    public int coin;
    public int apple;
}
