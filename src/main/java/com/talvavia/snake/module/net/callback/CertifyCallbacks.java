package com.talvavia.snake.module.net.callback;

import com.google.gson.JsonObject;
import com.talvavia.snake.module.net.handler.BaseHandler;

/**
 * A handler that gets the whole answer of code 200 in onSuccess; an exception thrown there counts
 * as a parse error.
 */
public abstract class CertifyCallbacks extends BaseHandler {
    public interface Callback<T> extends BaseHandler.Callback<T> {
        /**
         * fromType 1: no answer (network); 2: the server refused or answered wrongly
         */
        void onFailure(int fromType, int errorCode);

        void onError(String message);

        @Override
        default void onFail(String msg) {
            onError(msg);
        }
    }

    public interface CertifyListener extends BaseHandler.Callback<Object> {
    }

    public abstract void onSuccess(JsonObject response) throws Exception;

    @Override
    public void onOk(JsonObject jsonObject) throws Exception {
        onSuccess(jsonObject);
    }
}
