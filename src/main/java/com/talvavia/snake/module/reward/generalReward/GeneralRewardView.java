/*
 * Shows a list of rewards in a RewardDialog titled "恭喜获得" through DialogUtil, with an optional
 * runnable run when that dialog is dismissed.
 */
package com.talvavia.snake.module.reward.generalReward;

import android.content.Context;

import com.talvavia.snake.entity.RewardInfo;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.helper.dialog.base.impl.DialogCallback;
import com.talvavia.snake.module.home.setting.giftbag.RewardDialog;

import java.util.List;

/**
 * 获得奖励: the rewards in the common reward dialog; onClose runs once it is closed.
 */
public class GeneralRewardView {

    /**
     * Same as the three-argument form with no close action.
     */
    public static void show(Context context, List<RewardInfo> rewards) {
        show(context, rewards, null);
    }

    public static void show(Context context, List<RewardInfo> rewards, final Runnable onClose) {
        DialogUtil.show(context, new RewardDialog(context, "恭喜获得", rewards), 1, new DialogCallback.DismissListener() {
            @Override
            public void onDismiss() {
                // onClose may be null; dismissal then does nothing more.
                if (onClose != null) {
                    onClose.run();
                }
            }
        }, null);
    }
}
