/*
 * Looks up a pack by goods_id among the order_config items of the config that AccountManager
 * holds.
 */
package com.talvavia.snake.model.data.pack;

import com.talvavia.snake.config.Config;
import com.talvavia.snake.model.entity.AppleInfo;
import com.talvavia.snake.module.account.AccountManager;

/**
 * 礼包：服务器配置order_config中的商品，按商品id查找
 */
public class PackManager {

    private static PackManager instance;

    public static PackManager getInstance() {
        if (instance == null) {
            instance = new PackManager();
        }
        return instance;
    }

    /**
     * 没有配置或找不到时返回null
     */
    public AppleInfo getPack(int goodsId) {
        // The config is read on each call, so a newly set config is used at once.
        Config config = AccountManager.getInstance().config;
        if (config == null || config.orderConfig == null) {
            return null;
        }
        // A linear scan that returns the first match, so with duplicate goods_id values the
        // earlier entry wins.
        for (AppleInfo info : config.orderConfig.appleInfos) {
            if (info.goods_id == goodsId) {
                return info;
            }
        }
        return null;
    }
}
