package com.talvavia.snake.module.net.api;

import com.talvavia.snake.app.AppConfig;
import com.talvavia.snake.lib.device.DeviceUtil;
import com.talvavia.snake.module.account.LoginResultListener;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.handler.LoginResultHandler;

import java.util.HashMap;

/**
 * Logs in as this device's visitor: the server keeps one visitor per device id.
 */
public class VisitorLoginRequester {
    public static void request(LoginResultListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", DeviceUtil.getDeviceId());
        ApiClient.request(AppConfig.URL_VISITOR_LOGIN, params, new LoginResultHandler(listener));
    }
}
