/*
 * Parses a reward query response and tells the RewardCallback whether the order is finished,
 * passing the rewards when it is. Failed requests also count as not finished, so a poller keeps
 * retrying.
 */
package com.talvavia.snake.module.pay.order;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talvavia.snake.entity.RewardInfo;
import com.talvavia.snake.module.net.callback.CertifyCallbacks;
import com.talvavia.snake.module.pay.callback.RewardCallback;

import java.util.ArrayList;

public class RewardResponseHandler extends CertifyCallbacks {

    RewardCallback callback;

    public RewardResponseHandler(RewardCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(JsonObject response) throws Exception {
        // message.finished is required. Only the value 1 means finished; any other number, such as
        // 0, leads to onNotFinished, and any parsed rewards are dropped.
        int finished = response.get("message").getAsJsonObject().get("finished").getAsInt();
        JsonObject data = response.get("data").getAsJsonObject();
        ArrayList<RewardInfo> rewards = new ArrayList<>();
        // Without a reward array the list stays empty, so a finished order with no reward key
        // still calls onRewardReceived with an empty list.
        if (data.has("reward")) {
            JsonArray arrReward = data.getAsJsonArray("reward");
            rewards = new Gson().fromJson(arrReward, new TypeToken<ArrayList<RewardInfo>>() {}.getType());
        }
        if (finished == 1) {
            callback.onRewardReceived(rewards);
        } else {
            callback.onNotFinished();
        }
    }

    @Override
    public void onFail(String context, JsonObject response) {
        // Treating failure as unfinished makes ApplePayVerifier retry rather than stop.
        callback.onNotFinished();
    }
}
