package com.talvavia.snake.module.home.consume.article;

import android.content.Context;

import java.util.List;

/**
 * 欢乐币商城：商品取自 store 配置的 happy 列表，用欢乐币和苹果标价
 */
public class RobCoinStoreView extends ArticleStoreView {

    public RobCoinStoreView(Context context) {
        super(context);
        titleText.setText("欢乐币商城");
    }

    @Override
    protected List<Item> loadItems(int tab) {
        return toItems(tab, storeConfig().happySkinInfos, storeConfig().happyKillStyles, storeConfig().happyPropConfigs, true);
    }
}
