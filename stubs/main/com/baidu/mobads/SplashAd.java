package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the Baidu ad SDK (com.baidu.mobads): a splash ad. It puts a plain placeholder into
 * the given container, reports onAdPresent, and reports onAdDismissed after DURATION_MS, as the
 * SDK's own countdown would. No ad network is called.
 */
public class SplashAd {

    public static final long DURATION_MS = 3000;

    public enum SplashType {
        CACHE, REAL_TIME
    }

    public static void setAppSid(Context context, String appSid) {
    }

    public SplashAd(Activity activity, final ViewGroup container, final SplashAdListener listener, String placeId,
                    boolean canClick, SplashType type) {
        TextView placeholder = new TextView(activity);
        placeholder.setText("广告");
        placeholder.setTextColor(Color.WHITE);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.DKGRAY);
        container.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdPresent();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdDismissed();
                    }
                }, DURATION_MS);
            }
        });
    }
}
