package com.talvavia.snake.module.net.handler.rank;

import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.talvavia.snake.module.net.handler.BaseHandler;

/**
 * A world, province or clan rank: data {list, my_rank}. The caller parses the list, whose items
 * depend on the rank asked for.
 */
public class RankListHandler extends BaseHandler {

    public interface Callback {
        void onSuccess(JsonObject data);

        void onFail(String msg);
    }

    private Callback callback;

    public RankListHandler(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onOk(JsonObject jsonObject) {
        callback.onSuccess(jsonObject.getAsJsonObject("data"));
    }

    @Override
    public void onFail(String msg, @Nullable JsonObject jsonObject) {
        callback.onFail(msg);
    }
}
