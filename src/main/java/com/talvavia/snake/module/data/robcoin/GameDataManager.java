package com.talvavia.snake.module.data.robcoin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvavia.snake.config.robcoin.RobCoinSiteCate;
import com.talvavia.snake.entity.RobCoinRankInfo;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.callback.LoginCallbackHolder;
import com.talvavia.snake.module.net.handler.BaseHandler;
import com.talvavia.snake.module.user.UserManager;

import java.util.HashMap;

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
    private String todayWin = "0";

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

    /** The player's happy coins as text (what the rob-coin lobby compares with site limits). */
    public String getCoinText() {
        return totalHappyCoin;
    }

    public long getCoinCount() {
        try {
            return (long) Double.parseDouble(totalHappyCoin);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getTodayWin() {
        return todayWin;
    }

    public void setTodayWin(String todayWin) {
        this.todayWin = todayWin == null ? "0" : todayWin;
    }

    /**
     * The rob-coin ranks (wealth, today's income) and the player's own totals, which are kept.
     */
    public void requestRankInfo(final LoginCallbackHolder.Callback<RobCoinRankInfo> callback) {
        ApiClient.request("robcoin/rankInfo", new HashMap<String, String>(), new BaseHandler() {
            @Override
            public void onOk(JsonObject jsonObject) {
                RobCoinRankInfo info = new Gson().fromJson(jsonObject.get("data"), RobCoinRankInfo.class);
                setTotalHappyCoin(info.totalHappyCoin);
                setTodayWin(info.todayWin);
                if (callback != null) callback.onSuccess(info, jsonObject.get("msg").getAsString());
            }

            @Override
            public void onFail(String msg, JsonObject jsonObject) {
                if (callback != null) callback.onFail(msg);
            }
        });
    }

    /**
     * 重新打开小游戏 game_id: the mini-game screen starts again (through the delegate that also
     * shows its interstitials).
     */
    public void restartGame(android.app.Activity activity, int gameId) {
        if (activity == null) return;
        android.content.Intent intent = new android.content.Intent(activity, com.talvavia.snake.cocos.CocosInterstitialDelegateActivity.class);
        intent.putExtra("game_id", gameId);
        activity.startActivity(intent);
    }
}
