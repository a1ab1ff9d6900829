package com.talvavia.adbase;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.talvavia.adbase.listener.AdLoadListener;
import com.talvavia.adbase.listener.AdShowListener;
import com.talvavia.adbase.model.AdConfig;

/**
 * Stand-in for the maker's ad SDK base (com.talvavia.adbase): one ad source (a provider of
 * com.talvavia.libgdt). The provider loads and shows; this base hands loading progress to the
 * load listener and what a show reports to the listener of the current show.
 */
public abstract class BaseAdProvider {

    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected AdShowListener adListener;
    private AdLoadListener loadListener;
    private final AdConfig config;

    public BaseAdProvider(AdConfig config) {
        this.config = config;
    }

    public AdConfig getConfig() {
        return config;
    }

    public abstract void init(Activity activity);

    public abstract void load(Activity activity);

    public abstract boolean isReady(Activity activity);

    public abstract void destroy(Activity activity);

    /**
     * Starts a show; what it reports goes to listener.
     */
    public void show(Activity activity, boolean isSuccess, Object object, AdShowListener listener) {
        adListener = listener;
    }

    public void onActivityCreate(Activity activity) {
    }

    public void onActivityDestroy(Activity activity) {
    }

    public void setLoadListener(AdLoadListener listener) {
        loadListener = listener;
    }

    protected void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    protected void notifyLoadStart() {
        if (loadListener != null) {
            loadListener.onLoadStart(this);
        }
    }

    protected void notifyLoaded(Activity activity, boolean success) {
        if (loadListener != null) {
            loadListener.onLoaded(this, activity, success);
        }
    }

    protected void notifyFail(String msg) {
        if (adListener != null) {
            adListener.onFail(msg);
        }
    }

    protected void notifyExposure() {
        if (adListener != null) {
            adListener.onExposure();
        }
    }

    protected void notifyClick() {
        if (adListener != null) {
            adListener.onClick();
        }
    }

    protected void notifyClose() {
        if (adListener != null) {
            adListener.onClose();
        }
    }

    protected void notifyComplete() {
        if (adListener != null) {
            adListener.onComplete();
        }
    }
}
