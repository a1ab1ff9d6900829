package com.ralterex.android.sdk.self.core.config;

/**
 * Stand-in for the maker's ad SDK (com.ralterex.android.sdk.self): the SDK server's address. That
 * server is not here, so no address is set and requests to it fail.
 */
public class SdkConfig {

    public static String getServerUrl() {
        return "";
    }
}
