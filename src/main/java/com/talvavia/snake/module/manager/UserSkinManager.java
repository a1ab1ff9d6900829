package com.talvavia.snake.module.manager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvavia.snake.helper.config.SkinConfig;
import com.talvavia.snake.helper.pref.UserPrefUtil;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.handler.BaseHandler;
import com.talvavia.snake.module.net.handler.CommonHandler;
import com.talvavia.snake.module.user.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

/**
 * The skins the player owns, kept in the player's preferences. The server holds the real list:
 * the skin shop reads it (getServerSkin) and buys through it (buySkin, paid in coins).
 */
public class UserSkinManager {

    private static final String KEY_SKINS = "user_skin_ids";

    private static UserSkinManager instance;

    public interface UserSkinCallback {
        void onGetUserSkins(ArrayList<SkinConfig> userSkins);

        void onFail(String msg);
    }

    public static UserSkinManager getInstance() {
        if (instance == null) {
            instance = new UserSkinManager();
        }
        return instance;
    }

    /** Ids of the owned skins, in the order they were gained. */
    public LinkedHashSet<Integer> getSkinIds() {
        LinkedHashSet<Integer> ids = new LinkedHashSet<>();
        for (String id : UserPrefUtil.getInstance().getString(KEY_SKINS).split(",")) {
            if (!id.isEmpty()) {
                ids.add(Integer.parseInt(id));
            }
        }
        return ids;
    }

    /** A skin gained (e.g. from a mail); an id of 0 or less is no skin. */
    public void addSkinId(int skinId) {
        if (skinId <= 0) {
            return;
        }
        LinkedHashSet<Integer> ids = getSkinIds();
        ids.add(skinId);
        saveIds(ids);
    }

    private void saveIds(LinkedHashSet<Integer> ids) {
        StringBuilder builder = new StringBuilder();
        for (Integer id : ids) {
            builder.append(builder.length() == 0 ? "" : ",").append(id);
        }
        UserPrefUtil.getInstance().setString(KEY_SKINS, builder.toString());
    }

    /** The owned skins among the shop's skins. */
    public ArrayList<SkinConfig> getUserSkinInfos() {
        LinkedHashSet<Integer> ids = getSkinIds();
        ArrayList<SkinConfig> skins = new ArrayList<>();
        for (SkinConfig skin : ConfigManager.getInstance().getAllSkins()) {
            if (ids.contains(skin.skin_id)) {
                skins.add(skin);
            }
        }
        return skins;
    }

    /** The server's "skin_ids" replace the kept list. */
    private void setIds(JsonObject data) {
        LinkedHashSet<Integer> ids = new LinkedHashSet<>();
        for (JsonElement e : data.getAsJsonArray("skin_ids")) {
            ids.add(e.getAsInt());
        }
        saveIds(ids);
    }

    public void getServerSkin(final UserSkinCallback callback) {
        ApiClient.request("skin/list", null, new BaseHandler() {
            @Override
            public void onOk(JsonObject json) {
                setIds(json.getAsJsonObject("data"));
                callback.onGetUserSkins(getUserSkinInfos());
            }

            @Override
            public void onFail(String msg, JsonObject json) {
                callback.onFail(msg);
            }
        });
    }

    /** Buys a skin with coins; the server answers the coins left and the owned skins. */
    public void buySkin(SkinConfig skin, final CommonHandler.CommonCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("skin_id", String.valueOf(skin.skin_id));
        ApiClient.request("skin/buy", params, new CommonHandler(callback) {
            @Override
            public void onOk(JsonObject json) throws Exception {
                JsonObject data = json.getAsJsonObject("data");
                setIds(data);
                UserManager.getUserInfo().coin = data.get("coin").getAsInt();
                super.onOk(json);
            }
        });
    }
}
