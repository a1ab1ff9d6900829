package com.talvavia.snake.helper.online;

import com.google.gson.JsonObject;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.model.event.LocationEvent;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.handler.BaseHandler;
import com.talvavia.snake.module.user.UserManager;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * Whether the player's place is known to the server, which the nearby list needs. request() sends
 * the province and city of the player's profile; LocationEvent tells when that is done.
 */
public class OnlineStatusManager {

    private static OnlineStatusManager instance;

    private boolean ready;
    private boolean available;
    private boolean requesting;

    public static OnlineStatusManager getInstance() {
        if (instance == null) {
            instance = new OnlineStatusManager();
        }
        return instance;
    }

    /** The server has the player's place (it may be unknown). */
    public boolean isReady() {
        return ready;
    }

    /** The player's place is known, so there can be players near. */
    public boolean isAvailable() {
        return available;
    }

    public void request() {
        UserInfo user = UserManager.getUserInfo();
        if (requesting || user == null) {
            return;
        }
        requesting = true;
        final String province = user.area == null || user.area.province == null ? "" : user.area.province;
        final String city = user.area == null || user.area.city == null ? "" : user.area.city;
        HashMap<String, String> params = new HashMap<>();
        params.put("province", province);
        params.put("city", city);
        ApiClient.request("social/location", params, new BaseHandler() {
            @Override
            public void onOk(JsonObject jsonObject) {
                requesting = false;
                ready = true;
                available = !city.isEmpty() || !province.isEmpty();
                EventBus.getDefault().post(new LocationEvent());
            }

            @Override
            public void onFail(String msg, JsonObject jsonObject) {
                requesting = false;
            }
        });
    }
}
