package com.talvavia.snake.helper.config.callback;

import com.talvavia.snake.config.Config;

/**
 * Result of the server config request (AccountManager.requestConfig). onError's fail_type: 1
 * network, 2 server code, else a parse failure.
 */
public interface ConfigCallback {
    void onSuccess(String type, Config config);

    void onFail(String errorMsg);

    void onError(int fail_type, int error_code);
}
