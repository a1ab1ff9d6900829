/*
 * Builds the list of chest types from the chest_config array of the server config. Gson fills each
 * ChestTypeInfo from its object, and then the three prize lists are parsed again by hand into
 * Content items.
 */
package com.talvavia.snake.config;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvavia.snake.entity.ChestTypeInfo;

import java.util.ArrayList;

/**
 * chest_config 节点: one entry per chest type, with its opening time and prizes.
 */
public class ChestConfig {
    public ArrayList<ChestTypeInfo> chestTypeInfos = new ArrayList<>();

    /**
     * Absent gives an empty list. Each prize needs imgurl and num (ChestTypeInfo.Content).
     */
    public static ChestConfig parseFromConfigJson(JsonObject dataObj, Gson gson) {
        ChestConfig config = new ChestConfig();
        if (dataObj.has("chest_config")) {
            // chest_config must be an array of objects, because getAsJsonArray and getAsJsonObject
            // throw otherwise.
            for (JsonElement ele : dataObj.getAsJsonArray("chest_config")) {
                JsonObject obj = ele.getAsJsonObject();
                ChestTypeInfo info = gson.fromJson(obj, ChestTypeInfo.class);
                // The prize lists are overwritten with the hand-parsed ones, so whatever Gson put
                // in these fields is replaced. A missing key leaves an empty list, never null.
                info.content = parseContents(obj, "content");
                info.content_kill = parseContents(obj, "content_kill");
                info.content_gift = parseContents(obj, "content_gift");
                config.chestTypeInfos.add(info);
            }
        }
        Log.e("999", "------->parseConfig ChestConfig, size=" + config.chestTypeInfos.size());
        return config;
    }

    /**
     * Keeps the array's order, and Content.parseFromJson reads each element.
     */
    private static ArrayList<ChestTypeInfo.Content> parseContents(JsonObject obj, String key) {
        ArrayList<ChestTypeInfo.Content> list = new ArrayList<>();
        if (obj.has(key)) {
            JsonArray array = obj.getAsJsonArray(key);
            for (JsonElement ele : array) {
                list.add(ChestTypeInfo.Content.parseFromJson(ele));
            }
        }
        return list;
    }
}
