package com.talvavia.snake.module.net.handler;

import android.util.Log;

import com.google.gson.JsonObject;

/**
 * Receives one API answer on the main thread (see HttpClient). An answer with code 200 goes to
 * onOk; any other code to onFail with the server's msg; a network, HTTP or parse error to onError,
 * which by default hands a message to onFail.
 */
public abstract class BaseHandler {
    public static final int FAIL_NETWORK = 1;   // no connection or no answer
    public static final int FAIL_SERVER = 2;    // HTTP status other than 200
    public static final int FAIL_PARSE = 3;     // the answer could not be read

    /**
     * The result callback the API classes hand back to their callers.
     */
    public interface Callback<T> {
        void onSuccess(T t, String msg);

        void onFail(String msg);
    }

    public abstract void onOk(JsonObject jsonObject) throws Exception;

    public void onFail(String msg, JsonObject jsonObject) {
        Log.i("999", "------>api onFail msg=" + msg);
    }

    public void onError(int failType, int code) {
        onFail(errorMessage(failType, code), null);
    }

    public static String errorMessage(int failType, int code) {
        if (failType == FAIL_NETWORK) {
            return "网络连接失败，请检查网络设置";
        } else if (failType == FAIL_SERVER) {
            return "服务器错误 code=" + code;
        }
        return "数据解析出错";
    }
}
