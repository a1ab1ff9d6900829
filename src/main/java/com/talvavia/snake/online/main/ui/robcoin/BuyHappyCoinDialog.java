/*
 * Reads the rob-coin config once when built and turns each package into a clickable row. A click
 * sends the package id to the server; on success, the returned balances are written into
 * UserManager, the screens are told through EventBus, and the dialog closes. A failed request only
 * shows its message and leaves the dialog open for another try.
 */
package com.talvavia.snake.online.main.ui.robcoin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvavia.snake.R;
import com.talvavia.snake.base.DialogContainerView;
import com.talvavia.snake.config.robcoin.HappyCoinCate;
import com.talvavia.snake.config.robcoin.RobCoinConfig;
import com.talvavia.snake.module.account.AccountManager;
import com.talvavia.snake.module.event.CoinRefreshEvent;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.handler.BaseHandler;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.online.robcoin.event.ScoreChangeEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * Buying happy coins (the rob-coin currency) with gold or diamonds: one row a package of the
 * config's happycoin_list.
 */
public class BuyHappyCoinDialog extends DialogContainerView {

    public BuyHappyCoinDialog(Context context) {
        this(context, null);
    }

    public BuyHappyCoinDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.buy_happy_coin_dialog, this);
        LinearLayout list = (LinearLayout) findViewById(R.id.buy_happy_coin_list);
        RobCoinConfig config = AccountManager.getInstance().getRobCoinConfig();
        // With no config or no package list the dialog still opens, showing only its close button.
        if (config != null && config.happyCoinCateList != null) {
            // cate is final so that each row's click listener buys its own package.
            for (final HappyCoinCate cate : config.happyCoinCateList) {
                TextView row = (TextView) LayoutInflater.from(context).inflate(R.layout.buy_happy_coin_item, list, false);
                // A package priced in diamonds shows the diamond price; the coin price is shown
                // only when costDiamond is 0 or less.
                String price = cate.costDiamond > 0 ? context.getString(R.string.robcoin_cost_diamond, cate.costDiamond)
                        : context.getString(R.string.robcoin_cost_coin, cate.costCoin);
                row.setText(context.getString(R.string.robcoin_package, cate.coinValule, price));
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        buy(cate);
                    }
                });
                list.addView(row);
            }
        }
        findViewById(R.id.buy_happy_coin_close_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    private void buy(HappyCoinCate cate) {
        HashMap<String, String> params = new HashMap<>();
        // Only the package id is sent; the new balances come back in the reply's data object.
        params.put("happycoin_id", cate.coinId);
        ApiClient.request("robcoin/buyHappyCoin", params, new BaseHandler() {
            @Override
            public void onOk(JsonObject jsonObject) {
                JsonObject data = jsonObject.getAsJsonObject("data");
                String happyCoin = data.get("happycoin").getAsString();
                // All three balances are stored before the events below are posted, so subscribers
                // that read UserManager see the new values.
                UserManager.setHappyCoin(happyCoin);
                UserManager.getUserInfo().coin = data.get("coin").getAsInt();
                UserManager.setDiamondCount(data.get("diamond").getAsInt());
                // The diamond count is read back from UserManager after setDiamondCount, so the
                // event carries the value just stored.
                EventBus.getDefault().post(ScoreChangeEvent.create(happyCoin, String.valueOf(UserManager.getDiamondCount())));
                EventBus.getDefault().post(new CoinRefreshEvent());
                ToastUtil.show(getContext().getString(R.string.robcoin_buy_done));
                close();
            }

            @Override
            public void onFail(String msg, JsonObject jsonObject) {
                ToastUtil.show(msg);
            }
        });
    }
}
