package com.talvavia.snake.module.data.robcoin;

import com.talvavia.snake.config.robcoin.RobCoinSiteCate;
import com.talvavia.snake.module.user.UserManager;

/**
 * Game data that outlives one match: the skins chosen for the game modes and the rob-coin
 * (happy coin) state of the logged-in player.
 */
public class GameDataManager {
    private static GameDataManager instance;

    public int skinId;
    public int robcoinSkinId;
    public int robCoinSiteIndex;
    public RobCoinSiteCate robCoinSite;
    public boolean needLowLimitTip;
    private String totalHappyCoin = "0";

    public static synchronized GameDataManager getInstance() {
        if (instance == null) {
            instance = new GameDataManager();
        }
        return instance;
    }

    /** After a login: takes the player's happy coins from the fresh user info. */
    public void syncData() {
        setTotalHappyCoin(UserManager.getHappyCoin());
    }

    public String getTotalHappyCoin() {
        return totalHappyCoin;
    }

    public void setTotalHappyCoin(String happyCoin) {
        totalHappyCoin = happyCoin == null ? "0" : happyCoin;
    }
}
