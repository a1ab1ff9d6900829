/*
 * Dialog content that shows the coins just gained and the coin balance; refresh fills both texts,
 * and the OK button closes the dialog.
 */
package com.talvavia.snake.module.home.rank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.base.DialogContainerView;

/**
 * Coins just received and the player's coins now.
 */
public class InviteCoinView extends DialogContainerView {

    private TextView gainText;
    private TextView totalText;

    public InviteCoinView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_invite_coin, this);
        gainText = (TextView) findViewById(R.id.invite_coin_gain_tx);
        totalText = (TextView) findViewById(R.id.invite_coin_total_tx);
        // The button only closes the dialog; nothing is saved or sent.
        findViewById(R.id.invite_coin_ok_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    /**
     * The balance comes first in the arguments: refresh(150, 50) shows "+50金币" and "当前金币：150".
     */
    public void refresh(int remainCoin, int rewardCoin) {
        gainText.setText("+" + rewardCoin + "金币");
        totalText.setText("当前金币：" + remainCoin);
    }
}
