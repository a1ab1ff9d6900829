package com.talvavia.snake.model.manager.clan;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvavia.snake.entity.ClanInfo;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.handler.BaseHandler;
import com.talvavia.snake.module.user.UserManager;

import java.util.HashMap;

/**
 * The player's own clan, as the server last told.
 */
public class ClanManager {
    public interface ClanInfoCallback {
        void onSuccess(ClanInfo info);

        void onFail(String failMsg);
    }

    private static final ClanManager instance = new ClanManager();
    private ClanInfo clanInfo;

    public static ClanManager getInstance() {
        return instance;
    }

    public ClanInfo getCachedClanInfo() {
        return clanInfo;
    }

    public void getClanInfo(final ClanInfoCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("clan_id", UserManager.getClanId());
        ApiClient.request("clan/get_info", params, new BaseHandler() {
            @Override
            public void onOk(JsonObject jsonObject) {
                clanInfo = new Gson().fromJson(jsonObject.get("data"), ClanInfo.class);
                if (callback != null) callback.onSuccess(clanInfo);
            }

            @Override
            public void onFail(String msg, JsonObject jsonObject) {
                if (callback != null) callback.onFail(msg);
            }
        });
    }
}
