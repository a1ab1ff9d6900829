package com.baidu.mobads;

/**
 * Stand-in for the Baidu ad SDK (com.baidu.mobads): splash ad callbacks.
 */
public interface SplashAdListener {
    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdPresent();

    void onAdClick();
}
