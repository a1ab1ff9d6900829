/*
 * Builds the dialog shown after a clan-race reward is claimed. It picks the reward's icon from its
 * type or loads its image URL, then fills in the description and an "x" amount. The OK button
 * closes the dialog.
 */
package com.talvavia.snake.online.main.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.base.DialogContainerView;
import com.talvavia.snake.entity.ClanReward;
import com.talvavia.snake.helper.imageloader.ImageLoaderUtil;

/**
 * Shown after a clan-race task's reward was claimed: the reward's picture, its description and
 * amount, and a button that closes the dialog.
 */
public class ClanRewardView extends DialogContainerView {

    public ClanRewardView(Context context, ClanReward reward) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.online_clan_reward_view, this, true);
        ImageView icon = (ImageView) findViewById(R.id.clan_reward_icon_iv);
        TextView desc = (TextView) findViewById(R.id.clan_reward_desc_tv);
        TextView value = (TextView) findViewById(R.id.clan_reward_value_tv);
        // Type 1 uses the coin drawable and type 2 the apple drawable. Any other type loads
        // imgUrl, and with no URL the layout's default image stays.
        if (reward.type == 1) {
            icon.setImageResource(R.drawable.skin_coin_icon);
        } else if (reward.type == 2) {
            icon.setImageResource(R.drawable.skin_apple_icon);
        } else if (reward.imgUrl != null) {
            ImageLoaderUtil.loadNormalImage(reward.imgUrl, icon);
        }
        // A null description becomes an empty text rather than the string "null".
        desc.setText(reward.desc == null ? "" : reward.desc);
        // The amount is shown as "x" plus the value, so 50 shows "x50".
        value.setText("x" + reward.value);
        findViewById(R.id.clan_reward_ok_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }
}
