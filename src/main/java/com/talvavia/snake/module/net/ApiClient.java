package com.talvavia.snake.module.net;

import com.talvavia.snake.base.ApiConfig;
import com.talvavia.snake.helper.prefs.SessionPrefs;
import com.talvavia.snake.module.net.handler.BaseHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Calls the game's API: path relative to the base URL. The session's sid is added to the form
 * fields (the server knows the caller by it), and its uid unless the call names another.
 */
public class ApiClient {
    public static final String KEY_UID = "uid";
    public static final String KEY_SID = "sid";

    public static void request(String path, Map<String, String> params, BaseHandler handler) {
        HashMap<String, String> all = new HashMap<>();
        all.put(KEY_UID, SessionPrefs.getInstance().getString(KEY_UID, ""));
        if (params != null) all.putAll(params);
        all.put(KEY_SID, SessionPrefs.getInstance().getString(KEY_SID, ""));
        HttpClient.post(ApiConfig.getBaseUrl() + path, all, handler);
    }
}
