/*
 * Fetches update info by calling the upgrade endpoint through HttpClient. When the body's code is
 * 200, Gson parses the "result" object into UpdateInfo; every other outcome goes to the callback's
 * onFail.
 */
package com.talvavia.snake.lib.update.service;

import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvavia.snake.helper.env.EnvUtil;
import com.talvavia.snake.entity.UpdateInfo;
import com.talvavia.snake.module.net.HttpClient;
import com.talvavia.snake.module.net.callback.CertifyCallbacks;

public class UpdateInfoFetcher implements UpdateRequester {

    /**
     * The endpoint is chosen once, at class load, by EnvUtil.isTestEnv.
     */
    private static final String UPGRADE_URL = EnvUtil.isTestEnv() ? "http://dev.upgrade.example:8010/api/upgrade/snake" : "https://upgrade.example/api/upgrade/snake";

    @Override
    public void requestUpdateInfo(final UpdateRequester.UpdateCallback callback) {
        HttpClient.request(UPGRADE_URL, null, new CertifyCallbacks() {
            @Override
            public void onSuccess(JsonObject object) {
                int code = object.get("code").getAsInt();
                JsonElement resultElement = object.get("result");
                // Result is null when missing or not a JSON object, which the check below treats
                // as an error.
                JsonObject result = resultElement != null && resultElement.isJsonObject() ? resultElement.getAsJsonObject() : null;

                Log.i("999", "----->updateUtil getUpdateInfo result=" + result);

                if (code == 200 && result != null) {
                    Gson gson = new Gson();
                    UpdateInfo info = gson.fromJson(result, UpdateInfo.class);
                    callback.onSuccess(info);

                } else {
                    callback.onFail("请求错误");
                }
            }

            @Override
            public void onFail(String message, @Nullable JsonObject object) {
                // Transport failures forward the HttpClient message unchanged.
                callback.onFail(message);
            }
        });
    }

}
