package com.talvavia.snake.module.reward.valuableDetail;

import android.content.Context;

import com.talvavia.snake.entity.RewardInfo;
import com.talvavia.snake.module.reward.generalReward.GeneralRewardView;

import java.util.Collections;

/**
 * A newly obtained valuable item (item type 3 skin, 5 kill effect; the reward types of the same
 * numbers), shown as the reward it is; onClose runs once it is closed.
 */
public class ValuableWholeView {

    public static void show(Context context, int itemType, int itemId, int myPosition, boolean inUse,
                            Runnable onClose, int from) {
        RewardInfo item = new RewardInfo();
        item.type = itemType;
        item.skinId = itemId;
        item.num = 1;
        GeneralRewardView.show(context, Collections.singletonList(item), onClose);
    }
}
