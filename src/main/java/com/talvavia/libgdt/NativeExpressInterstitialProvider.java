/*
 * Shows an SDK template ad as a full-screen interstitial through GDTModeView. init sizes the ad to
 * the largest 16:9 box on the screen, creates the NativeExpressAD with a listener and loads;
 * onADLoaded keeps the first view in expressAdView. show only calls render. Display happens later
 * in onRenderSuccess, which posts to handler and opens GDTModeView with a callback that reports
 * completion, destroys the view and loads the next ad. isReady needs both the ad object and a
 * loaded view, and destroy releases only the view.
 */
package com.talvavia.libgdt;

import android.app.Activity;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.talvavia.ad.util.ScreenUtil;
import com.talvavia.ad.widget.GDTModeView;
import com.talvavia.adbase.BaseAdProvider;
import com.talvavia.adbase.listener.AdShowListener;
import com.talvavia.adbase.model.AdConfig;

import java.util.List;

public class NativeExpressInterstitialProvider extends BaseAdProvider {

	private NativeExpressAD expressAd;
	private NativeExpressADView expressAdView;

	public NativeExpressInterstitialProvider(AdConfig config) {
		super(config);
	}

	@Override
	public void init(final Activity activity) {
		log("gdt_mode_interstitial", "init");

		float w = ScreenUtil.getScreenWidth(activity);
		float h = ScreenUtil.getScreenHeight(activity);
		float ratio = w / h;

		// largest 16:9 area that fits on the screen
		float pixWidth = ratio > 16f / 9 ? h * (16f / 9) : w;
		// Example: on a 2400x1080 screen the ratio is about 2.22, above 16/9, so the box is
		// 1920x1080 px. On a 1080x1920 screen the ratio is 0.5625, so the box is 1080 px wide and
		// 607.5 px high.
		float pixHeight = ratio > 16f / 9 ? h : pixWidth / (16f / 9);

		float width = ScreenUtil.px2dp(activity, pixWidth);
		float height = ScreenUtil.px2dp(activity, pixHeight);

		// The int casts truncate any fractional dp before ADSize is built.
		ADSize adSize = new ADSize((int) width, (int) height);

		expressAd = new NativeExpressAD(activity, adSize, getConfig().appId, getConfig().posId, new NativeExpressAD.NativeExpressADListener() {
			@Override
			public void onNoAD(AdError adError) {
				log("gdt_mode_interstitial", "onNoAD: " + adError.getErrorMsg());

				notifyFail(adError.getErrorMsg());

				notifyLoaded(activity, false);
			}

			@Override
			public void onADLoaded(List<NativeExpressADView> adList) {
				// A null or empty list leaves expressAdView unchanged and sends neither a loaded
				// nor a fail notification.
				if (adList != null && adList.size() > 0) {
					log("gdt_mode_interstitial", "ad load : size " + adList.size());
					expressAdView = adList.get(0);

					notifyLoaded(activity, true);
				}
			}

			@Override
			public void onRenderFail(NativeExpressADView nativeExpressADView) {
				log("gdt_mode_interstitial", "render fail");

				// Dropping the view makes isReady false until another load delivers one.
				destroy(activity);
				notifyFail("render fail");
			}

			@Override
			public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
				log("gdt_mode_interstitial", "render success");

				handler.post(new Runnable() {
					@Override
					public void run() {
						// The view is checked again inside the posted runnable, since destroy may
						// have cleared it before the runnable runs.
						if (expressAdView != null) {
							GDTModeView.show(activity, expressAdView, new Runnable() {
								@Override
								public void run() {
									// Runs when GDTModeView finishes. Destroying the shown view
									// and loading again prepares the next interstitial on the same
									// expressAd.
									notifyComplete();

									destroy(activity);
									load(activity);
								}
							}, false);
							notifyExposure();
						}
					}
				});
			}

			@Override
			public void onADExposure(NativeExpressADView nativeExpressADView) {
				log("gdt_mode_interstitial", "ad exposure");
			}

			@Override
			public void onADClicked(NativeExpressADView nativeExpressADView) {
				log("gdt_mode_interstitial", "ad click");
				notifyClick();
			}

			@Override
			public void onADClosed(NativeExpressADView nativeExpressADView) {
				log("gdt_mode_interstitial", "on close");
				notifyComplete();
				notifyClose();
			}

			@Override
			public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

			}

			@Override
			public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

			}

			@Override
			public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

			}
		});

		load(activity);
	}

	@Override
	public boolean isReady(Activity activity) {
		return expressAdView != null && expressAd != null;
	}

	@Override
	public void load(Activity activity) {
		if(expressAd != null){
			log("gdt_mode_interstitial", "load");
			expressAd.loadAD(1);
			notifyLoadStart();
		}else{
			init(activity);
		}
	}

	@Override
	public void destroy(Activity activity) {
		if (expressAdView != null) {
			expressAdView.destroy();
			expressAdView = null;
		}
	}

	@Override
	public void show(Activity activity, boolean isSuccess, Object object, AdShowListener listener) {
		super.show(activity, isSuccess, object, listener);
		// Without a loaded view, show neither renders nor sends any notification.
		if(expressAd != null && expressAdView != null){
			log("gdt_mode_interstitial", "show");
			expressAdView.render();
		}
	}
}
