package com.talvavia.snake.base;

import android.text.TextUtils;

import com.talvavia.snake.helper.prefs.SessionPrefs;

/**
 * The API server's base URL: the one stored under "base_url" (set by the debug panel or a test),
 * else the release server.
 */
public class ApiConfig {
    public static final String RELEASE_URL = "http://release-server.example/";
    public static String currentUrl = RELEASE_URL;

    public static String getBaseUrl() {
        String url = SessionPrefs.getInstance().getString("base_url", "");
        currentUrl = TextUtils.isEmpty(url) ? RELEASE_URL : url;
        return currentUrl;
    }
}
