/*
 * Dialog content for a claimed invite mail. It totals the mail's annex coins and shows how many
 * invite rewards remain. Its button closes the dialog and runs the optional afterClose.
 */
package com.talvavia.snake.module.home.rank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.base.DialogContainerView;
import com.talvavia.snake.module.net.entity.MailInfo;

/**
 * Result of claiming an invite mail: the coins it gave and how many invite rewards still wait in
 * the mail box. afterClose runs once, from the button or from a cancel.
 */
@SuppressLint("ViewConstructor")
public class InviteGiftRewardView extends DialogContainerView {

    /**
     * Set to null after its first run, so the button and onCancel together run it at most once.
     */
    private Runnable afterClose;

    public InviteGiftRewardView(Context context, MailInfo mailInfo, int remainInviteReward, @Nullable Runnable afterClose) {
        super(context);
        this.afterClose = afterClose;
        LayoutInflater.from(context).inflate(R.layout.view_invite_gift_reward, this);
        // Adds up the coins of every annex: annexes of 10 and 20 show "30金币", and a null annex
        // list shows 0.
        int coin = 0;
        if (mailInfo.annexs != null) {
            for (MailInfo.Annex annex : mailInfo.annexs) {
                coin += annex.coin;
            }
        }
        ((TextView) findViewById(R.id.invite_reward_coin)).setText(coin + "金币");
        TextView remainText = (TextView) findViewById(R.id.invite_reward_remain);
        // A count of zero or less hides the line instead of showing a zero.
        if (remainInviteReward > 0) {
            remainText.setText("还有" + remainInviteReward + "份邀请奖励待领取");
        } else {
            remainText.setVisibility(GONE);
        }
        findViewById(R.id.invite_reward_action_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                actionBt();
            }
        });
    }

    public void actionBt() {
        // close() is called before the callback, so afterClose runs after the close request.
        close();
        onCancel();
    }

    public void onCancel() {
        if (afterClose != null) {
            afterClose.run();
            afterClose = null;
        }
    }
}
