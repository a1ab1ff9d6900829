/*
 * Turns the answer to a survival-mode result upload into an OffGameScoreInfoLife and hands it to
 * the LifeResultListener given at construction; a failure passes only the server's message on.
 */
package com.talvavia.snake.module.net.callback;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvavia.snake.model.entity.game.OffGameScoreInfoLife;
import com.talvavia.snake.module.net.handler.BaseHandler;

/**
 * 生存模式结算上传的应答：data解析为OffGameScoreInfoLife
 */
public class LifeResultCallback extends BaseHandler {

    public interface LifeResultListener {
        void onSuccess(OffGameScoreInfoLife entry);

        void onFailure(String msg);
    }

    private LifeResultListener listener;

    public LifeResultCallback(LifeResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onOk(JsonObject jsonObject) throws Exception {
        // Only the data object is parsed; the answer's own code and msg are not passed to the
        // listener.
        OffGameScoreInfoLife entry = new Gson().fromJson(jsonObject.getAsJsonObject("data"), OffGameScoreInfoLife.class);
        listener.onSuccess(entry);
    }

    @Override
    public void onFail(String msg, JsonObject jsonObject) {
        // The JSON of the failed answer is dropped; the listener sees only the message.
        listener.onFailure(msg);
    }
}
