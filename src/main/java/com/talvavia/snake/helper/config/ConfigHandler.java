/*
 * Turns the server's config response into a ConfigInfo and hands it to a ConfigCallback. onOk
 * passes the response to the static parseConfigInfo, which other code can also call directly with
 * a saved response. parseConfigInfo first lets Gson fill the fields whose names match keys in
 * "data", then rebuilds each section by hand: skins with empty image URLs dropped, share modes and
 * cache expiry values read inside try blocks, ping IPs built from key/value pairs, and optional
 * sections read only when their key is present. A missing "data", "skins" or "ping_count" throws
 * before onSuccess is reached. onFail logs the failure and forwards only its message.
 */
package com.talvavia.snake.helper.config;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvavia.snake.helper.other.LogUtil;
import com.talvavia.snake.module.net.handler.BaseHandler;

import java.util.ArrayList;
import java.util.Map;

public class ConfigHandler extends BaseHandler {
    //配置请求回调
    public static interface ConfigCallback {
        void onSuccess(String jsonString, ConfigInfo configInfo);

        void onFail(String msg);
    }

    /**
     * Set once in the constructor; both onOk and onFail report through it.
     */
    ConfigCallback callback;

    public ConfigHandler(ConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onOk(JsonObject jsonObject) {
        Log.i("999", "------>getConfigAndroid onOk:" + jsonObject.toString());
        parseConfigInfo(jsonObject, callback);
    }

    public static void parseConfigInfo(JsonObject jsonObject, ConfigCallback callback) {
        JsonObject data = jsonObject.get("data").getAsJsonObject();
        Gson gson = new Gson();
        // ConfigInfo keeps its field initializers, so any field Gson finds no matching key for
        // stays at its default. The sections assigned below overwrite whatever Gson produced for
        // them.
        ConfigInfo configInfo = gson.fromJson(data, ConfigInfo.class);

        //skins
        ArrayList<SkinConfig> skinConfigs = new ArrayList<SkinConfig>();
        JsonArray skins = data.get("skins").getAsJsonArray();
        for (JsonElement element : skins) {
            // Gson also fills the two image URL lists here, but they are replaced below by lists
            // with empty entries removed.
            SkinConfig skinConfig = gson.fromJson(element, SkinConfig.class);
            JsonArray snake_body_img_urls = element.getAsJsonObject().get("snake_body_img_urls").getAsJsonArray();
            ArrayList<String> bodyArray = new ArrayList<String>();
            for (JsonElement el : snake_body_img_urls) {
                String url = el.getAsString();
                // Empty entries are skipped, so getNeedLoadImageCount and SkinLoadUtil only see
                // real URLs; for example ["a.png", "", ""] becomes one entry.
                if (!TextUtils.isEmpty(url)) {
                    bodyArray.add(url);
                }
            }

            JsonArray snake_wreck_img_urls = element.getAsJsonObject().get("snake_wreck_img_urls").getAsJsonArray();
            ArrayList<String> wreckArray = new ArrayList<String>();
            for (JsonElement el : snake_wreck_img_urls) {
                String url = el.getAsString();
                if (!TextUtils.isEmpty(url)) {
                    wreckArray.add(url);
                }
            }

            skinConfig.snake_body_img_urls = bodyArray;
            skinConfig.snake_wreck_img_urls = wreckArray;

            skinConfigs.add(skinConfig);
        }
        configInfo.skinInfos = skinConfigs;

        //share_channel_config
        ConfigInfo.ShareChannel shareChannel = new ConfigInfo.ShareChannel();
        // The outer try keeps every channel at its TYPE_JUMP default when the section is missing.
        // Each inner try confines a missing or non-numeric key to its own channel.
        try {
            JsonObject shareChannelJson = data.get("share_channel_config").getAsJsonObject();
            try {
                shareChannel.wechatFriend = shareChannelJson.get("wechat_friend").getAsInt();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                shareChannel.wechatCircle = shareChannelJson.get("wechat_circle").getAsInt();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                shareChannel.qqCircle = shareChannelJson.get("qq_circle").getAsInt();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                shareChannel.qqFriend = shareChannelJson.get("qq_friend").getAsInt();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                shareChannel.weibo = shareChannelJson.get("weibo").getAsInt();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        configInfo.shareChannel = shareChannel;

        //expire
        ConfigInfo.ExpireInfo expireInfo = new ConfigInfo.ExpireInfo();
        // One try covers every read, so the first missing sub-object or key stops the rest. For
        // example, if inbox_api is absent, the friend and activity values are already set, and the
        // later ones keep their defaults of 60, with get_user_score_info at 30.
        try {
            JsonObject expireObj = data.getAsJsonObject("interface_expire");

            // The sub-object names come from the constants in ExpireInfo, so the key strings live
            // in one place.
            JsonObject friendApiObj = expireObj.getAsJsonObject(ConfigInfo.ExpireInfo.FRIEND_API);
            expireInfo.friend_api.get_friend_list = friendApiObj.get("get_friend_list").getAsInt();

            JsonObject activityApiObj = expireObj.getAsJsonObject(ConfigInfo.ExpireInfo.ACTIVITY_API);
            expireInfo.activity_api.get_latest_activity = activityApiObj.get("get_latest_activity").getAsInt();

            JsonObject inboxApiObj = expireObj.getAsJsonObject(ConfigInfo.ExpireInfo.INBOX_API);
            expireInfo.inbox_api.get_mail_list = inboxApiObj.get("get_mail_list").getAsInt();

            JsonObject shareApiObj = expireObj.getAsJsonObject(ConfigInfo.ExpireInfo.SHARE_API);
            expireInfo.share_api.get_share_info = shareApiObj.get("get_share_info").getAsInt();

            JsonObject topListV2Obj = expireObj.getAsJsonObject(ConfigInfo.ExpireInfo.TOP_LIST_V2);
            expireInfo.top_list_v2.get_top_list = topListV2Obj.get("get_top_list").getAsInt();

            JsonObject scoreApiObj = expireObj.getAsJsonObject(ConfigInfo.ExpireInfo.SCORE_API);
            expireInfo.score_api.get_rank = scoreApiObj.get("get_rank").getAsInt();
            expireInfo.score_api.get_user_score_info = scoreApiObj.get("get_user_score_info").getAsInt();
        } catch (Exception e) {
            e.printStackTrace();
        }

        configInfo.expireInfo = expireInfo;

        //ping ip 列表
        ArrayList<ConfigInfo.IpInfo> ipInfos = new ArrayList<ConfigInfo.IpInfo>();
        if (data.has("ping_ip_list")) {
            JsonObject ping_ip_list = data.getAsJsonObject("ping_ip_list");
            for (Map.Entry<String, JsonElement> entry : ping_ip_list.entrySet()) {
                String location = entry.getKey();
                String ip = entry.getValue().getAsString();
                ConfigInfo.IpInfo ipInfo = new ConfigInfo.IpInfo();
                ipInfo.location = location;
                ipInfo.ip = ip;
                ipInfos.add(ipInfo);
            }
        }
        configInfo.ipInfos = ipInfos;

        //飞的食物图片信息
        if (data.has("fly_food_url")) {
            String fly_food_url = data.get("fly_food_url").getAsString();
            Log.i("999", "------->fly_food_url=" + fly_food_url);
            configInfo.fly_food_url = fly_food_url;
        }

        //ping计算策略
        if (data.has("ping_strategy")) {
            // Optional; when it is absent, the default PING_AVERAGE stays in place.
            configInfo.ping_strategy = data.get("ping_strategy").getAsInt();
        }
        // Read with no has() check, so a response without ping_count throws here and onSuccess is
        // never called.
        configInfo.ping_count = data.get("ping_count").getAsInt();

        //微信奖励
        if (data.has("wechat_reward_config")) {
            // Only the section itself is optional; once it is present, all three keys must exist.
            JsonObject wechatRewardConfig = data.getAsJsonObject("wechat_reward_config");
            configInfo.wxRewardInfo.reward_coin = wechatRewardConfig.get("reward_coin").getAsInt();
            configInfo.wxRewardInfo.friend_num = wechatRewardConfig.get("friend_num").getAsInt();
            configInfo.wxRewardInfo.qr_code_url = wechatRewardConfig.get("qr_code_url").getAsString();
        }

        //邀请和分享奖励
        if (data.has("reward_config")) {
            JsonObject reward_config = data.getAsJsonObject("reward_config");
            // Unlike the section above, each reward key is optional, and a missing one keeps its
            // default.
            if (reward_config.has("invite_per_reward")) {
                configInfo.rewardConfig.invite_per_reward = reward_config.get("invite_per_reward").getAsInt();
            }
            if (reward_config.has("invite_total_reward")) {
                configInfo.rewardConfig.invite_total_reward = reward_config.get("invite_total_reward").getAsInt();
            }
            if (reward_config.has("invite_reward_day_limit")) {
                configInfo.rewardConfig.invite_reward_day_limit = reward_config.get("invite_reward_day_limit").getAsInt();
            }

            if (reward_config.has("share_per_reward")) {
                configInfo.rewardConfig.share_per_reward = reward_config.get("share_per_reward").getAsInt();
            }
            if (reward_config.has("share_reward_day_limit")) {
                configInfo.rewardConfig.share_reward_day_limit = reward_config.get("share_reward_day_limit").getAsInt();
            }
            if (reward_config.has("share_reward_week_limit")) {
                configInfo.rewardConfig.share_reward_week_limit = reward_config.get("share_reward_week_limit").getAsInt();
            }
        }

        //在线对战相关配置
        if(data.has("ol_game_config")){
            JsonObject ol_game_config = data.getAsJsonObject("ol_game_config");
            ConfigInfo.OlGameConfig olConfig = gson.fromJson(ol_game_config, ConfigInfo.OlGameConfig.class);
            // The default OlGameConfig is replaced only when Gson returns an object.
            if(olConfig != null) {
                configInfo.olGameConfig = olConfig;
            }
        }

        // The callback receives the whole response re-serialized, not just "data", together with
        // the parsed object.
        callback.onSuccess(jsonObject.toString(), configInfo);

    }

    @Override
    public void onFail(String msg, @Nullable JsonObject jsonObject) {
        String info = "getConfigAndroid fail msg=" + msg;
        // The raw response, which may be null, is passed to the log along with the message. The
        // callback gets only msg.
        LogUtil.write(info, jsonObject);
        callback.onFail(msg);
    }

}
