package com.talvavia.snake.module.net.handler.mail;

import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.talvavia.snake.module.net.handler.BaseHandler;

/**
 * Claiming a mail's attachment: data {coin, remain_invite}, the player's coins after the claim and
 * the invite rewards still waiting. A refusal carries data {error}: 1 already claimed, 2 claimed
 * elsewhere, 3 try later, 4 mail gone.
 */
public class MailGetRewardHandler extends BaseHandler {

    public interface Callback {
        void onSuccessful(int remainCoin, int remainInviteReward);

        void onFailure(String msg, int error);
    }

    private Callback callback;

    public MailGetRewardHandler(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onOk(JsonObject jsonObject) {
        JsonObject data = jsonObject.getAsJsonObject("data");
        callback.onSuccessful(data.get("coin").getAsInt(), data.get("remain_invite").getAsInt());
    }

    @Override
    public void onFail(String msg, @Nullable JsonObject jsonObject) {
        int error = 0;
        if (jsonObject != null && jsonObject.has("data") && jsonObject.get("data").isJsonObject()) {
            JsonObject data = jsonObject.getAsJsonObject("data");
            if (data.has("error")) {
                error = data.get("error").getAsInt();
            }
        }
        callback.onFailure(msg, error);
    }
}
