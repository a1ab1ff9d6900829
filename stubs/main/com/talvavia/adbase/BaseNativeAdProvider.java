package com.talvavia.adbase;

import android.content.Context;
import android.view.View;

import com.talvavia.adbase.model.AdConfig;

/**
 * Stand-in for the maker's ad SDK base (com.talvavia.adbase): a native ad source. The app draws
 * the ad from NativeAdInfo and reports its clicks and exposures back.
 */
public abstract class BaseNativeAdProvider extends BaseAdProvider {

    public BaseNativeAdProvider(AdConfig config) {
        super(config);
    }

    public abstract void performClick(View view);

    public abstract void performExposure(View adView);

    public abstract boolean needConfirmDownload(Context context);
}
