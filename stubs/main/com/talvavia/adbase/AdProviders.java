package com.talvavia.adbase;

import com.talvavia.adbase.model.AdConfig;
import com.talvavia.libgdt.InterstitialAdProvider;
import com.talvavia.libgdt.NativeAdProvider;
import com.talvavia.libgdt.NativeExpressInterstitialProvider;
import com.talvavia.libgdt.NativeExpressVideoProvider;
import com.talvavia.libgdt.SplashAdProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's ad SDK base (com.talvavia.adbase): the registry of ad sources by key.
 * The keys are the GDT providers' log tags; each provider is made once, on first use, with the
 * slot ids the build carries (placeholders: the GDT stand-in needs none).
 */
public class AdProviders {

    public static final String GDT_INTERSTITIAL = "gdt_interstitial";
    public static final String GDT_CUSTOM = "gdt_custom";
    public static final String GDT_MODE_INTERSTITIAL = "gdt_mode_interstitial";
    public static final String GDT_MODE_VIDEO = "gdt_mode_video";
    public static final String GDT_SPLASH = "gdt_splash";

    private static final Map<String, BaseAdProvider> providers = new HashMap<>();

    public static synchronized BaseAdProvider get(String key) {
        BaseAdProvider provider = providers.get(key);
        if (provider == null) {
            AdConfig config = new AdConfig("YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID_" + key);
            if (GDT_INTERSTITIAL.equals(key)) {
                provider = new InterstitialAdProvider(config);
            } else if (GDT_CUSTOM.equals(key)) {
                provider = new NativeAdProvider(config);
            } else if (GDT_MODE_INTERSTITIAL.equals(key)) {
                provider = new NativeExpressInterstitialProvider(config);
            } else if (GDT_MODE_VIDEO.equals(key)) {
                provider = new NativeExpressVideoProvider(config);
            } else if (GDT_SPLASH.equals(key)) {
                provider = new SplashAdProvider(config);
            } else {
                return null;
            }
            providers.put(key, provider);
        }
        return provider;
    }
}
