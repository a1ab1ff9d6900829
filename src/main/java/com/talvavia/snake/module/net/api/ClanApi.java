/*
 * Claims clan-race task rewards. The task id goes as task_id, and on code 200 the callback gets
 * the data object and the server message.
 */
package com.talvavia.snake.module.net.api;

import com.google.gson.JsonObject;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.handler.BaseHandler;

import java.util.HashMap;

/**
 * Clan requests of the match room's clan-race panel.
 */
public class ClanApi {

    /**
     * Claims a finished clan-race task's reward.
     */
    public static void receiveTaskReward(int taskId, final BaseHandler.Callback<JsonObject> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", String.valueOf(taskId));
        ApiClient.request("clan/receiveTaskReward", params, new BaseHandler() {
            @Override
            public void onOk(JsonObject jsonObject) {
                if (callback != null) {
                    // A data value that is missing or not an object becomes an empty JsonObject,
                    // so callers can read it without a null check. msg is read directly, so an
                    // answer without a string msg makes onOk throw, which HttpClient reports as
                    // onError(FAIL_PARSE, 0).
                    callback.onSuccess(jsonObject.has("data") && jsonObject.get("data").isJsonObject()
                            ? jsonObject.getAsJsonObject("data") : new JsonObject(), jsonObject.get("msg").getAsString());
                }
            }

            @Override
            public void onFail(String msg, JsonObject jsonObject) {
                if (callback != null) callback.onFail(msg);
            }
        });
    }
}
