package com.talvavia.snake.module.net.api;

import com.talvavia.snake.module.net.ad.AdRewardApi;
import com.talvavia.snake.module.net.callback.base.reward.RewardListener;

/**
 * 看完广告领奖 under the name the mini-game and web callers use: the reward is the server's
 * (AdRewardApi).
 */
public class RewardSender {

    public static void send(int rewardType, String adPosNo, RewardListener listener) {
        AdRewardApi.uploadAdReward(rewardType, adPosNo, listener);
    }

    public static void sendReward(int rewardType, String adPosNo, RewardListener listener) {
        send(rewardType, adPosNo, listener);
    }
}
