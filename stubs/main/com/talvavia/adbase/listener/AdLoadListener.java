package com.talvavia.adbase.listener;

import android.app.Activity;

import com.talvavia.adbase.BaseAdProvider;

/**
 * Stand-in for the maker's ad SDK base (com.talvavia.adbase): a provider's loading progress.
 */
public interface AdLoadListener {
    void onLoadStart(BaseAdProvider provider);

    void onLoaded(BaseAdProvider provider, Activity activity, boolean success);
}
