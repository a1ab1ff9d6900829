/*
 * Shows a rotating list of skin preview images, switching frames on a wall-clock schedule of
 * duration seconds per image. Each time showCurrentFrame runs, it works out the current index and
 * the time left in the slot from the clock. It shows a cached drawable, or starts an ImageLoader
 * load whose callback caches the result and runs showCurrentFrame again. With more than one image,
 * it posts onTick for the end of the slot, which keeps the cycle going until the view detaches or
 * the list is empty.
 */
package com.talvavia.snake.lib.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.talvavia.snake.helper.image.ImageLoader;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class TeamSkinPreview extends FrameLayout {

    private GifImageView gifImageView;
    private boolean attached;
    /**
     * Seconds each image stays on screen. It must be positive, because it is a divisor in the
     * index calculation.
     */
    private int duration = 3;
    /**
     * One retry budget shared by all frames. Only setImages resets it.
     */
    private int retryCount = 0;
    private boolean gifAllowed;
    private Context context;
    private List<String> imageUrls;
    /**
     * Keyed by position in imageUrls, so it must be cleared whenever the list changes.
     */
    private SparseArray<Drawable> drawableCache;

    public TeamSkinPreview(Context context) {
        this(context, null);
    }

    public TeamSkinPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TeamSkinPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        imageUrls = new ArrayList<>();
        drawableCache = new SparseArray<>();
        initImageView();
    }

    private void initImageView() {
        gifImageView = new GifImageView(context);
        gifImageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(gifImageView);
    }

    private void showCurrentFrame() {
        if (!attached || imageUrls.isEmpty())
            return;

        long[] indexAndRestTime = getCurrentIndexAndRestTime();
        int currentIndex = (int) indexAndRestTime[0];
        long restTime = indexAndRestTime[1];

        // A missing drawable starts a load, and nothing is shown for that index until its callback
        // arrives.
        Drawable drawable = drawableCache.get(currentIndex);
        if (drawable != null) {
            // The identity check keeps a GIF from restarting on every tick while its frame is
            // still current.
            if (gifImageView.getDrawable() != drawable) {
                gifImageView.setImageDrawable(drawable);

                if (gifImageView.getDrawable() instanceof GifDrawable)
                    ((GifDrawable) gifImageView.getDrawable()).start();
            }
        } else {
            loadFrame(currentIndex);
        }

        // 多张图片时，在当前图片剩余展示时间结束后切换到下一张
        if (imageUrls.size() > 1)
            postDelayed(this::onTick, restTime);
    }

    final void onTick() {
        showCurrentFrame();
    }

    private void loadFrame(int index) {
        String url = imageUrls.get(index);
        int loadType = chooseLoadType(index);
        ImageLoader.load(url, context, loadType, new FrameLoadCallback(url));
    }

    private long[] getCurrentIndexAndRestTime() {
        long[] res = new long[2];
        // The index depends only on the clock, so previews with the same list and duration stay in
        // step. For example, with duration 3, two images and 10,000,500 ms, the slot is 10000 / 3
        // = 3333, and 3333 % 2 gives index 1. The time left is 3000 − 1500 = 1500 ms.
        long millisTime = Calendar.getInstance().getTimeInMillis();
        res[0] = (millisTime / 1000) / duration % imageUrls.size();
        res[1] = duration * 1000L - millisTime % (duration * 1000L);
        return res;
    }

    // 允许动图且地址以 .gif 结尾时按 gif 加载(2)，否则按普通图片加载(1)
    private int chooseLoadType(int index) {
        // Load type 2 is used for GIFs and 1 for everything else. ImageLoader is given the number
        // directly.
        if (gifAllowed && imageUrls.get(index).endsWith(".gif"))
            return 2;

        return 1;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;

        if (imageUrls.size() > 0)
            showCurrentFrame();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the flag makes showCurrentFrame return early, which stops the posted tick
        // chain.
        attached = false;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Keeps the caller's list rather than a copy. It sets attached to true itself so the first
     * frame shows at once.
     */
    public void setImages(List<String> imageUrls, boolean gifAllowed) {
        drawableCache.clear();
        retryCount = 0;
        this.imageUrls = imageUrls;
        this.gifAllowed = gifAllowed;

        if (!imageUrls.isEmpty()) {
            attached = true;
            showCurrentFrame();
        }
    }

    private class FrameLoadCallback implements ImageLoader.LoadCallback {
        private String url;

        public FrameLoadCallback(String url) {
            this.url = url;
        }

        @Override
        public void onLoadSuccess(Drawable drawable) {
            // The drawable is matched to a position by URL, so a duplicate URL always maps to its
            // first index. A URL no longer in a replaced list is ignored.
            int index = imageUrls.indexOf(url);
            if (index >= 0 && drawableCache.indexOfKey(index) < 0) {
                drawableCache.put(index, drawable);
                showCurrentFrame();
            }
        }

        @Override
        public void onLoadFailed() {
            int index = imageUrls.indexOf(url);
            // A failed frame is retried only while it is still in the list and not yet cached, up
            // to three retries shared across all frames.
            if (index >= 0 && drawableCache.indexOfKey(index) < 0 && retryCount < 3) {
                retryCount++;
                loadFrame(index);
            }
        }
    }
}
