/*
 * Process-wide map from an ad provider key to an object, with each access synchronized; AdManager
 * keeps in it the activity each provider was last initialized for.
 */
package com.talvavia.snake.module.ad;

import java.util.HashMap;

/**
 * 已加载未展示的广告，按广告位缓存；游戏界面关闭时清空
 */
public class AdCache {

    private static AdCache instance;

    private HashMap<String, Object> adMap = new HashMap<>();

    public static AdCache getInstance() {
        if (instance == null) {
            instance = new AdCache();
        }
        return instance;
    }

    public synchronized void put(String adPos, Object ad) {
        adMap.put(adPos, ad);
    }

    public synchronized Object get(String adPos) {
        return adMap.get(adPos);
    }

    public synchronized void clear() {
        adMap.clear();
    }
}
