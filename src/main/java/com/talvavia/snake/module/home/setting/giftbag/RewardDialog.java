/*
 * Inflates the reward layout, sets the title and adds one RewardDetailView per reward to the
 * collection view, in list order. The OK button closes the dialog. setIcon reveals an optional
 * icon, and show opens the dialog with a fixed title.
 */
package com.talvavia.snake.module.home.setting.giftbag;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.base.DialogContainerView;
import com.talvavia.snake.entity.RewardInfo;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.module.home.consume.box.chest.ChestCollectionView;
import com.talvavia.snake.module.qualifying.RewardDetailView;

import java.util.List;

/**
 * 获得奖励的弹框：每个奖励一格（RewardDetailView），最多排两行
 */
public class RewardDialog extends DialogContainerView {

    public RewardDialog(Context context, String title, List<RewardInfo> rewards) {
        super(context);
        inflate(context, R.layout.reward_dialog, this);
        ((TextView) findViewById(R.id.reward_dialog_title_tx)).setText(title);
        ChestCollectionView rewardsView = (ChestCollectionView) findViewById(R.id.reward_dialog_collection);
        // An empty list adds no cells, and a null list throws NullPointerException in this loop.
        for (RewardInfo reward : rewards) {
            RewardDetailView item = new RewardDetailView(context);
            item.bindReward(reward);
            rewardsView.addChildView(item);
        }
        findViewById(R.id.reward_dialog_ok_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    /**
     * Until this is called, the icon keeps whatever visibility the layout gives it. Calling it
     * loads the resource and forces the icon VISIBLE.
     */
    public void setIcon(int resId) {
        ImageView icon = (ImageView) findViewById(R.id.reward_dialog_ic);
        icon.setImageResource(resId);
        icon.setVisibility(VISIBLE);
    }

    public static void show(Context context, List<RewardInfo> rewards) {
        DialogUtil.showDialog(context, new RewardDialog(context, "恭喜获得", rewards), 1);
    }
}
