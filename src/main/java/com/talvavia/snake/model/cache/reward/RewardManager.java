package com.talvavia.snake.model.cache.reward;

import com.talvavia.snake.entity.RewardInfo;
import com.talvavia.snake.module.event.CoinRefreshEvent;
import com.talvavia.snake.module.login.LoginManager;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Rewards the server granted (told by a web page): coins and diamonds are added to the player
 * here, then the coin views refresh; other rewards come with the next self-info.
 */
public class RewardManager {
    private static final RewardManager instance = new RewardManager();

    public static RewardManager getInstance() {
        return instance;
    }

    public void handleRewards(List<RewardInfo> rewards) {
        if (rewards == null) {
            return;
        }
        for (RewardInfo reward : rewards) {
            if (reward.type == RewardInfo.REWARD_COIN) {
                LoginManager.updateGoldCoin(LoginManager.getGoldCoin() + reward.num);
            } else if (reward.type == RewardInfo.REWARD_APPLE) {
                LoginManager.setDiamond(LoginManager.getDiamond() + reward.num);
            }
        }
        EventBus.getDefault().post(new CoinRefreshEvent());
    }
}
