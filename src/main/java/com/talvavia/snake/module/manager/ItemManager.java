package com.talvavia.snake.module.manager;

import com.google.gson.JsonObject;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.handler.BaseHandler;

/**
 * The player's items: the skin pieces they hold, which the store exchanges for goods.
 */
public class ItemManager {
    public static final String PATH_PIECES = "item/pieces";
    private static ItemManager instance;
    private int pieceCount = 0;

    public static synchronized ItemManager getInstance() {
        if (instance == null) {
            instance = new ItemManager();
        }
        return instance;
    }

    public int getPieceCount() {
        return pieceCount;
    }

    /**
     * done may be null; it runs after a successful answer.
     */
    public void load(final Runnable done) {
        ApiClient.request(PATH_PIECES, null, new BaseHandler() {
            @Override
            public void onOk(JsonObject jsonObject) {
                pieceCount = jsonObject.getAsJsonObject("data").get("pieces").getAsInt();
                if (done != null) done.run();
            }
        });
    }
}
