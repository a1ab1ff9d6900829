/*
 * Reports a watched rewarded ad to ad/upload_reward and passes the server's remaining count back
 * through a RewardListener.
 */
package com.talvavia.snake.module.net.ad;

import com.google.gson.JsonObject;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.callback.base.reward.RewardListener;
import com.talvavia.snake.module.net.handler.BaseHandler;

import java.util.HashMap;

/**
 * 看完广告后上报领奖
 */
public class AdRewardApi {

    public static final String URL_UPLOAD_AD_REWARD = "ad/upload_reward";

    /**
     * @param rewardType 奖励类型，1为复活
     * @param adPosNo    看的广告位
     */
    public static void uploadAdReward(int rewardType, String adPosNo, final RewardListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("reward_type", String.valueOf(rewardType));
        // A null adPosNo is left out of the request body, because HttpClient skips null values.
        params.put("ad_pos", adPosNo);
        ApiClient.request(URL_UPLOAD_AD_REWARD, params, new BaseHandler() {
            @Override
            public void onOk(JsonObject jsonObject) throws Exception {
                // Reads data.remain_times. If data or that field is missing, the exception thrown
                // here reaches HttpClient, which calls this handler's onError(FAIL_PARSE, 0).
                listener.onSuccess(jsonObject.getAsJsonObject("data").get("remain_times").getAsInt());
            }

            @Override
            public void onFail(String msg, JsonObject jsonObject) {
                listener.onFailure(msg);
            }
        });
    }
}
