package com.talvavia.ad.callback;

/**
 * Stand-in for the maker's ad SDK (com.talvavia.ad): the result of showing an ad; onSuccess gets
 * the reward role, onFail the reason.
 */
public interface AdCallback {
    void onSuccess(String role);

    void onFail(String msg);
}
