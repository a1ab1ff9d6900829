/*
 * Runs ad providers under Robolectric on a real Activity, records every AdShowListener callback as
 * a string in order, and drives the main looper by hand so that posted loads and callbacks run at
 * known points. Each test then compares the recorded sequence with the expected one. This checks
 * the ordering of exposure, close and complete, and whether the provider is ready before and after
 * a show.
 */
package com.talvavia.libgdt;

import android.app.Activity;
import android.app.Dialog;

import com.talvavia.adbase.AdProviders;
import com.talvavia.adbase.BaseAdProvider;
import com.talvavia.adbase.listener.AdShowListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GdtAdProvidersTest {

    /**
     * JUnit 4 creates a new instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<String> events = new ArrayList<>();

    private AdShowListener recorder() {
        return new AdShowListener() {
            public void onExposure() { events.add("exposure"); }
            public void onClose() { events.add("close"); }
            public void onComplete() { events.add("complete"); }
            // The message is added after a "fail:" prefix so that a single string comparison
            // checks both the callback and its text.
            public void onFail(String msg) { events.add("fail:" + msg); }
        };
    }

    @Test
    public void interstitialLoadsShowsAndReloadsAfterClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseAdProvider provider = AdProviders.get(AdProviders.GDT_INTERSTITIAL);
        provider.init(activity);
        // Not ready right after init: the load only completes once the looper has run its posted
        // work.
        assertFalse(provider.isReady(activity));
        ShadowLooper.idleMainLooper();
        assertTrue(provider.isReady(activity));

        provider.show(activity, true, null, recorder());
        // A show uses up the loaded ad at once, before the dialog is dismissed.
        assertFalse("a shown ad is used up", provider.isReady(activity));
        assertEquals("[exposure]", events.toString());

        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // Dismissing the dialog, then idling the looper, delivers close and then complete, and
        // triggers the reload checked below.
        ad.dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals("[exposure, close, complete]", events.toString());
        assertTrue("the next ad is loaded after a close", provider.isReady(activity));
    }

    @Test
    public void expressVideoShowsRenderedViewAndCompletesOnDismiss() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseAdProvider provider = AdProviders.get(AdProviders.GDT_MODE_VIDEO);
        provider.onActivityCreate(activity);
        ShadowLooper.idleMainLooper();
        assertTrue(provider.isReady(activity));

        provider.show(activity, true, null, recorder());
        ShadowLooper.idleMainLooper();
        assertEquals("[exposure]", events.toString());
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals("[exposure, close, complete]", events.toString());
        // the 5 s render timeout was cancelled by the completed show
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        // Still three events after the clock passes the timeout, so no late fail or other callback
        // was fired.
        assertEquals(3, events.size());
    }

    @Test
    public void nativeShowWithoutLoadFails() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The provider is built directly, without init or any loading, so show has no ad to
        // display.
        NativeAdProvider provider = new NativeAdProvider(new com.talvavia.adbase.model.AdConfig("a", "b"));
        provider.show(activity, true, null, recorder());
        assertEquals("[fail:init error]", events.toString());
    }
}
