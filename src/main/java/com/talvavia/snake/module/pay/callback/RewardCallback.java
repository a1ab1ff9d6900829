/*
 * Result of a reward query: either finished with the reward list, or not finished yet.
 */
package com.talvavia.snake.module.pay.callback;

import com.talvavia.snake.entity.RewardInfo;

import java.util.ArrayList;

public interface RewardCallback {

    void onRewardReceived(ArrayList<RewardInfo> reward);

    void onNotFinished();
}
