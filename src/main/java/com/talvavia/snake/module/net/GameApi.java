/*
 * Sends one finished survival-mode round to the server. uploadLifeResult turns each int stat into
 * a form field and passes them, with the relative path, to ApiClient.request, which adds the
 * session uid and sid and posts them. The answer reaches the caller through a LifeResultCallback
 * that wraps the given listener.
 */
package com.talvavia.snake.module.net;

import com.talvavia.snake.module.net.callback.LifeResultCallback;

import java.util.HashMap;

/**
 * 离线游戏的接口
 */
public class GameApi {

    public static final String URL_UPLOAD_LIFE_RESULT = "game/upload_life_result";

    /**
     * 上传生存模式一局的结算，服务器返回金币和头盔余量
     */
    public static void uploadLifeResult(int mode, int skinId, int killCount, int length, int score,
                                        int comboMax, int comboExtra, int appleReliveCount, int adReliveCount,
                                        int addGoldCoin, int useHelmet, int aliveTime, int overType,
                                        LifeResultCallback.LifeResultListener listener) {
        // Every value is sent as String.valueOf of the int, so 0 goes as "0" and a negative keeps
        // its minus sign. None of these keys is uid or sid, so ApiClient's session fields stay as
        // they are.
        HashMap<String, String> params = new HashMap<>();
        params.put("mode", String.valueOf(mode));
        params.put("skin_id", String.valueOf(skinId));
        params.put("kill_count", String.valueOf(killCount));
        params.put("length", String.valueOf(length));
        params.put("score", String.valueOf(score));
        params.put("combo_max", String.valueOf(comboMax));
        params.put("combo_extra", String.valueOf(comboExtra));
        params.put("apple_relive_count", String.valueOf(appleReliveCount));
        params.put("ad_relive_count", String.valueOf(adReliveCount));
        params.put("add_gold_coin", String.valueOf(addGoldCoin));
        params.put("use_helmet", String.valueOf(useHelmet));
        params.put("alive_time", String.valueOf(aliveTime));
        params.put("over_type", String.valueOf(overType));
        ApiClient.request(URL_UPLOAD_LIFE_RESULT, params, new LifeResultCallback(listener));
    }
}
