package com.talvavia.snake.module.http.handler;

import java.util.Map;

/**
 * The answer handler of an HTTP request (also when the request is tunnelled through the match
 * connection): the raw body on success, a message and a cause on failure, and the error codes.
 */
public abstract class BaseCallbackHandler {
    public String requestUrl;
    private final long startTime = System.currentTimeMillis();

    public long getStartTime() {
        return startTime;
    }

    public abstract void onSuccess(int statusCode, Map<String, String> headers, byte[] body);

    public abstract void onFail(String msg, Throwable throwable);

    public void onError(int errorCode, int statusCode) {
    }
}
