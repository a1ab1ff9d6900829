/*
 * Lazily created singleton that loads rank lists and caches them under a key for each query. A
 * friend query over the whole server goes through RankManager, which keeps that result itself.
 * Every other query posts to rank/list and stores the parsed list, together with the player's own
 * rank object, under the key. Readers get an empty list for any key not yet loaded.
 */
package com.talvavia.snake.module.home.rank.rankAll.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talvavia.snake.entity.ClanScoreInfo;
import com.talvavia.snake.entity.RankFriendInfo;
import com.talvavia.snake.entity.RankRewardInfo;
import com.talvavia.snake.entity.ScoreInfo;
import com.talvavia.snake.module.home.rank.RankManager;
import com.talvavia.snake.module.home.rank.rankAll.ProvinceManager;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.handler.rank.RankListHandler;
import com.talvavia.snake.module.net.handler.score_api.FriendRankHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The ranks loaded so far, one list per query. The friend rank lives in RankManager and is copied
 * into rankList in the order asked for.
 */
public class RankDataSource {

    public interface LoadCallback {
        void onLoaded();

        void onFail(String msg);
    }

    private static RankDataSource instance;

    public final List<RankFriendInfo> rankList = new ArrayList<>();

    /**
     * Keyed by key(query). The lists hold ClanScoreInfo for the clan scope and ScoreInfo
     * otherwise, so the raw List type covers both.
     */
    private HashMap<String, List> ranks = new HashMap<>();
    /**
     * Uses the same keys; a value is null when the answer had no my_rank object.
     */
    private HashMap<String, JsonObject> myRanks = new HashMap<>();

    public static RankDataSource getInstance() {
        if (instance == null) {
            instance = new RankDataSource();
        }
        return instance;
    }

    public String getProvinceName(RankQuery query) {
        return TextUtils.isEmpty(query.province) ? ProvinceManager.getProvince() : query.province;
    }

    public List getRanks(RankQuery query) {
        List list = ranks.get(key(query));
        // Returns a fresh empty list for an unloaded key, so callers need no null check; adding to
        // that list changes nothing stored.
        return list == null ? new ArrayList() : list;
    }

    public List getProvinceRanks(RankQuery query) {
        return getRanks(query);
    }

    /** The rank list of the query and the player's own place in it (may be null). */
    public List loadRankResult(RankQuery query) {
        // Returns two elements: index 0 is the list, and index 1 is the player's own-rank
        // JsonObject or null.
        return Arrays.asList(getRanks(query), myRanks.get(key(query)));
    }

    private String key(RankQuery query) {
        // The province is included only for region 1, resolved to a name. For example, scope 1,
        // region 0, category 2 gives "1_0_2_", and scope 1, region 1, category 0 with province P
        // gives "1_1_0_P".
        return query.scope + "_" + query.region + "_" + query.category + "_"
                + (query.region == 1 ? getProvinceName(query) : "");
    }

    public void load(final RankQuery query, final LoadCallback callback) {
        // RankManager stores the friend data, so this success only signals that the data is ready;
        // nothing is put into ranks.
        if (query.scope == 0 && query.region == 0) {
            RankManager.getInstance().requestRank(new FriendRankHandler.Callback() {
                @Override
                public void onSuccess(List<RankFriendInfo> scoreInfos, RankRewardInfo rewardInfo, JsonObject data) {
                    callback.onLoaded();
                }

                @Override
                public void onFail(String errorMsg) {
                    callback.onFail(errorMsg);
                }
            });
            return;
        }
        // The key is resolved before sending, so a later change to the player's province does not
        // change where this answer is stored.
        final String key = key(query);
        HashMap<String, String> params = new HashMap<>();
        params.put("scope", String.valueOf(query.scope));
        params.put("region", String.valueOf(query.region));
        params.put("category", String.valueOf(query.category));
        if (query.region == 1) {
            params.put("province", getProvinceName(query));
        }
        ApiClient.request("rank/list", params, new RankListHandler(new RankListHandler.Callback() {
            @Override
            public void onSuccess(JsonObject data) {
                Type type = query.scope == 2 ? new TypeToken<ArrayList<ClanScoreInfo>>() {}.getType()
                        : new TypeToken<ArrayList<ScoreInfo>>() {}.getType();
                List list = new Gson().fromJson(data.get("list"), type);
                ranks.put(key, list);
                // A missing or non-object my_rank stores null, which replaces any earlier own rank
                // for the key.
                myRanks.put(key, data.has("my_rank") && data.get("my_rank").isJsonObject()
                        ? data.getAsJsonObject("my_rank") : null);
                callback.onLoaded();
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
            }
        }));
    }
}
