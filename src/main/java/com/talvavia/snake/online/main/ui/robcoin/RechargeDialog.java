/*
 * Builds one rules text from the rob-coin config at construction and puts it into a single
 * TextView; the buy button hands over to BuyHappyCoinDialog.
 */
package com.talvavia.snake.online.main.ui.robcoin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.base.DialogContainerView;
import com.talvavia.snake.config.robcoin.RobCoinConfig;
import com.talvavia.snake.config.robcoin.RobCoinSiteCate;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.module.account.AccountManager;

/**
 * The rob-coin rules: opening hours, each site's entry fee and limits, and where happy coins
 * come from (a button to buy them).
 */
public class RechargeDialog extends DialogContainerView {

    public RechargeDialog(Context context) {
        this(context, null);
    }

    public RechargeDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.robcoin_recharge_dialog, this);
        StringBuilder rules = new StringBuilder();
        RobCoinConfig config = AccountManager.getInstance().getRobCoinConfig();
        // Each config part is optional: a missing config, time or site list just drops its lines,
        // and the closing win rule is always added last.
        if (config != null && config.robCoinTime != null) {
            rules.append(context.getString(R.string.robcoin_rule_time, config.robCoinTime.startTime, config.robCoinTime.endTime)).append('\n');
        }
        if (config != null && config.robCoinSiteCateList != null) {
            for (RobCoinSiteCate site : config.robCoinSiteCateList) {
                // Amounts pass through RobCoinUtils.formatCoin, so in a locale with a decimal
                // point an entry fee of 25000 shows as 2.5万 and 800 shows as 800.
                rules.append(context.getString(R.string.robcoin_rule_site, site.name, RobCoinUtils.formatCoin(site.enterFee),
                        RobCoinUtils.formatCoin(site.lowLimit))).append('\n');
            }
        }
        rules.append(context.getString(R.string.robcoin_rule_win));
        ((TextView) findViewById(R.id.recharge_rule_tv)).setText(rules.toString());
        findViewById(R.id.recharge_buy_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog is closed first, and the buy dialog is opened after it through the
                // same context.
                close();
                DialogUtil.showDialog(getContext(), new BuyHappyCoinDialog(getContext()), 1);
            }
        });
        findViewById(R.id.recharge_close_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }
}
