package com.talvavia.snake.module.net.handler;

import android.support.annotation.Nullable;

import com.google.gson.JsonObject;

/**
 * Invite code claimed: data {coin, state}, the player's coins after the reward and the invite
 * state (1 claimed).
 */
public class InviteRewardHandler extends BaseHandler {

    public interface Callback {
        void onSuccess(int coin, int state);

        void onFailure(String msg);
    }

    private Callback callback;

    public InviteRewardHandler(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onOk(JsonObject jsonObject) {
        JsonObject data = jsonObject.getAsJsonObject("data");
        callback.onSuccess(data.get("coin").getAsInt(), data.get("state").getAsInt());
    }

    @Override
    public void onFail(String msg, @Nullable JsonObject jsonObject) {
        callback.onFailure(msg);
    }
}
