/*
 * Parses data into a UserShareInfo and passes it to the callback together with the answer's
 * top-level msg; a failure passes the message only.
 */
package com.talvavia.snake.module.net.handler;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvavia.snake.entity.UserShareInfo;

/**
 * An answer whose data is the player's share info (UserShareInfo).
 */
public class ShareInfoHandler extends BaseHandler {
    public interface ShareInfoCallback {
        void onSuccess(String msg, UserShareInfo info);

        void onFail(String msg);
    }

    /**
     * A plain alias of ShareInfoCallback; either kind can be given to the constructor.
     */
    public interface Callback extends ShareInfoCallback {
    }

    private final ShareInfoCallback callback;

    public ShareInfoHandler(ShareInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onOk(JsonObject jsonObject) {
        // Uses get rather than getAsJsonObject, so data is handed to Gson as any JSON element.
        UserShareInfo info = new Gson().fromJson(jsonObject.get("data"), UserShareInfo.class);
        if (callback != null) callback.onSuccess(jsonObject.get("msg").getAsString(), info);
    }

    @Override
    public void onFail(String msg, JsonObject jsonObject) {
        // A null callback makes both outcomes silent.
        if (callback != null) callback.onFail(msg);
    }
}
