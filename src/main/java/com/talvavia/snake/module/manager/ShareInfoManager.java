/*
 * Fetches the player's share info from the share/info endpoint with an empty parameter map, and
 * keeps the last successful result in a lazily created singleton. getServerShareInfo wraps the
 * caller's callback in a ShareInfoHandler: on success it stores the info before forwarding it, and
 * on failure it only forwards, leaving any earlier value in place.
 */
package com.talvavia.snake.module.manager;

import com.talvavia.snake.entity.UserShareInfo;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.handler.ShareInfoHandler;

import java.util.HashMap;

/**
 * The player's share link and share earnings, as last loaded.
 */
public class ShareInfoManager {

    private static ShareInfoManager instance;

    private UserShareInfo userShareInfo;

    public static ShareInfoManager getInstance() {
        if (instance == null) {
            instance = new ShareInfoManager();
        }
        return instance;
    }

    /** May be null before the first load. */
    public UserShareInfo getUserShareInfo() {
        return userShareInfo;
    }

    public void getServerShareInfo(final ShareInfoHandler.ShareInfoCallback callback) {
        ApiClient.request("share/info", new HashMap<String, String>(), new ShareInfoHandler(new ShareInfoHandler.ShareInfoCallback() {
            @Override
            public void onSuccess(String result, UserShareInfo info) {
                userShareInfo = info;
                // A null callback is allowed; the result is still stored.
                if (callback != null) {
                    callback.onSuccess(result, info);
                }
            }

            @Override
            public void onFail(String msg) {
                if (callback != null) {
                    callback.onFail(msg);
                }
            }
        }));
    }
}
