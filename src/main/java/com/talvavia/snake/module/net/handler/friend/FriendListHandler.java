package com.talvavia.snake.module.net.handler.friend;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.module.home.friend.FriendManager;
import com.talvavia.snake.module.net.handler.BaseHandler;

import java.util.ArrayList;

/**
 * Friend list reply: data {friend_version_code, friend_list, block_list, best_list}. The same
 * shape is what FriendManager saves to disk, so parseFriendInfo reads both.
 */
public class FriendListHandler extends BaseHandler {

    public interface FriendInfoCallback {
        void onSuccess(ArrayList<UserInfo> friends, int friendListVersion);

        void onFailure(String msg);
    }

    private FriendInfoCallback callback;

    public FriendListHandler(FriendInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onOk(JsonObject jsonObject) {
        JsonObject data = jsonObject.getAsJsonObject("data");
        FriendManager.getInstance().setRelations(parseUids(data, "block_list"), parseUids(data, "best_list"));
        parseFriendInfo(data, callback);
    }

    @Override
    public void onFail(String msg, @Nullable JsonObject jsonObject) {
        callback.onFailure(msg);
    }

    /**
     * No data (no cache file yet) calls nothing; data without the list throws, so a broken cache
     * file leaves the caller's state as it was.
     */
    public static void parseFriendInfo(JsonObject data, FriendInfoCallback callback) {
        if (data == null) {
            return;
        }
        int version = data.get("friend_version_code").getAsInt();
        ArrayList<UserInfo> friends = new Gson().fromJson(data.get("friend_list"),
                new TypeToken<ArrayList<UserInfo>>() {}.getType());
        callback.onSuccess(friends, version);
    }

    private static ArrayList<String> parseUids(JsonObject data, String key) {
        ArrayList<String> uids = new ArrayList<>();
        if (data.has(key)) {
            for (JsonElement element : data.getAsJsonArray(key)) {
                uids.add(element.getAsString());
            }
        }
        return uids;
    }
}
