/*
 * The same store page built from the happy lists in store config. Passing true to toItems zeroes
 * gold prices, so each item is priced in happy coins and apples, and the skin tab shows a grid
 * instead of the skin shop.
 */
package com.talvavia.snake.module.home.consume.article;

import android.content.Context;

import com.talvavia.snake.R;
import com.talvavia.snake.module.user.UserManager;

import java.util.List;

/**
 * 欢乐币商城：商品取自 store 配置的 happy 列表，用欢乐币和苹果标价
 */
public class RobCoinStoreView extends ArticleStoreView {

    public RobCoinStoreView(Context context) {
        super(context);
        titleText.setText("欢乐币商城");
        // 在抢金币大厅里打开，那里没有背包页
        findViewById(R.id.store_backpack_bt).setVisibility(GONE);
    }

    @Override
    protected boolean hostsSkinShop() {
        return false;
    }

    @Override
    protected String balance() {
        return "欢乐币 " + UserManager.getHappyCoin() + "  苹果 " + UserManager.getAppleCount();
    }

    @Override
    protected List<Item> loadItems(int tab) {
        return toItems(tab, storeConfig().happySkinInfos, storeConfig().happyKillStyles, storeConfig().happyPropConfigs, true);
    }
}
