package com.talvavia.snake.model.manager.charm;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvavia.snake.entity.charmRank.CharmRankItem;
import com.talvavia.snake.model.entity.charmRank.CharmRankServerModel;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.callback.LoginCallbackHolder;
import com.talvavia.snake.module.net.handler.BaseHandler;
import com.talvavia.snake.module.user.UserManager;

import java.util.HashMap;

/**
 * The charm ranks (today, yesterday, hall of fame) as last loaded. A day's top player enters the
 * hall of fame and is that day's hot star.
 */
public class CharmRankManager {

    private static CharmRankManager instance;

    /** When the ranks last arrived; 0 makes the next request go out even if forced is false. */
    public long lastRefreshTime;

    private CharmRankServerModel rankModel = new CharmRankServerModel();
    private boolean requesting;

    public static synchronized CharmRankManager getInstance() {
        if (instance == null) {
            instance = new CharmRankManager();
        }
        return instance;
    }

    public boolean isRequesting() {
        return requesting;
    }

    /**
     * Loads the ranks; without force, ranks younger than a minute are answered from the cache.
     */
    public void requestRank(boolean force, @Nullable final LoginCallbackHolder.Callback<CharmRankServerModel> callback) {
        if (!force && System.currentTimeMillis() - lastRefreshTime < 60 * 1000) {
            if (callback != null) {
                callback.onSuccess(rankModel, "cache");
            }
            return;
        }
        requesting = true;
        ApiClient.request("charm/rank", new HashMap<String, String>(), new BaseHandler() {
            @Override
            public void onOk(JsonObject jsonObject) {
                requesting = false;
                rankModel.updateData(new Gson().fromJson(jsonObject.get("data"), CharmRankServerModel.class));
                lastRefreshTime = System.currentTimeMillis();
                if (callback != null) {
                    callback.onSuccess(rankModel, jsonObject.get("msg").getAsString());
                }
            }

            @Override
            public void onFail(String msg, JsonObject jsonObject) {
                requesting = false;
                if (callback != null) {
                    callback.onFail(msg);
                }
            }
        });
    }

    public CharmRankServerModel getCachedRankList() {
        return rankModel;
    }

    /** The player's own charm of today, as a rank entry. */
    public CharmRankItem getCachedMyRank() {
        CharmRankItem item = new CharmRankItem();
        item.uid = UserManager.getUid();
        item.nickname = UserManager.getNickname();
        item.avatar = UserManager.getAvatar();
        item.charm = rankModel.myCharm;
        return item;
    }

    /** The newest day's top player, or null. */
    public CharmRankItem getTopItem() {
        return rankModel.fameList.isEmpty() ? null : rankModel.fameList.get(0);
    }

    /** uid's newest entry in the hall of fame, or null if uid never topped a day. */
    public CharmRankItem getHotStarItem(String uid) {
        for (CharmRankItem item : rankModel.fameList) {
            if (item.uid != null && item.uid.equals(uid)) {
                return item;
            }
        }
        return null;
    }
}
