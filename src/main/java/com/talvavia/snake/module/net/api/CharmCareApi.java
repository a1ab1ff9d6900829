/*
 * Handles the new-guardian hint. getNewCareCount fetches how many new guardians the player has,
 * and readCareTips tells the server to mark them read, which per the server's rule resets the
 * count. Both return through an ActionListener: the count (or null) on success, and the server
 * message on failure.
 */
package com.talvavia.snake.module.net.api;

import com.google.gson.JsonObject;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.callback.ActionCallbacks;
import com.talvavia.snake.module.net.handler.BaseHandler;

import java.util.HashMap;

/**
 * 守护提示：新增的守护人数，看过后清零
 */
public class CharmCareApi {

    public static void getNewCareCount(final ActionCallbacks.ActionListener<Integer> listener) {
        ApiClient.request("care/new_count", null, new BaseHandler() {
            @Override
            public void onOk(JsonObject json) {
                // The listener is called here without a null check, unlike in readCareTips, so it
                // must not be null; msg is always passed as null.
                listener.onSuccess(json.getAsJsonObject("data").get("count").getAsInt(), null);
            }

            @Override
            public void onFail(String msg, JsonObject json) {
                listener.onFail(msg);
            }
        });
    }

    /**
     * @param read 为真时把新增守护标为已读
     */
    public static void readCareTips(boolean read, final ActionCallbacks.ActionListener<Object> listener) {
        HashMap<String, String> params = new HashMap<>();
        // The flag goes as "1" or "0".
        params.put("read", read ? "1" : "0");
        ApiClient.request("care/read", params, new BaseHandler() {
            @Override
            public void onOk(JsonObject json) {
                if (listener != null) {
                    listener.onSuccess(null, null);
                }
            }

            @Override
            public void onFail(String msg, JsonObject json) {
                if (listener != null) {
                    listener.onFail(msg);
                }
            }
        });
    }
}
