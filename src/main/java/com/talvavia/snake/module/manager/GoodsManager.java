package com.talvavia.snake.module.manager;

import com.google.gson.JsonObject;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.handler.BaseHandler;

/**
 * The store's goods that the player can exchange now (with the pieces they hold); the home store
 * bubble shows while there is one.
 */
public class GoodsManager {
    public static final String PATH_EXCHANGEABLE = "goods/exchangeable";
    private static GoodsManager instance;
    private int exchangeableCount = 0;

    public static synchronized GoodsManager getInstance() {
        if (instance == null) {
            instance = new GoodsManager();
        }
        return instance;
    }

    public int getExchangeableCount() {
        return exchangeableCount;
    }

    /**
     * done may be null; it runs after a successful answer.
     */
    public void load(final Runnable done) {
        ApiClient.request(PATH_EXCHANGEABLE, null, new BaseHandler() {
            @Override
            public void onOk(JsonObject jsonObject) {
                exchangeableCount = jsonObject.getAsJsonObject("data").get("count").getAsInt();
                if (done != null) done.run();
            }
        });
    }
}
