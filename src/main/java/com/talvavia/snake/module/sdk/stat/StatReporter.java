/*
 * Sends one launch report carrying the app version and the channel read from the application. The
 * server's answer is reduced to a single success flag for an optional callback.
 */
package com.talvavia.snake.module.sdk.stat;

import com.google.gson.JsonObject;
import com.talvavia.snake.base.SkApplication;
import com.talvavia.snake.helper.util.ChannelProvider;
import com.talvavia.snake.helper.util.VersionProvider;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.handler.BaseHandler;

import java.util.HashMap;

/**
 * Tells the server that the app was started (version and channel), once per launch.
 */
public class StatReporter {
    /**
     * Request path for the launch report.
     */
    public static final String PATH_LAUNCH = "stat/report_launch";
    private static StatReporter instance;

    /**
     * Receives true on an ok answer and false on a failed one; no response data is passed on.
     */
    public interface Callback {
        void onReported(boolean success);
    }

    public static synchronized StatReporter getInstance() {
        if (instance == null) {
            instance = new StatReporter();
        }
        return instance;
    }

    /**
     * callback may be null.
     */
    public void report(final Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("version", VersionProvider.getVersion());
        // Uses the application instance, so report needs no activity context.
        params.put("channel", ChannelProvider.getChannel(SkApplication.getInstance()));
        ApiClient.request(PATH_LAUNCH, params, new BaseHandler() {
            @Override
            public void onOk(JsonObject jsonObject) {
                // With a null callback the answer is ignored.
                if (callback != null) callback.onReported(true);
            }

            @Override
            public void onFail(String msg, JsonObject jsonObject) {
                if (callback != null) callback.onReported(false);
            }
        });
    }
}
