/*
 * Reuses the store page as a backpack. hostsSkinShop returns false, so the skin tab is a grid, and
 * loadItems lists props from the user info with every price at 0, which leaves each cell
 * untappable. The constructor opens the prop tab and, once user info has been refetched, reloads
 * whichever tab is current.
 */
package com.talvavia.snake.module.home.consume.article;

import android.content.Context;

import com.talvavia.snake.R;
import com.talvavia.snake.config.PropConfig;
import com.talvavia.snake.entity.PropInfo;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.module.login.UserLoginCallback;
import com.talvavia.snake.module.net.api.UserApi;
import com.talvavia.snake.module.user.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 背包：玩家拥有的道具及数量（用户资料里的 propInfos），不标价；打开时刷新用户资料，买到或开箱得到的道具随之列出
 */
public class BackpackView extends ArticleStoreView {

    private int jumpFrom;

    public BackpackView(Context context) {
        super(context);
        titleText.setText("背包");
        findViewById(R.id.store_backpack_bt).setVisibility(GONE);
        setOpenTab(TAB_PROP);
        UserApi.getUserInfo(new UserLoginCallback() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                setOpenTab(getCurrentTab());
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }

    @Override
    protected boolean hostsSkinShop() {
        return false;
    }

    public void setJumpFrom(int jumpFrom) {
        this.jumpFrom = jumpFrom;
    }

    public int getJumpFrom() {
        return jumpFrom;
    }

    @Override
    protected List<Item> loadItems(int tab) {
        List<Item> list = new ArrayList<>();
        if (tab != TAB_PROP) {
            return list;
        }
        for (PropInfo prop : UserManager.getUserInfo().propInfos) {
            PropConfig config = findProp(prop.prop_id);
            String name = config == null ? "道具" : config.name;
            // The name carries the count, so a prop with number 5 reads as its name followed by
            // x5; a missing config gives a generic name and a null image.
            list.add(new Item(name + " x" + prop.number, config == null ? null : config.imgurl, 0, 0, 0));
        }
        return list;
    }

    private PropConfig findProp(String propId) {
        for (PropConfig config : storeConfig().propConfigs) {
            // Matched by string equality, and the first match wins; propId must not be null.
            if (propId.equals(config.prop_id)) {
                return config;
            }
        }
        return null;
    }
}
