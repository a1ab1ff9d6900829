/*
 * Holds the server's base URL and the relative paths of its API endpoints.
 */
package com.talvavia.snake.app;

import com.talvavia.snake.base.ApiConfig;

/**
 * API paths, relative to the base URL (ApiConfig).
 */
public class AppConfig {
    /**
     * Read once, when the class is first loaded. A base URL stored later through ApiConfig is not
     * seen here until this field is reassigned.
     */
    public static String baseUrl = ApiConfig.getBaseUrl();

    public static final String URL_TOKEN = "user/token";
    public static final String URL_CONFIG = "config/get";
    public static final String URL_VISITOR_LOGIN = "user/visitorLogin";
    public static final String URL_SELF_INFO = "user/selfInfo";
    public static final String URL_USER_INFO = "user/info";
    public static final String URL_SEARCH_USER = "user/search";
    public static final String URL_UPDATE_USER = "user/update";
    public static final String URL_CREATE_ORDER = "order/create";
    public static final String URL_QUERY_ORDER = "order/query";
}
