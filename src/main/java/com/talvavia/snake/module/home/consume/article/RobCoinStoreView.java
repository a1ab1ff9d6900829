package com.talvavia.snake.module.home.consume.article;

import android.content.Context;

import com.talvavia.snake.config.robcoin.HappyCoinCate;
import com.talvavia.snake.config.robcoin.RobCoinConfig;
import com.talvavia.snake.module.account.AccountManager;
import com.talvavia.snake.module.main.JumpPageView;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.online.main.ui.robcoin.RobCoinUtils;

/**
 * The rob-coin mode's store page: the player's happy coins and the config's offers. The
 * rob-coin issue completes it.
 */
public class RobCoinStoreView extends JumpPageView {

    public RobCoinStoreView(Context context) {
        super(context, "开心币商城");
        StringBuilder text = new StringBuilder("开心币 " + RobCoinUtils.format(UserManager.getRobCoinCount()) + "\n");
        RobCoinConfig config = AccountManager.getInstance().getRobCoinConfig();
        if (config != null && config.happyCoinCateList != null) {
            for (HappyCoinCate cate : config.happyCoinCateList) {
                text.append(cate.coinValule).append("开心币  ").append(cate.costCoin).append("金币\n");
            }
        }
        setContent(text);
    }
}
