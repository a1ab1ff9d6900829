/*
 * Plays an SDK template ad as a full-screen video through GDTModeView, guarded by a five-second
 * render timeout. init sizes the ad to the largest 16:9 box on the screen, builds the
 * NativeExpressAD and loads; onADLoaded stores the first view. show starts render and schedules
 * VideoTimeoutTask. The renderSuccess and timedOut flags, written by show, the render callbacks
 * and the task, decide whether a finished render is displayed or thrown away. When the display
 * ends, its callback destroys the view, starts the next load and reports complete or fail. The
 * activity lifecycle hooks call init on create and destroy on destroy.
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

public class NativeExpressVideoProvider extends BaseAdProvider {

    private NativeExpressAD expressAd;
    private NativeExpressADView expressAdView;

    /**
     * Set true in onRenderSuccess and reset to false by show, onRenderFail and the end-of-display
     * callback. The timeout task only fails the show while it is false.
     */
    private boolean renderSuccess = false;
    /**
     * Set only by VideoTimeoutTask and cleared at each show. A render that succeeds after it is
     * set is destroyed instead of displayed.
     */
    private boolean timedOut = false;
    /**
     * The pending timeout for the current show, kept so that show and the render callbacks can
     * cancel it with removeCallbacks.
     */
    private VideoTimeoutTask timeoutTask;

    public NativeExpressVideoProvider(AdConfig config) {
        super(config);
    }

    @Override
    public void init(final Activity activity) {
        log("gdt_mode_video", "init");

        float w = ScreenUtil.getScreenWidth(activity);
        float h = ScreenUtil.getScreenHeight(activity);
        float ratio = w / h;

        // largest 16:9 area that fits on the screen
        float pixWidth = ratio > 16f / 9 ? h * (16f / 9) : w;
        // Example: on a 1080x1920 screen the ratio 0.5625 is below 16/9, so the box is 1080 px
        // wide and 1080/(16/9) = 607.5 px high.
        float pixHeight = ratio > 16f / 9 ? h : pixWidth / (16f / 9);

        float width = ScreenUtil.px2dp(activity, pixWidth);
        float height = ScreenUtil.px2dp(activity, pixHeight);

        ADSize adSize = new ADSize((int) width, (int) height);

        expressAd = new NativeExpressAD(activity, adSize, getConfig().appId, getConfig().posId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                log("gdt_mode_video", "onNoAD: " + adError.getErrorMsg());

                notifyFail(adError.getErrorMsg());

                notifyLoaded(activity, false);
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                if (adList != null && adList.size() > 0) {
                    log("gdt_mode_video", "ad load : size " + adList.size());
                    expressAdView = adList.get(0);
                    notifyLoaded(activity, true);
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                log("gdt_mode_video", "render fail");
                renderSuccess = false;
                // Cancelling the timeout prevents a second fail notification for the same show.
                if (timeoutTask != null) {
                    handler.removeCallbacks(timeoutTask);
                }
                destroy(activity);
                notifyFail("render fail");
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                log("gdt_mode_video", "render success");
                // The flag is set before posting, so a timeout that fires in between sees success
                // and does nothing.
                renderSuccess = true;

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // timedOut means the timeout has already reported failure, so the late
                        // view is dropped rather than shown.
                        if (timedOut) {
                            destroy(activity);
                        } else {
                            if (expressAdView == null) {
                                notifyFail("广告播放失败");
                            } else {
                                GDTModeView.show(activity, expressAdView, 3, new Runnable() {
                                    @Override
                                    public void run() {
                                        // The shown view is released and the next ad requested
                                        // before reporting. The outcome is failure if onRenderFail
                                        // reset renderSuccess while the display was open.
                                        destroy(activity);
                                        load(activity);

                                        if (renderSuccess) {
                                            notifyComplete();
                                        } else {
                                            notifyFail("广告播放失败");
                                        }
                                        if (timeoutTask != null) {
                                            handler.removeCallbacks(timeoutTask);
                                        }
                                        renderSuccess = false;
                                    }
                                }, true);

                                notifyExposure();
                            }
                        }
                    }
                });
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                log("gdt_mode_video", "ad exposure");
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                log("gdt_mode_video", "ad click");
                notifyClick();
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                log("gdt_mode_video", "on close");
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
    public void load(Activity activity) {
        if (expressAd != null) {
            log("gdt_mode_video", "load");
            expressAd.loadAD(1);
            notifyLoadStart();
        } else {
            init(activity);
        }
    }

    @Override
    public void show(Activity activity, boolean isSuccess, Object object, AdShowListener listener) {
        super.show(activity, isSuccess, object, listener);
        // Each show clears timedOut and cancels any earlier timeout first, so a task left over
        // from a previous show cannot fail this one.
        timedOut = false;
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
        }
        // A missing ad object or view fails at once, without scheduling a timeout.
        if (expressAd != null && expressAdView != null) {
            renderSuccess = false;
            expressAdView.render();
            log("gdt_mode_video", "show");
            timeoutTask = new VideoTimeoutTask();
            // Five seconds after render starts, VideoTimeoutTask fails the show unless
            // onRenderSuccess has set renderSuccess first.
            handler.postDelayed(timeoutTask, 5000);
        } else {
            notifyFail("广告渲染失败");
        }
    }

    // Fails the show when rendering has not succeeded in time
    class VideoTimeoutTask implements Runnable{
        @Override
        public void run() {
            // A success that arrived first leaves timedOut false, so the display path proceeds
            // normally.
            if (!renderSuccess) {
                timedOut = true;
                notifyFail("广告渲染失败");
            }
        }
    }

    @Override
    public boolean isReady(Activity activity) {
        return expressAdView != null && expressAd != null;
    }

    /**
     * Only the view is released; expressAd stays, so a later load reuses it without running init.
     */
    @Override
    public void destroy(Activity activity) {
        if (expressAdView != null) {
            expressAdView.destroy();
            expressAdView = null;
        }
    }

    @Override
    public void onActivityCreate(Activity activity) {
        super.onActivityCreate(activity);
        // init also starts a load, so an ad is requested as soon as the activity is created.
        init(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        super.onActivityDestroy(activity);
        destroy(activity);
    }
}
