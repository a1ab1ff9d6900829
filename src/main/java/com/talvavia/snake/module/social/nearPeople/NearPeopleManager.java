/*
 * Keeps the last loaded nearby-player list in one list object that each successful load clears and
 * refills. The reference from getNearPeopleList and the one passed to onLoaded are that same
 * object. updateOnlineModel writes online states into its items by uid, changing them in place.
 */
package com.talvavia.snake.module.social.nearPeople;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talvavia.snake.entity.UserOnlineModel;
import com.talvavia.snake.module.home.social.nearPeople.model.NearPeopleItem;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.handler.BaseHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Players near the player, as last loaded, with their online states as they arrive.
 */
public class NearPeopleManager {

    public interface LoadCallback {
        void onLoaded(ArrayList<NearPeopleItem> list);

        void onFail(String msg);
    }

    private static NearPeopleManager instance;

    /**
     * One instance for the manager's whole life; callers holding it see later loads and state
     * updates.
     */
    private ArrayList<NearPeopleItem> nearPeople = new ArrayList<>();

    public static NearPeopleManager getInstance() {
        if (instance == null) {
            instance = new NearPeopleManager();
        }
        return instance;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller change the manager's state.
     */
    public ArrayList<NearPeopleItem> getNearPeopleList() {
        return nearPeople;
    }

    /** filterType: 0 everyone, 1 boys, 2 girls. */
    public void load(int filterType, final LoadCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // Sent as text, e.g. 2 becomes "2".
        params.put("filter", String.valueOf(filterType));
        ApiClient.request("social/nearby", params, new BaseHandler() {
            @Override
            public void onOk(JsonObject jsonObject) {
                ArrayList<NearPeopleItem> list = new Gson().fromJson(jsonObject.getAsJsonObject("data").get("list"),
                        new TypeToken<ArrayList<NearPeopleItem>>() {}.getType());
                // Replaced only after a successful answer; a failed load keeps the previous list.
                nearPeople.clear();
                nearPeople.addAll(list);
                // Passes the manager's own list rather than the parsed one.
                callback.onLoaded(nearPeople);
            }

            @Override
            public void onFail(String msg, JsonObject jsonObject) {
                callback.onFail(msg);
            }
        });
    }

    /** Online states from the game server, matched to the list by uid. */
    public void updateOnlineModel(UserOnlineModel model) {
        // A null model, or one whose isValid() is false, changes nothing.
        if (model == null || !model.isValid()) {
            return;
        }
        for (NearPeopleItem item : nearPeople) {
            // uidList, states and statesInfo are read as parallel lists, e.g. a uid found at index
            // 2 takes states.get(2).
            int index = model.uidList.indexOf(item.uid);
            if (index >= 0) {
                item.online_friend_state = model.states.get(index);
                // If statesInfo is shorter, the item's onlineState keeps its previous value while
                // online_friend_state still updates.
                if (index < model.statesInfo.size()) {
                    item.onlineState = model.statesInfo.get(index);
                }
            }
        }
    }
}
