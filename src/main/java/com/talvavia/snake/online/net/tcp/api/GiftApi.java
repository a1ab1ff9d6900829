/*
 * Adapts pid-based TCP replies for gift sending to a GiftCallback with three outcomes. convert
 * wraps a GiftCallback in a PidCallbackManager.Callback<ResultData>: successes pass straight
 * through, and failures are split by ResultData.error into a bag-count error or a general failure.
 * ResultData extends TCPError, so one type carries either a success payload (bag count, charm,
 * remain, care, puzzle rewards) or an error code with desc.
 */
package com.talvavia.snake.online.net.tcp.api;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.talvavia.snake.entity.RewardInfo;
import com.talvavia.snake.online.net.tcp.PidCallbackManager;

import java.util.ArrayList;

public class GiftApi {

    /**
     * Returns a raw Callback so it can be registered under any pid. A null callback yields a
     * wrapper that ignores every outcome.
     */
    public static PidCallbackManager.Callback convert(final GiftCallback callback) {
        return new PidCallbackManager.Callback<ResultData>() {
            @Override
            public void onSuccess(ResultData value) {
                if (callback != null) {
                    callback.onSuccess(value);
                }
            }

            @Override
            public void onFail(TCPError tcpError) {
                // Failures that are not ResultData instances are dropped without notifying the
                // GiftCallback.
                if (callback != null && tcpError instanceof ResultData) {
                    ResultData sendResultData = (ResultData) tcpError;
                    // An error of 1 (ERROR_BAG_COUNT) goes to onBagCountError; any other value,
                    // including ERROR_NORMAL 0, goes to onFail. Both receive desc and bag_count.
                    if (sendResultData.error == ResultData.ERROR_BAG_COUNT) {
                        callback.onBagCountError(sendResultData.desc, sendResultData.bag_count);
                    } else {
                        callback.onFail(sendResultData.desc, sendResultData.bag_count);
                    }
                }
            }
        };
    }

    public static class ResultData extends TCPError {

        public static final int ERROR_NORMAL = 0;
        public static final int ERROR_BAG_COUNT = 1;

        public int bag_count;
        public long charm;
        public long remain;
        public int care;
        public String piece_list, reward_desc;
        public ArrayList<RewardInfo> rewardInfos = new ArrayList<>();
        public String toast;

        /**
         * Success constructor; it parses piece_list at once, so rewardInfos and toast are filled
         * as a side effect.
         */
        public ResultData(int bag_count, long charm, long remain, int care, String piece_list, String reward_desc) {
            this.bag_count = bag_count;
            this.charm = charm;
            this.remain = remain;
            this.care = care;
            this.piece_list = piece_list;
            this.reward_desc = reward_desc;
            parsePuzzleReward(this.piece_list);
        }

        /**
         * Failure constructor: the success fields keep their defaults and rewardInfos stays the
         * empty list.
         */
        public ResultData(int bag_count, String desc, int error) {
            this.bag_count = bag_count;
            this.desc = desc;
            this.error = error;
        }

        /**
         * Expects a JSON object with a piece_list array of RewardInfo and a toast string. Any
         * exception is swallowed, so fields assigned before the failure keep their new values. For
         * example, a missing toast leaves rewardInfos parsed and toast null.
         */
        public void parsePuzzleReward(String str) {
            try {
                Gson gson = new Gson();
                JsonObject jsonObject = (JsonObject) new JsonParser().parse(str);
                rewardInfos = gson.fromJson(jsonObject.getAsJsonArray("piece_list"), new TypeToken<ArrayList<RewardInfo>>() {
                }.getType());
                toast = jsonObject.get("toast").getAsString();
            } catch (Exception e) {
            }
        }
    }

    public interface GiftCallback {

        void onSuccess(ResultData resultData);

        void onBagCountError(String reason, int bagCount);

        void onFail(String reason, int bagCount);
    }
}
