/*
 * Changes the player's picture wall. add, delete and report each send their fields to ApiClient
 * and share one handler from wallHandler. That handler reads the updated list from data.pictures
 * with Gson and gives it to a PictureDeleteCallback; a failure code passes on only the server
 * message.
 */
package com.talvavia.snake.module.net.api;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talvavia.snake.entity.PictureInfo;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.handler.BaseHandler;
import com.talvavia.snake.module.net.handler.picture.callback.PictureDeleteCallback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The player's picture wall: add, delete, report. Changes answer data {pictures}.
 */
public class PictureApi {

    public static void addPicture(String url, PictureDeleteCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("url", url);
        // The picture's address is sent as the url field, URL-encoded by HttpClient.
        ApiClient.request("picture/add", params, wallHandler(callback));
    }

    public static void deletePicture(String photoId, PictureDeleteCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("photo_id", photoId);
        ApiClient.request("picture/delete", params, wallHandler(callback));
    }

    public static void reportPicture(String uid, String photoId, PictureDeleteCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("target_uid", uid);
        // The report carries both the target uid and the photo id.
        params.put("photo_id", photoId);
        ApiClient.request("picture/report", params, wallHandler(callback));
    }

    private static BaseHandler wallHandler(final PictureDeleteCallback callback) {
        return new BaseHandler() {
            @Override
            public void onOk(JsonObject jsonObject) {
                // A missing data object throws, and HttpClient reports it as onError(FAIL_PARSE,
                // 0). A missing pictures field gives Gson a null element, so the list is null.
                ArrayList<PictureInfo> pictures = new Gson().fromJson(
                        jsonObject.getAsJsonObject("data").get("pictures"),
                        new TypeToken<ArrayList<PictureInfo>>() {}.getType());
                // callback has no null check here, so every method needs a non-null callback.
                callback.onSuccess(pictures);
            }

            @Override
            public void onFail(String msg, @Nullable JsonObject jsonObject) {
                callback.onFail(msg);
            }
        };
    }
}
