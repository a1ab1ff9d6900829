/*
 * Turns the interface_expire part of the server config into a two-level map: api name, then method
 * name, then seconds. The map is filled in the JSON's order and returned, and it stays empty when
 * the part is absent.
 */
package com.talvavia.snake.config;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * interface_expire 节点: how long (seconds) each API's answer may be reused, by api and method,
 * e.g. {"friend_api":{"get_friend_list":60}}. Absent means no entries.
 */
public class ApiExpireConfig {
    public HashMap<String, HashMap<String, Integer>> expireMap = new HashMap<>();

    public static ApiExpireConfig parseFromConfigJson(JsonObject dataObj) {
        ApiExpireConfig config = new ApiExpireConfig();
        if (dataObj.has("interface_expire")) {
            for (Map.Entry<String, JsonElement> api : dataObj.getAsJsonObject("interface_expire").entrySet()) {
                HashMap<String, Integer> methods = new HashMap<>();
                // Each api value must be a JSON object and each method value a number. Otherwise
                // getAsJsonObject or getAsInt throws and the whole parse fails. For the example
                // above, expireMap.get("friend_api").get("get_friend_list") is 60.
                for (Map.Entry<String, JsonElement> method : api.getValue().getAsJsonObject().entrySet()) {
                    methods.put(method.getKey(), method.getValue().getAsInt());
                }
                config.expireMap.put(api.getKey(), methods);
            }
        }
        Log.e("999", "------->parseConfig ApiExpireConfig, size=" + config.expireMap.size());
        return config;
    }
}
