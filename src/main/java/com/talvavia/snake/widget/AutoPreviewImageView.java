/*
 * Loads a network image through Universal Image Loader, scales it to cover the view, and draws it
 * at an offset that an endless animator slides back and forth along the overflowing axis; the user
 * can also drag it along that axis. loadImage resets state and records currentUrl, and results
 * from older requests are dropped by comparing against it. A loading dialog appears only if the
 * load takes longer than 500 ms, and a drawn placeholder replaces the image on failure. recycle
 * frees the bitmaps and stops the animation.
 */
package com.talvavia.snake.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talvavia.snake.R;
import com.talvavia.snake.helper.image.ImageLoader;
import com.talvavia.snake.helper.loading.LoadingDialog;
import com.talvavia.snake.module.game.util.DensityUtil;

/**
 * <p>
 * 自动滚动查看图片的控件
 */
@SuppressLint("AppCompatCustomView")
public class AutoPreviewImageView extends ImageView {
    //网络的图片的路径
    private String currentUrl;

    /**
     * Set by fitBitmap only when bitmap and view sizes differ; startScroll does nothing while it
     * is false.
     */
    private boolean scrollable = false;
    Bitmap displayBitmap = null;
    /**
     * Largest distance in pixels that the scaled bitmap extends past the view; offsets stay within
     * [-scrollRange, 0].
     */
    float scrollRange = 0;

    boolean horizontal = false;
    private Matrix matrix;
    float offsetX = 0;
    float offsetY = 0;
    /**
     * Set only after a successful fit, so that loadImage skips reloading the same URL.
     */
    boolean loaded = false;

    public AutoPreviewImageView(Context context) {
        super(context);
        matrix = getImageMatrix();
    }

    public AutoPreviewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        matrix = getImageMatrix();
    }

    public AutoPreviewImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        matrix = getImageMatrix();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so only displayBitmap at the current offset is shown.
        if (displayBitmap != null) {
            canvas.drawBitmap(displayBitmap, offsetX, offsetY, null);
        }
    }


    /**
     * Uses the measured size, so it must run after layout. In both branches the scale is the
     * larger of vw/dw and vh/dh, so the bitmap covers the view and overflows on one axis. Example:
     * view 1000x500 and bitmap 2000x2000 give 0.25 < 0.5, so scale 0.5, a 1000x1000 result,
     * vertical scrolling and scrollRange 500.
     */
    void fitBitmap(Bitmap b) throws Exception {
        scrollable = false;
        if (b != null) {
            float vw, vh, dw, dh;
            vw = getMeasuredWidth();
            vh = getMeasuredHeight();

            dw = b.getWidth();
            dh = b.getHeight();

            if (vw != dw || vh != dh) {
                scrollable = true;
                float scale;
                if (dw > vw && dh > vh) {
                    if ((vh / dh) > (vw / dw)) {
                        horizontal = true;
                        scale = vh / dh;
                    } else {
                        horizontal = false;
                        scale = vw / dw;
                    }
                } else {
                    if ((vh / dh) > (vw / dw)) {
                        horizontal = true;
                        scale = vh / dh;
                    } else {
                        horizontal = false;
                        scale = vw / dw;
                    }
                }
                // Caps the scaled long side at twice the screen width by cropping the source to
                // cap / scale. Example: screen width 1080, scale 0.5 and source width 6000 give
                // 3000 > 2160, so dw becomes 4320 and the scaled width becomes 2160. Width is
                // cropped when it exceeds the view by more than 10%; otherwise height is cropped.
                if (Math.max(dw * scale, dh * scale) > (DensityUtil.getScreenWidth() * 2)) {
                    if (dw * scale > vw * 1.1f) {
                        dw = (DensityUtil.getScreenWidth() * 2) / scale;
                    } else {
                        dh = (DensityUtil.getScreenWidth() * 2) / scale;
                    }
                }
                matrix.reset();
                matrix.setScale(scale, scale);
                displayBitmap = Bitmap.createBitmap(b, 0, 0, (int) dw, (int) dh, matrix, true);
                // Measured on the scaled and possibly cropped result, so the range matches what is
                // drawn.
                scrollRange = Math.max(Math.abs(displayBitmap.getWidth() - vw),
                        Math.abs(displayBitmap.getHeight() - vh));
            } else {
                // A copy, because recycle() must not recycle the loader's cached bitmap.
                displayBitmap = b.copy(b.getConfig(), false);
            }
        }
    }


    /**
     * url1 must be non-null. The method returns early only when this URL has already been fitted
     * and its bitmap is still held; otherwise the previous image, offsets and animation are
     * dropped first.
     */
    public void loadImage(String url1) {

        //若loaded已加载好图片且与当前一致，displayBitmap有缓存
        if (loaded && url1.equals(this.currentUrl) && displayBitmap != null) {
            return;
        }

        reset();
        this.currentUrl = url1;

        //延迟显示加载框
        scheduleLoadTimeout();

        com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(url1, ImageLoader.displayOptions.build(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // A newer loadImage call replaces currentUrl, so results from older requests are
                // ignored. The check is repeated inside the posted runnable because currentUrl can
                // change again before that runnable runs on the main thread.
                if (!url1.equals(currentUrl)) {
                    return;
                }
                hideLoading();
                post(() -> {
                    if (!url1.equals(currentUrl)) {
                        return;
                    }
                    //加载失败
                    displayBitmap = getErrorBitmap();
                    invalidate();
                });

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if (!url1.equals(currentUrl)) {
                    return;
                }
                hideLoading();
                post(() -> {
                    if (!url1.equals(currentUrl)) {
                        return;
                    }
                    //在主线程显示
                    try {
                        if (bitmap == null) {
                            displayBitmap = getErrorBitmap();
                            invalidate();
                        } else {
                            fitBitmap(bitmap);
                            loaded = true;
                            invalidate();
                            // reset set scrollAnimator to null, so startScroll builds a new one
                            // from this bitmap's scrollRange.
                            startScroll();
                        }
                    } catch (Exception e) {
                        // Any failure while fitting, such as creating the scaled bitmap, falls
                        // back to the placeholder.
                        e.printStackTrace();
                        displayBitmap = getErrorBitmap();
                        invalidate();
                    }

                });
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }


    private void reset() {
        stopScroll();
        offsetX = 0;
        offsetY = 0;
        displayBitmap = null;
        touching = false;
        loaded = false;
        invalidate();
    }

    ValueAnimator scrollAnimator;

    public void startScroll() {
        if (scrollable) {
            try {
                if (scrollAnimator == null) {
                    // Speed is 30 px per second: a scrollRange of 500 gives 500 / 30 * 1000 ≈
                    // 16666 ms per pass.
                    long duration = (long) (scrollRange / 30f * 1000);
                    scrollAnimator = ValueAnimator.ofFloat(-scrollRange, 0).setDuration(duration);
                    scrollAnimator.setRepeatMode(ValueAnimator.REVERSE);
                    scrollAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    scrollAnimator.setInterpolator(new LinearInterpolator());
                    scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        // Only the per-frame change of the animated value is used. The listener
                        // keeps its own direction and turns at 0 and -scrollRange, so after a drag
                        // the scroll continues from where the user left the offset. The first
                        // frame yields a delta of 0.
                        float lastValue = -scrollRange;
                        int direction = 1;//1-> abs  -1 -> minus

                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Float value = (Float) animation.getAnimatedValue();
                            float delta = Math.abs(lastValue - value);
                            lastValue = value;
                            // During a drag the animator keeps running and lastValue stays
                            // current, but the offset is left to onTouchEvent, so there is no jump
                            // on release.
                            if (!touching) {
                                if (horizontal) {
                                    if (offsetX >= 0) {
                                        direction = -1;
                                    }
                                    if (offsetX <= -scrollRange) {
                                        direction = 1;
                                    }
                                    offsetX += direction * delta;
                                    offsetY = 0;
                                } else {
                                    if (offsetY >= 0) {
                                        direction = -1;
                                    }
                                    if (offsetY <= -scrollRange) {
                                        direction = 1;
                                    }
                                    offsetY += direction * delta;
                                    offsetX = 0;
                                }
                                invalidate();
                            }
                        }
                    });
                }
                scrollAnimator.start();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void stopScroll() {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            // Listeners are removed and the reference is cleared so the next startScroll captures
            // the new scrollRange.
            scrollAnimator.removeAllUpdateListeners();
            scrollAnimator.removeAllListeners();
            scrollAnimator = null;
        }
    }

    float downX, downY;
    boolean touching = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each move applies only the change since the previous event, clamped to [-scrollRange, 0]
        // on the active axis. Returning true consumes every event, so the view receives the whole
        // gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getX() - downX;
                float deltaY = event.getY() - downY;

                if (horizontal) {
                    offsetX += deltaX;
                    if (offsetX > 0) offsetX = 0;
                    if (offsetX < -scrollRange) offsetX = -scrollRange;
                } else {
                    offsetY += deltaY;
                    if (offsetY > 0) offsetY = 0;
                    if (offsetY < -scrollRange) offsetY = -scrollRange;
                }
                invalidate();

                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
        }

        return true;
    }


    private static final long LOAD_TIME_OUT = 500;
    private boolean loadingCancelled = false;


    /**
     * If the image arrives first, hideLoading sets loadingCancelled and the delayed showLoading
     * returns without showing a dialog.
     */
    private void scheduleLoadTimeout() {
        loadingCancelled = false;

        postDelayed(this::showLoading, LOAD_TIME_OUT);
    }

    LoadingDialog loadingDialog;

    final void showLoading() {
        if (loadingCancelled) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        loadingDialog.show(getContext(), null, true);
    }

    void hideLoading() {
        loadingCancelled = true;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private Bitmap errorBitmap;

    /**
     * The result is cached once built. While the view is unmeasured, createErrorBitmap returns
     * null, nothing is cached and the next call tries again.
     */
    Bitmap getErrorBitmap() {
        if (errorBitmap == null) {
            errorBitmap = createErrorBitmap();
        }
        return errorBitmap;
    }


    private Bitmap createErrorBitmap() {
        int w, h;
        w = getMeasuredWidth();
        h = getMeasuredHeight();
        Bitmap bitmap = null;
        if (w != 0 && h != 0) {
            Bitmap error = BitmapFactory.decodeResource(this.getResources(), R.drawable.box_not_gain_icon);

            // Fills the view with a light background, centres the icon, and places the centred
            // text's baseline 16dp above the icon's top edge.
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            Canvas bc = new Canvas(bitmap);
            Paint textPaint = new Paint();
            textPaint.setColor(Color.parseColor("#999999"));
            textPaint.setTextSize(DensityUtil.dpToPx(14.0F));
            String text = "加载失败";
            float ew = textPaint.measureText(text);
            bc.drawColor(Color.parseColor("#ebecf4"));
            bc.drawText(text, 0, text.length(), (w - ew) / 2, (h - error.getHeight()) / 2 - DensityUtil.dpToPx(16.0F), textPaint);
            bc.drawBitmap(error, (w - error.getWidth()) / 2, (h - error.getHeight()) / 2, null);
        }
        return bitmap;
    }

    /**
     * Clearing currentUrl means a later loadImage always reloads, even for the same URL.
     */
    public void recycle() {
        stopScroll();
        removeCallbacks(null);
        hideLoading();
        currentUrl = null;
        if (displayBitmap != null) {
            displayBitmap.recycle();
            displayBitmap = null;
        }
        if (errorBitmap != null) {
            errorBitmap.recycle();
            errorBitmap = null;
        }
    }
}
