/*
 * Parses the fans array into UserInfo objects and passes it with the paging numbers read as
 * integers from data; a failure passes the message.
 */
package com.talvavia.snake.module.net.handler.friend.fans;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.module.net.handler.BaseHandler;

import java.util.ArrayList;

/**
 * One page of followers: data {fans, page, page_count, total}.
 */
public class FansListHandler extends BaseHandler {

    private FansListCallback callback;

    public FansListHandler(FansListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onOk(JsonObject jsonObject) {
        JsonObject data = jsonObject.getAsJsonObject("data");
        // The TypeToken keeps the element type, so Gson builds UserInfo objects instead of generic
        // maps.
        ArrayList<UserInfo> fans = new Gson().fromJson(data.get("fans"),
                new TypeToken<ArrayList<UserInfo>>() {}.getType());
        // The numbers pass unchanged: page 2 of page_count 5 with total 93 reaches the callback as
        // (fans, 2, 5, 93).
        callback.onSuccess(fans, data.get("page").getAsInt(), data.get("page_count").getAsInt(),
                data.get("total").getAsInt());
    }

    @Override
    public void onFail(String msg, @Nullable JsonObject jsonObject) {
        callback.onFail(msg);
    }
}
