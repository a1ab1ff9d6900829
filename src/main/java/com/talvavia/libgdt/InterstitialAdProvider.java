/*
 * Wraps an SDK interstitial ad in the BaseAdProvider lifecycle. init builds the ad object,
 * attaches a listener that turns SDK callbacks into notify calls, and starts the first load. The
 * adLoaded flag is shared by the listener, isReady and show; it is set only when an ad arrives and
 * cleared on failure, on show and on close. Closing an ad starts the next load, so the provider
 * keeps cycling through ads. load and show fall back to init when destroy has cleared the ad
 * object.
 */
package com.talvavia.libgdt;

import android.app.Activity;

import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;
import com.talvavia.adbase.BaseAdProvider;
import com.talvavia.adbase.listener.AdShowListener;
import com.talvavia.adbase.model.AdConfig;

public class InterstitialAdProvider extends BaseAdProvider {

	private InterstitialAD interstitialAd;
	/**
	 * Read by isReady and written from SDK callbacks. show also clears it before display, so an ad
	 * already shown is not reported ready again.
	 */
	private boolean adLoaded = false;

	public InterstitialAdProvider(AdConfig config) {
		super(config);
	}

	@Override
	public void init(final Activity activity) {
		log("gdt_interstitial", "init");
		adLoaded = false;

		interstitialAd = new InterstitialAD(activity, getConfig().appId, getConfig().posId);
		interstitialAd.setADListener(new AbstractInterstitialADListener() {
			@Override
			public void onADReceive() {
				log("gdt_interstitial", "onADReceive: ");
				adLoaded = true;
				notifyLoaded(activity, true);
			}

			@Override
			public void onNoAD(AdError adError) {
				log("gdt_interstitial", "onNoAD: " + adError.getErrorMsg());

				adLoaded = false;
				notifyLoaded(activity, false);

				notifyFail(adError.getErrorMsg());
			}

			@Override
			public void onADExposure() {
				log("gdt_interstitial", "onADExposure: ");
				notifyExposure();
			}

			@Override
			public void onADClicked() {
				log("gdt_interstitial", "  onADClicked: ");
				notifyClick();
			}

			@Override
			public void onADClosed() {
				log("gdt_interstitial", "  onADClosed: ");

				adLoaded = false;

				notifyClose();
				notifyComplete();

				// Reloading on the same ad object keeps a fresh interstitial queued after every
				// close.
				load(activity);
			}
		});

		load(activity);
	}

	@Override
	public boolean isReady(Activity activity) {
		return adLoaded;
	}

	@Override
	public void load(Activity activity) {
		if(interstitialAd != null){
			log("gdt_interstitial"," load: ");
			interstitialAd.loadAD();
			notifyLoadStart();
		}else{
			init(activity);
		}
	}

	@Override
	public void show(Activity activity, boolean isSuccess, Object object, AdShowListener listener) {
		super.show(activity, isSuccess, object, listener);
		if(interstitialAd != null){
			log("gdt_interstitial"," show: ");
			adLoaded = false;
			interstitialAd.show(activity);
		}else{
			init(activity);
		}
	}

	@Override
	public void destroy(Activity activity) {
		if (interstitialAd != null) {
			interstitialAd.destroy();
			interstitialAd = null;
		}
	}
}
