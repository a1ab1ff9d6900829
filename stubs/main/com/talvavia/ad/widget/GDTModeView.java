package com.talvavia.ad.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.PlaceholderAd;

/**
 * Stand-in for the maker's ad SDK (com.talvavia.ad): shows a rendered express ad view full screen
 * with a close button, and runs onDismiss once it is closed. The int form keeps the close button
 * hidden for that many seconds (a video's minimum watch time).
 */
public class GDTModeView {

    public static void show(Activity activity, View adView, Runnable onDismiss, boolean fullScreen) {
        show(activity, adView, 0, onDismiss, fullScreen);
    }

    public static void show(Activity activity, View adView, int closeDelaySeconds, Runnable onDismiss, boolean fullScreen) {
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        PlaceholderAd.showDialog(activity, adView, closeDelaySeconds * 1000L, onDismiss);
    }
}
