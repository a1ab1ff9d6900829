/*
 * Singleton holding three ad settings, initialized to defaults and overwritten by load from
 * SessionPrefs.
 */
package com.talvavia.snake.module.ad;

import com.talvavia.snake.helper.prefs.SessionPrefs;

/**
 * 广告设置：结算插屏的间隔、生存模式结算广告开关与延时。load读取保存的设置，没有则用默认值。
 */
public class AdConfig {

    private static AdConfig instance;

    private long unshowLimit = 2;          // 连续不弹插屏的结算次数，负数表示不弹
    private boolean resultAdEnabled = false;
    private int resultDelay = 1500;        // ms

    public static AdConfig getInstance() {
        if (instance == null) {
            instance = new AdConfig();
        }
        return instance;
    }

    /**
     * Each saved value passes the current field as its default, so a missing key keeps the
     * built-in value (2, false, 1500) or whatever an earlier load set.
     */
    public void load() {
        SessionPrefs prefs = SessionPrefs.getInstance();
        unshowLimit = prefs.getLong("ad_unshow_limit", unshowLimit);
        resultAdEnabled = prefs.getBoolean("ad_result_enabled", resultAdEnabled);
        resultDelay = prefs.getInt("ad_result_delay", resultDelay);
    }

    public long getUnshowLimit() {
        return unshowLimit;
    }

    public boolean isResultAdEnabled() {
        return resultAdEnabled;
    }

    public int getResultDelay() {
        return resultDelay;
    }
}
