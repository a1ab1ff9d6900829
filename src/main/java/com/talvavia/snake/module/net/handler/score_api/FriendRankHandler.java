/*
 * Parses the friends list and the optional reward from data, then gives both plus the raw data
 * object to the Callback, so it can read further fields itself.
 */
package com.talvavia.snake.module.net.handler.score_api;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talvavia.snake.entity.RankFriendInfo;
import com.talvavia.snake.entity.RankRewardInfo;
import com.talvavia.snake.module.net.handler.BaseHandler;

import java.util.List;

/**
 * The rank of the player and the friends: data {friends, reward}.
 */
public class FriendRankHandler extends BaseHandler {

    public interface Callback {
        void onSuccess(List<RankFriendInfo> scoreInfos, RankRewardInfo rewardInfo, @Nullable JsonObject data);

        void onFail(String errorMsg);
    }

    private Callback callback;

    public FriendRankHandler(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onOk(JsonObject jsonObject) {
        JsonObject data = jsonObject.getAsJsonObject("data");
        Gson gson = new Gson();
        // The TypeToken keeps RankFriendInfo as the element type of the parsed list.
        List<RankFriendInfo> friends = gson.fromJson(data.get("friends"),
                new TypeToken<List<RankFriendInfo>>() {}.getType());
        // reward is optional: without the key the callback gets null instead of an empty
        // RankRewardInfo.
        RankRewardInfo reward = data.has("reward") ? gson.fromJson(data.get("reward"), RankRewardInfo.class) : null;
        // data is passed along unparsed for fields beyond friends and reward.
        callback.onSuccess(friends, reward, data);
    }

    @Override
    public void onFail(String msg, @Nullable JsonObject jsonObject) {
        // Only the message reaches the callback; the failed answer's JSON is dropped.
        callback.onFail(msg);
    }
}
