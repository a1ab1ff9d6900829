/*
 * Maps a status-only answer to a CommonCallback: success carries no data and failure only the
 * message.
 */
package com.talvavia.snake.module.net.handler;

import com.google.gson.JsonObject;

/**
 * 只关心成败的接口应答：200 时 onSuccess，其余把服务器的说明交给 onFail
 */
public class CommonHandler extends BaseHandler {

    public interface CommonCallback {
        void onSuccess();

        void onFail(String msg);
    }

    /**
     * May be null; both onOk and onFail then drop the answer without telling anyone.
     */
    private final CommonCallback callback;

    public CommonHandler(CommonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onOk(JsonObject jsonObject) throws Exception {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onFail(String msg, JsonObject jsonObject) {
        if (callback != null) {
            callback.onFail(msg);
        }
    }
}
