package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.nativ.PlaceholderAd;
import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT ad SDK (com.qq.e): an interstitial. loadAD reports onADReceive on the main
 * thread; show puts a plain placeholder dialog on screen, reports exposure, and reports close when
 * the placeholder is closed. No ad network is called.
 */
public class InterstitialAD {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AbstractInterstitialADListener listener;
    private boolean loaded;

    public InterstitialAD(Activity activity, String appId, String posId) {
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                loaded = true;
                listener.onADReceive();
            }
        });
    }

    public void show(Activity activity) {
        if (!loaded) {
            if (listener != null) {
                listener.onNoAD(new AdError(4014, "ad not loaded"));
            }
            return;
        }
        loaded = false;
        PlaceholderAd.showDialog(activity, null, 0, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADClosed();
                }
            }
        });
        if (listener != null) {
            listener.onADExposure();
        }
    }

    public void destroy() {
        listener = null;
    }
}
