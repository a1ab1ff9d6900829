package com.talvavia.adbase.listener;

import com.talvavia.adbase.model.NativeAdInfo;

/**
 * Stand-in for the maker's ad SDK base (com.talvavia.adbase): what one show of an ad reports.
 * Every callback is optional.
 */
public abstract class AdShowListener {

    public void onNativeAdInfo(NativeAdInfo info) {
    }

    public void onExposure() {
    }

    public void onClick() {
    }

    public void onClose() {
    }

    public void onComplete() {
    }

    public void onFail(String msg) {
    }
}
