/*
 * Requests PATH_TAGS and, on an ok answer, replaces the static tag list with data.tags, parsed by
 * Gson into an ArrayList of strings. Until that answer arrives, getTags returns the initial empty
 * list.
 */
package com.talvavia.snake.module.main.loader;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.handler.BaseHandler;

import java.util.ArrayList;

/**
 * The tags a player can put on their profile, as the server lists them.
 */
public class ProfileTagLoader {
    public static final String PATH_TAGS = "user/profile_tags";
    private static ArrayList<String> tags = new ArrayList<>();

    public static void load() {
        ApiClient.request(PATH_TAGS, null, new BaseHandler() {
            @Override
            public void onOk(JsonObject jsonObject) {
                tags = new Gson().fromJson(jsonObject.getAsJsonObject("data").get("tags"),
                        new TypeToken<ArrayList<String>>() {
                        }.getType());
            }
        });
    }

    /**
     * Returns the shared list itself rather than a copy, so callers see the live object.
     */
    public static ArrayList<String> getTags() {
        return tags;
    }
}
