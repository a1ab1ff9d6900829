/*
 * Loads one self-rendered native ad through the SDK and hands its fields to the caller as a
 * NativeAdInfo rather than drawing it. init creates the NativeAD with a listener and starts a
 * load. The listener keeps the first returned item in nativeAdData and preloads its icon and
 * image. show, isReady, performClick, performExposure and needConfirmDownload all read that same
 * nativeAdData, so they only act on an ad after a successful load. destroy drops both references,
 * after which load does nothing until init runs again.
 */
package com.talvavia.libgdt;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.androidquery.AQuery;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;
import com.talvavia.ad.util.ImagePreloader;
import com.talvavia.ad.util.NetworkUtil;
import com.talvavia.adbase.BaseNativeAdProvider;
import com.talvavia.adbase.listener.AdShowListener;
import com.talvavia.adbase.model.AdConfig;
import com.talvavia.adbase.model.NativeAdInfo;

import java.util.List;

public class NativeAdProvider extends BaseNativeAdProvider {

    private NativeAD nativeAd;
    private NativeADDataRef nativeAdData;

    public NativeAdProvider(AdConfig config) {
        super(config);
    }

    @Override
    public void init(final Activity activity) {
        nativeAd = new NativeAD(activity, getConfig().appId, getConfig().posId, new NativeAD.NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeADDataRef> list) {
                // A null or empty list counts as failure. Otherwise only element 0 is kept and any
                // others are ignored.
                if (list != null && list.size() > 0) {
                    nativeAdData = list.get(0);
                    if (nativeAdData != null) {
                        ImagePreloader.preload(new AQuery(activity),nativeAdData.getIconUrl(),nativeAdData.getImgUrl());
                    }
                    log("gdt_custom", "ad ready");
                    notifyLoaded(activity, true);
                } else {
                    notifyFail("ad null");
                    notifyLoaded(activity, false);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                log("gdt_custom", "no ad" + adError.getErrorMsg());
                notifyFail(adError.getErrorMsg());
                notifyLoaded(activity, false);
            }

            @Override
            public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

            }

            @Override
            public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
                log("gdt_custom","ad fail:调用原生广告统计方法出错,错误码：" + adError.toString());
                notifyFail(adError.getErrorMsg());
                notifyLoaded(activity, false);
            }
        });

        // The SDK's own download prompt is turned off; the caller instead asks needConfirmDownload
        // whether a confirmation is needed.
        nativeAd.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm);

        load(activity);
    }

    @Override
    public void show(Activity activity, boolean isSuccess, Object object, AdShowListener listener) {
        super.show(activity, isSuccess, object, listener);

        // isReady also requires pattern type 1, so a loaded item of another type ends in
        // notifyFail rather than being shown.
        if (isReady(activity)) {
            log("gdt_custom", "show ad");

            NativeAdInfo info = new NativeAdInfo();
            info.logoRes = R.drawable.gdt_logo;
            info.iconUrl = nativeAdData.getIconUrl();
            info.title = nativeAdData.getTitle();
            info.desc = nativeAdData.getDesc();
            info.imageUrl = nativeAdData.getImgUrl();

            // With no adListener, the info is dropped but notifyComplete still runs, so the show
            // always finishes.
            if(adListener != null){
                adListener.onNativeAdInfo(info);
            }
            notifyComplete();
        }else{
            notifyFail("init error");
        }
    }

    @Override
    public boolean isReady(Activity activity) {
        // Readiness needs both a loaded item and pattern type 1; items of any other pattern type
        // are never shown by this provider.
        return nativeAdData != null && nativeAdData.getAdPatternType() == 1;
    }

    @Override
    public void load(Activity activity) {
        // Unlike the express providers, a null nativeAd does not trigger init here, so load after
        // destroy is a no-op.
        if(nativeAd != null){
            log("gdt_custom", "load ad");
            nativeAd.loadAD(1);
            notifyLoadStart();
        }
    }

    @Override
    public void performClick(View view) {
        // The click is reported to listeners even when no ad data is held; only the SDK call
        // depends on nativeAdData.
        if (nativeAdData != null) {
            nativeAdData.onClicked(view);
        }

        notifyClick();
    }

    @Override
    public void performExposure(View adView) {
        if (nativeAdData != null) {
            nativeAdData.onExposured(adView);
        }

        notifyExposure();
    }

    /**
     * Off Wi-Fi with a loaded item, returns true only for app ads in the listed statuses. On
     * Wi-Fi, or with no item, it returns false without reading the SDK data.
     */
    @Override
    public boolean needConfirmDownload(Context context) {
        // app ads in status 0 or 2 need a download confirmation
        if(!NetworkUtil.isWifi(context) && nativeAdData != null) {
            boolean isApp = nativeAdData.isAPP();
            int status = nativeAdData.getAPPStatus();
            return isApp && (status == 0 || status == 2);
        }
        return false;
    }

    @Override
    public void destroy(Activity activity) {
        // Only references are cleared, with no destroy call on the SDK objects, so init must run
        // again before load does anything.
        if (nativeAdData != null) {
            nativeAdData = null;
        }

        if(nativeAd != null){
            nativeAd = null;
        }
    }
}
