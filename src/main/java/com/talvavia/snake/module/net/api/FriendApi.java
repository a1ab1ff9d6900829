/*
 * Wraps the friend endpoints. Each method builds its form fields and hands them to
 * ApiClient.request with a path and a handler built from the caller's callback; ApiClient adds the
 * session uid and sid. Following and a friend request share friend/follow and differ only in the
 * handler that reads the answer. Blocking reuses the delete handler and its Callback.
 */
package com.talvavia.snake.module.net.api;

import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.api.friend.callback.FollowCallback;
import com.talvavia.snake.module.net.handler.friend.ApplyAddFriendHandler;
import com.talvavia.snake.module.net.handler.friend.DeleteFriendHandler;
import com.talvavia.snake.module.net.handler.friend.FollowHandler;
import com.talvavia.snake.module.net.handler.friend.FriendListHandler;
import com.talvavia.snake.module.net.handler.friend.fans.FansListCallback;
import com.talvavia.snake.module.net.handler.friend.fans.FansListHandler;

import java.util.HashMap;

/**
 * Friend requests: the followed list, follow/unfollow, followers and the block list.
 */
public class FriendApi {

    public static void getFriendList(int version, FriendListHandler.FriendInfoCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("version", String.valueOf(version));
        ApiClient.request("friend/list", params, new FriendListHandler(callback));
    }

    /**
     * uids is one uid or several joined by commas.
     */
    public static void deleteFriend(String uids, DeleteFriendHandler.Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        // The string goes as a single uids field, commas included; URL encoding turns each comma
        // into "%2C".
        params.put("uids", uids);
        ApiClient.request("friend/delete", params, new DeleteFriendHandler(callback));
    }

    public static void follow(String uid, FollowCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("target_uid", uid);
        ApiClient.request("friend/follow", params, new FollowHandler(callback));
    }

    /**
     * A friend request from a game's result list: the player follows the other player.
     */
    public static void applyAddFriend(String uid, ApplyAddFriendHandler.Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("target_uid", uid);
        // This is the same request as follow; only the answer handling differs, through
        // ApplyAddFriendHandler.
        ApiClient.request("friend/follow", params, new ApplyAddFriendHandler(callback));
    }

    public static void getFans(int page, FansListCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // The page number is sent as its decimal string.
        params.put("page", String.valueOf(page));
        ApiClient.request("friend/fans", params, new FansListHandler(callback));
    }

    public static void setBlock(String uid, boolean block, DeleteFriendHandler.Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("target_uid", uid);
        // block goes as "1" to block and "0" to unblock. The answer is read by
        // DeleteFriendHandler, so callers pass its Callback.
        params.put("block", block ? "1" : "0");
        ApiClient.request("friend/block", params, new DeleteFriendHandler(callback));
    }
}
