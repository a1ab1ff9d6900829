/*
 * Fetches one self-rendered native ad for a splash screen and shows it as soon as it arrives,
 * without waiting for an outside show call. init creates the NativeAD, turns off the SDK download
 * prompt and loads. onADLoaded stores the first item and calls show itself with adListener, which
 * passes title, description, icon and logo to that listener as NativeAdInfo and reports
 * completion. Unlike the plain native provider, load failures here call notifyFail only, never
 * notifyLoaded, and no images are preloaded. Click, exposure and download-confirmation handling
 * all read the same stored item.
 */
package com.talvavia.libgdt;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;
import com.talvavia.ad.util.NetworkUtil;
import com.talvavia.adbase.BaseNativeAdProvider;
import com.talvavia.adbase.listener.AdShowListener;
import com.talvavia.adbase.model.AdConfig;
import com.talvavia.adbase.model.NativeAdInfo;

import java.util.List;

public class SplashAdProvider extends BaseNativeAdProvider {

	private NativeAD nativeAd;
	private NativeADDataRef nativeAdData;

	public SplashAdProvider(AdConfig config) {
		super(config);
	}

	@Override
	public void init(final Activity activity) {
		nativeAd = new NativeAD(activity, getConfig().appId, getConfig().posId, new NativeAD.NativeAdListener() {
			@Override
			public void onADLoaded(List<NativeADDataRef> list) {
				if (list != null && list.size() > 0) {
					nativeAdData = list.get(0);
					log("gdt_splash", "ad ready");
					// show runs from the SDK callback with isSuccess false and no extra object. If
					// the item's pattern type is not 1, isReady is false and this ends in
					// notifyFail.
					show(activity, false,null,adListener);
				} else {
					notifyFail("ad null");
				}
			}

			@Override
			public void onNoAD(AdError adError) {
				log("gdt_splash", "no ad" + adError.getErrorMsg());
				notifyFail(adError.getErrorMsg());
			}

			@Override
			public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

			}

			@Override
			public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
				log("gdt_splash","ad fail:调用原生广告统计方法出错,错误码：" + adError.toString());
				notifyFail(adError.getErrorMsg());
			}
		});

		nativeAd.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm);

		load(activity);
	}

	@Override
	public void show(Activity activity, boolean isSuccess, Object object, AdShowListener listener) {
		super.show(activity, isSuccess, object, listener);
		if (isReady(activity)) {
			log("gdt_splash", "show ad");

			// Unlike the plain native provider, no imageUrl is set; only the logo, icon, title and
			// description are passed on.
			NativeAdInfo info = new NativeAdInfo();
			info.logoRes = R.drawable.gdt_logo;
			info.iconUrl = nativeAdData.getIconUrl();
			info.title = nativeAdData.getTitle();
			info.desc = nativeAdData.getDesc();

			if (adListener != null) {
				adListener.onNativeAdInfo(info);
			}
			notifyComplete();
		} else {
			notifyFail("init error");
		}
	}

	@Override
	public boolean isReady(Activity activity) {
		return nativeAdData != null && nativeAdData.getAdPatternType() == 1;
	}

	@Override
	public void load(Activity activity) {
		if (nativeAd != null) {
			log("gdt_splash", "load ad");
			nativeAd.loadAD(1);
			notifyLoadStart();
		}
	}

	@Override
	public void performClick(View view) {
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

	@Override
	public boolean needConfirmDownload(Context context) {
		// app ads in status 0 or 2 need a download confirmation
		if (!NetworkUtil.isWifi(context) && nativeAdData != null) {
			boolean isApp = nativeAdData.isAPP();
			int status = nativeAdData.getAPPStatus();
			return isApp && (status == 0 || status == 2);
		}
		return false;
	}

	@Override
	public void destroy(Activity activity) {
		// Clears references only, so afterwards load does nothing until init runs again.
		if (nativeAdData != null) {
			nativeAdData = null;
		}

		if (nativeAd != null) {
			nativeAd = null;
		}
	}
}
