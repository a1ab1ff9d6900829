package com.talvavia.snake.module.home.consume.article;

import android.content.Context;

import com.talvavia.snake.config.StoreConfig;
import com.talvavia.snake.config.skin.SkinConfig;
import com.talvavia.snake.module.account.AccountManager;
import com.talvavia.snake.module.main.JumpPageView;

/**
 * The store page: the config's skins for sale with their prices. The store's issue completes it
 * (tabs, buying); openTab picks the tab to open on.
 */
public class ArticleStoreView extends JumpPageView {
    private int openTab;

    public ArticleStoreView(Context context) {
        super(context, "商城");
        showSkins();
    }

    public void setOpenTab(int openTab) {
        this.openTab = openTab;
    }

    public int getOpenTab() {
        return openTab;
    }

    private void showSkins() {
        StoreConfig store = AccountManager.getInstance().config == null ? null : AccountManager.getInstance().config.storeConfig;
        StringBuilder text = new StringBuilder("皮肤\n");
        if (store != null) {
            for (SkinConfig skin : store.skinInfos) {
                text.append(skin.name).append("  ").append(skin.cost == 0 ? "免费" : skin.cost + "金币").append('\n');
            }
        }
        setContent(text);
    }
}
