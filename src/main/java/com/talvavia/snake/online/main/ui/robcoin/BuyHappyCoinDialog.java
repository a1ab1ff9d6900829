package com.talvavia.snake.online.main.ui.robcoin;

import android.content.Context;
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

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * Buys happy coins (the rob-coin mode's coins) with gold: one button per offer of the config's
 * happycoin_list.
 */
public class BuyHappyCoinDialog extends DialogContainerView {
    public static final String PATH_BUY = "robcoin/buy_happycoin";

    public BuyHappyCoinDialog(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.buy_happy_coin_dialog, this);
        LinearLayout list = (LinearLayout) findViewById(R.id.buy_happy_coin_list);
        RobCoinConfig config = AccountManager.getInstance().getRobCoinConfig();
        if (config != null && config.happyCoinCateList != null) {
            for (final HappyCoinCate cate : config.happyCoinCateList) {
                TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.buy_happy_coin_item, list, false);
                item.setText(cate.coinValule + "开心币  " + cate.costCoin + "金币");
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        buy(cate);
                    }
                });
                list.addView(item);
            }
        }
        findViewById(R.id.buy_happy_coin_close_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    private void buy(HappyCoinCate cate) {
        HashMap<String, String> params = new HashMap<>();
        params.put("happycoin_id", cate.coinId);
        ApiClient.request(PATH_BUY, params, new BaseHandler() {
            @Override
            public void onOk(JsonObject jsonObject) {
                JsonObject data = jsonObject.getAsJsonObject("data");
                UserManager.getUserInfo().coin = data.get("coin").getAsInt();
                UserManager.setHappyCoin(data.get("happycoin").getAsString());
                EventBus.getDefault().post(new CoinRefreshEvent());
                ToastUtil.show("兑换成功");
                close();
            }

            @Override
            public void onFail(String msg, JsonObject jsonObject) {
                ToastUtil.show(msg);
            }
        });
    }
}
