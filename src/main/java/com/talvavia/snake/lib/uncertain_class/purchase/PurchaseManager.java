/*
 * Sends a buy request to store/buy, with every argument as a string parameter, and shows a loading
 * dialog while it runs. On success, the data.rewards array is parsed with Gson into RewardInfo
 * objects for the listener. On failure, the server's message is passed on. Both paths dismiss the
 * dialog before the listener runs.
 */
package com.talvavia.snake.lib.uncertain_class.purchase;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talvavia.snake.entity.RewardInfo;
import com.talvavia.snake.helper.loading.LoadingDialog;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.handler.BaseHandler;

import java.util.HashMap;
import java.util.List;

/**
 * Buys a store item with the player's coins or diamonds; the server takes the price and answers
 * what the player got.
 */
public class PurchaseManager {
    public static final String URL_BUY = "store/buy";

    public interface PurchaseListener {
        void onSuccess(List<RewardInfo> rewards);

        void onFailure(String msg);
    }

    /**
     * @param currencyType 1 coins, 2 diamonds
     * @param from         where the purchase started (statistics)
     */
    public static void buy(Context context, int itemId, int itemType, int currencyType, int buyCount, int from,
                           final PurchaseListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("item_id", String.valueOf(itemId));
        params.put("item_type", String.valueOf(itemType));
        params.put("currency_type", String.valueOf(currencyType));
        params.put("buy_count", String.valueOf(buyCount));
        params.put("from", String.valueOf(from));
        final LoadingDialog loading = new LoadingDialog();
        loading.show(context, null, false);
        ApiClient.request(URL_BUY, params, new BaseHandler() {
            @Override
            public void onOk(JsonObject json) {
                loading.dismiss();
                // The anonymous TypeToken subclass keeps the List<RewardInfo> element type at
                // runtime, which List.class alone would lose, so Gson builds RewardInfo items
                // instead of generic maps.
                List<RewardInfo> rewards = new Gson().fromJson(json.getAsJsonObject("data").get("rewards"),
                        new TypeToken<List<RewardInfo>>() {
                        }.getType());
                // The listener is called without a null check, so callers must pass one.
                listener.onSuccess(rewards);
            }

            @Override
            public void onFail(String msg, JsonObject json) {
                loading.dismiss();
                listener.onFailure(msg);
            }
        });
    }
}
