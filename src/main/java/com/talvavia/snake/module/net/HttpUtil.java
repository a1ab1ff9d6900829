/*
 * Makes the activity notice's requests: the latest activity, which sends no extra fields, and an
 * activity's coin reward, which sends activity_id. Both go through ApiClient, which adds uid and
 * sid.
 */
package com.talvavia.snake.module.net;

import com.talvavia.snake.module.net.handler.ActivityCoinHandler;
import com.talvavia.snake.module.net.handler.ActivityPlanningHandler;

import java.util.HashMap;

/**
 * The activity notice's calls.
 */
public class HttpUtil {
    public static final String PATH_LATEST_ACTIVITY = "activity/get_latest_activity";
    public static final String PATH_ACTIVITY_COIN = "activity/get_coin";

    public static void getLatestActivity(ActivityPlanningHandler.Callback callback) {
        ApiClient.request(PATH_LATEST_ACTIVITY, null, new ActivityPlanningHandler(callback));
    }

    public static void getActivityCoin(int activityId, ActivityCoinHandler.Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        // The id is sent as its decimal string.
        params.put("activity_id", String.valueOf(activityId));
        ApiClient.request(PATH_ACTIVITY_COIN, params, new ActivityCoinHandler(callback));
    }
}
