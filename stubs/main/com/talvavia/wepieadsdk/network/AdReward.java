package com.talvavia.wepieadsdk.network;

/**
 * Stand-in for the maker's reward-video SDK (com.talvavia.wepieadsdk): claiming the SDK's reward
 * for a watched video. The app's own reward goes through its game server; here the claim succeeds.
 */
public class AdReward {

    public interface Callback {
        void onSuccess();

        void onFailure(String msg);
    }

    public static void claim(String adId, Callback callback) {
        callback.onSuccess();
    }
}
