package com.ralterex.android.sdk.self.util.net;

/**
 * Stand-in for the maker's ad SDK (com.ralterex.android.sdk.self): a request's answer body, or its
 * error with a null body.
 */
public interface RequestCallback {
    void onResponse(String response, String error);
}
