/*
 * Reads the optional user_config object of the root JSON through Gson; when the key is absent, a
 * default instance comes back with gender_cost 0 and certifyUrl null.
 */
package com.talvavia.snake.config;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * 玩家相关配置
 */

public class UserConfig {
    @SerializedName("gender_cost")
    public int gender_cost; //修改性别的花费

    /**
     * 实名认证网页，{uid}、{sid} 由客户端填入
     */
    @SerializedName("certify_url")
    public String certifyUrl;

    public static UserConfig parseUserConfig(JsonObject rootData, Gson gson){
        UserConfig mConfig = new UserConfig();

        if (rootData.has("user_config")) {
            mConfig = gson.fromJson(rootData.getAsJsonObject("user_config"), UserConfig.class);
        }
        return mConfig;
    }
}
