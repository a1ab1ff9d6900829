/*
 * Builds a parameter map from an IllegalAvatarInfo, keyed by the server's field names, and posts
 * it once per call through ApiClient to the report endpoint.
 */
package com.talvavia.snake.module.net.request;

import android.util.Log;

import com.google.gson.JsonObject;
import com.talvavia.snake.illegal.IllegalAvatarInfo;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.handler.BaseHandler;

import java.util.HashMap;

/**
 * Reports an avatar that breaks the rules (uid, address, reason, size) to the server.
 */
public class AvatarReporter {
    public static final String URL_REPORT_AVATAR = "report/illegalAvatar";

    public static void upload(IllegalAvatarInfo info) {
        HashMap<String, String> params = new HashMap<>();
        params.put("illegal_uid", info.illegal_uid);
        params.put("avatar", info.avatar);
        params.put("error_msg", info.error_msg);
        params.put("file_size", info.file_size);
        // Only onOk is overridden here, so a failed report gets whatever BaseHandler does by
        // itself, and the caller is told nothing either way.
        ApiClient.request(URL_REPORT_AVATAR, params, new BaseHandler() {
            @Override
            public void onOk(JsonObject jsonObject) {
                Log.i("999", "------>illegal avatar reported uid=" + info.illegal_uid);
            }
        });
    }
}
