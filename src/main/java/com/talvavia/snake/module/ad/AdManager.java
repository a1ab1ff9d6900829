/*
 * Shows interstitial and rewarded video ads through two provider keys from AdProviders.
 * getProvider is the single entry point: it remembers the activity weakly as the current one and
 * initializes a provider once per activity, tracking that activity in AdCache under the provider
 * key. register sets up both providers for a screen, and unregister destroys them when that screen
 * closes. The String-keyed methods take no activity and act on whichever activity last passed
 * through getProvider.
 */
package com.talvavia.snake.module.ad;

import android.app.Activity;

import com.talvavia.ad.callback.AdCallback;
import com.talvavia.adbase.AdProviders;
import com.talvavia.adbase.BaseAdProvider;
import com.talvavia.adbase.listener.AdLoadListener;
import com.talvavia.adbase.listener.AdShowListener;

import java.lang.ref.WeakReference;

/**
 * 广告展示：插屏走GDT插屏源，激励视频走GDT模板视频源（stubs中的SDK替身，展示占位并按SDK回报）。
 * 某个界面已加载的广告源记在AdCache里，界面关闭时清空。
 */
public class AdManager {

    private static AdManager instance;

    /**
     * Weak so a closed screen can be collected; get then returns null and the activity-less
     * methods bail out.
     */
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * 取该界面的广告源，没加载过则初始化并开始加载
     */
    private static BaseAdProvider getProvider(Activity activity, String key) {
        currentActivity = new WeakReference<>(activity);
        BaseAdProvider provider = AdProviders.get(key);
        // Init runs only when the provider was last set up for another activity or for none, so
        // repeated calls for the same screen reuse the loaded provider.
        if (AdCache.getInstance().get(key) != activity) {
            provider.init(activity);
            AdCache.getInstance().put(key, activity);
        }
        return provider;
    }

    private static void show(final Activity activity, final BaseAdProvider provider, final String adPosNo, final AdCallback callback) {
        // onComplete reports the given position string as success, onFail passes the provider's
        // message through, and a null callback silences both.
        provider.show(activity, true, null, new AdShowListener() {
            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onSuccess(adPosNo);
                }
            }

            @Override
            public void onFail(String msg) {
                if (callback != null) {
                    callback.onFail(msg);
                }
            }
        });
    }

    /**
     * 为界面预加载插屏和激励视频
     */
    public static void register(Activity activity) {
        getProvider(activity, AdProviders.GDT_INTERSTITIAL);
        getProvider(activity, AdProviders.GDT_MODE_VIDEO);
    }

    public static void unregister(Activity activity) {
        String[] keys = {AdProviders.GDT_INTERSTITIAL, AdProviders.GDT_MODE_VIDEO};
        for (String key : keys) {
            // Only the screen that owns a provider destroys it; writing null makes the next
            // getProvider call init it again.
            if (AdCache.getInstance().get(key) == activity) {
                AdProviders.get(key).destroy(activity);
                AdCache.getInstance().put(key, null);
            }
        }
    }

    /**
     * 结算插屏：已加载则马上展示，否则加载完成后展示
     */
    public void show(final Activity activity) {
        final BaseAdProvider provider = getProvider(activity, AdProviders.GDT_INTERSTITIAL);
        if (provider.isReady(activity)) {
            show(activity, provider, AdProviders.GDT_INTERSTITIAL, null);
            return;
        }
        // Not ready, so wait for the next load; the listener clears itself on its first onLoaded,
        // so one load shows at most one ad, and it skips showing if the screen is finishing.
        provider.setLoadListener(new AdLoadListener() {
            @Override
            public void onLoadStart(BaseAdProvider p) {
            }

            @Override
            public void onLoaded(BaseAdProvider p, Activity act, boolean success) {
                p.setLoadListener(null);
                if (success && !activity.isFinishing()) {
                    show(activity, p, AdProviders.GDT_INTERSTITIAL, null);
                }
            }
        });
    }

    public static void showInterstitial(Activity activity, AdCallback callback) {
        BaseAdProvider provider = getProvider(activity, AdProviders.GDT_INTERSTITIAL);
        if (provider.isReady(activity)) {
            show(activity, provider, AdProviders.GDT_INTERSTITIAL, callback);
        } else {
            // Fails at once instead of waiting for a load; callback must be non-null here.
            callback.onFail("ad not ready");
        }
    }

    public static boolean checkAd(Activity activity, int locationType) {
        return getProvider(activity, AdProviders.GDT_MODE_VIDEO).isReady(activity);
    }

    public static boolean canShowAd(Activity activity, int uploadType) {
        return checkAd(activity, uploadType);
    }

    /**
     * 激励视频：看完回报onSuccess(广告位)，否则onFail
     */
    public static void showAd(Activity activity, int locationType, int rewardType, AdCallback callback) {
        BaseAdProvider provider = getProvider(activity, AdProviders.GDT_MODE_VIDEO);
        if (provider.isReady(activity)) {
            // The location type, as a string, is what the callback receives on success.
            show(activity, provider, String.valueOf(locationType), callback);
        } else {
            callback.onFail("ad not ready");
        }
    }

    public static void showAd(Activity activity, int locationType, int rewardType, AdCallback callback, boolean needLoading) {
        showAd(activity, locationType, rewardType, callback);
    }

    /**
     * 在当前界面上尝试展示插屏，返回是否展示了
     */
    public static boolean tryShowAd(String packageName) {
        // Uses the last screen seen by getProvider, not one passed in; false when none is held.
        Activity activity = currentActivity.get();
        if (activity == null) {
            return false;
        }
        BaseAdProvider provider = getProvider(activity, AdProviders.GDT_INTERSTITIAL);
        if (!provider.isReady(activity)) {
            return false;
        }
        show(activity, provider, AdProviders.GDT_INTERSTITIAL, null);
        return true;
    }

    public static void showRewardAd(String packageName, int pos, int rewardType, AdCallback callback, boolean needLoading) {
        Activity activity = currentActivity.get();
        if (activity == null) {
            // Fails through the callback when the weakly held screen is gone.
            callback.onFail("no activity");
            return;
        }
        showAd(activity, pos, rewardType, callback);
    }

    public static boolean isRewardAdReady(String packageName, int pos) {
        Activity activity = currentActivity.get();
        return activity != null && checkAd(activity, pos);
    }
}
