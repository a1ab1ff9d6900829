package com.qq.e.ads.nativ;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GDT ad SDK (com.qq.e): native ads. loadAD(n) reports n placeholder ads (a title
 * and description, no images, not an app) on the main thread. No ad network is called.
 */
public class NativeAD {

    public interface NativeAdListener {
        void onADLoaded(List<NativeADDataRef> list);

        void onNoAD(AdError adError);

        void onADStatusChanged(NativeADDataRef ref);

        void onADError(NativeADDataRef ref, AdError adError);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final NativeAdListener listener;

    public NativeAD(Activity activity, String appId, String posId, NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored in this stub, as no placeholder is an app.
     */
    public void setDownAPPConfirmPolicy(DownAPPConfirmPolicy policy) {
    }

    public void loadAD(final int count) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<NativeADDataRef> list = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    list.add(new Placeholder());
                }
                listener.onADLoaded(list);
            }
        });
    }

    static class Placeholder implements NativeADDataRef {
        public String getIconUrl() {
            return "";
        }

        public String getImgUrl() {
            return "";
        }

        public String getTitle() {
            return PlaceholderAd.TEXT;
        }

        public String getDesc() {
            return PlaceholderAd.TEXT;
        }

        public int getAdPatternType() {
            return 1;
        }

        /**
         * Both reports do nothing in this stub, where the GDT SDK records the click or exposure
         * and may open the ad.
         */
        public void onClicked(View view) {
        }

        public void onExposured(View view) {
        }

        public boolean isAPP() {
            return false;
        }

        public int getAPPStatus() {
            return 0;
        }
    }
}
