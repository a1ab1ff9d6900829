/*
 * Toggles one chat or notification setting. setEnabled serialises the user's current
 * GameSettingInfo with Gson to read the switch's present value by its JSON key and asks the server
 * for the opposite value. On success it replaces the whole local settings object with the one the
 * server returns. isEnabled only reads the fan-message notify flag.
 */
package com.talvavia.snake.module.service;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvavia.snake.entity.GameSettingInfo;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.callback.SettingCallbackHolder;
import com.talvavia.snake.module.net.handler.BaseHandler;
import com.talvavia.snake.module.user.UserManager;

import java.util.HashMap;

/**
 * 聊天与通知开关。点击只向服务器请求翻转某一项，服务器回传完整的设置后才更新本地的 gameSettingInfo。
 */
public class ChatSwitch {

    /**
     * Each constant's key is the JSON field name used both to read the current value and as the
     * "key" request parameter.
     */
    public enum Type {
        FRIEND_NOTIFY("friend_notify"),
        FANS_NOTIFY("follower_notify"),
        FANS_MSG_FOLD("follower_msg_fold"),
        CLAN_NOTIFY("clan_notify"),
        IGNORE_CHEST("ignore_chest"),
        NEARBY_INVITE("nearby_invite");

        /**
         * Must match a field name in GameSettingInfo's JSON form, or setEnabled fails with a
         * NullPointerException when reading the value.
         */
        public final String key;

        Type(String key) {
            this.key = key;
        }
    }

    /**
     * 粉丝消息通知打开时，首页聊天角标也计入可选红点（粉丝消息）
     */
    public static boolean isEnabled() {
        return UserManager.getUserInfo().gameSettingInfo.isFansInformationNotifyOpen();
    }

    public static void setEnabled(Type type, final SettingCallbackHolder.Callback callback) {
        GameSettingInfo current = UserManager.getUserInfo().gameSettingInfo;
        // Gson names the fields by their Java names or @SerializedName, which the Type keys must
        // match.
        JsonObject now = new Gson().toJsonTree(current).getAsJsonObject();
        HashMap<String, String> params = new HashMap<>();
        params.put("key", type.key);
        // 1 开 2 关，请求翻转后的值
        params.put("value", now.get(type.key).getAsInt() == 1 ? "2" : "1");
        ApiClient.request("setting/game", params, new BaseHandler() {
            @Override
            public void onOk(JsonObject json) {
                GameSettingInfo info = new Gson().fromJson(json.get("data"), GameSettingInfo.class);
                // Local settings change only after the server confirms, and a failed request
                // leaves them as they were.
                UserManager.getUserInfo().gameSettingInfo = info;
                if (callback != null) {
                    callback.onChanged();
                }
            }

            @Override
            public void onFail(String msg, JsonObject json) {
                if (callback != null) {
                    // Failure reaches the caller as the server's message through onMessage, not
                    // onChanged.
                    callback.onMessage(msg);
                }
            }
        });
    }
}
