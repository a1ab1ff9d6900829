/*
 * Plays a single-image gift. loadAnim fetches the picture at animRes.imgPath through ImageLoader
 * and hands the outcome to tasks that report success or failure to the caller's listener.
 * onPlayReady then sizes the ImageView from the bitmap and starts a 2.5-second ValueAnimator. Each
 * frame maps the animated value to a horizontal sweep across the screen, a vertical arc and a
 * brief scale pulse, with a random offset and arc height chosen for each play. Animator end or
 * cancel leads to onPlayEnd, while reset cancels pending tasks and detaches the animator's
 * listeners.
 */
package com.talvavia.snake.module.gift.playGift.playDefault;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvavia.snake.R;
import com.talvavia.snake.helper.image.ImageLoader;
import com.talvavia.snake.module.net.callback.ActionCallbacks;
import com.talvavia.snake.module.game.util.DimenUtil;
import com.talvavia.snake.module.gift.playGift.GiftPlayBaseView;
import com.talvavia.snake.module.gift.playGift.task.GiftPlayTask;

import java.util.Random;

public class GiftPlayDefaultView extends GiftPlayBaseView implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

    //默认宽度
    int defaultWidth = 200;
    //默认高度
    int defaultHeight = 200;
    //动画图片
    ImageView imageView;
    //数据
    Bitmap bitmap;
    //动画播放
    ValueAnimator animator;
    //任务
    ImageLoadTask loadTask;
    /**
     * Both tasks are created for each load and cleared by reset; the loader callbacks check them
     * for null, so a result that arrives after reset is dropped.
     */
    ImageEndTask endTask;
    //动画参数
    float randomOffset;
    /**
     * wobbleFactor is the fraction of screen height the arc rises at its peak; it and randomOffset
     * are drawn again in layoutBitmap for each play.
     */
    float wobbleFactor;
    /**
     * swingRange is the fraction of screenWidth by which the path starts and ends beyond each
     * edge, so the image enters and leaves fully off screen.
     */
    float swingRange = 0.1f;
    /**
     * Pixel size given to the ImageView, used by the path so the whole image sits outside the
     * screen at both ends.
     */
    int scaledWidth;
    int scaledHeight;
    /**
     * easingScale is the input at which cubicEase reaches 1; baseMargin sets the path's baseline
     * at 60% of screenHeight, less the image height.
     */
    float easingScale = 2.0f;
    float baseMargin = 0.4f;

    public GiftPlayDefaultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        playDirect();
    }

    private void playDirect() {
        inflate(getContext(), R.layout.send_gift_play_default, this);
        imageView = (ImageView) findViewById(R.id.default_img);
    }

    @Override
    protected void loadAnim(@NonNull ActionCallbacks.ActionListener callback) {
        // Cleared first so a bitmap from an earlier load is not reused if this load fails.
        bitmap = null;

        if (animRes == null || TextUtils.isEmpty(animRes.imgPath)) {
            Log.e("giftplay", "loadAnimResToMemory 数据不对");
            onPlayFail();
            return;
        }

        loadTask = new ImageLoadTask(callback);
        endTask = new ImageEndTask(callback);

        // Failure and cancellation both run endTask, which calls onFail on the listener;
        // completion hands the bitmap to loadTask, which stores it and calls onSuccess.
        ImageLoader.loadImage(animRes.imgPath, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                Log.e("giftplay", "loadAnimResToMemory 默认动画图片加载失败");
                if (endTask != null) endTask.run();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                if (loadTask != null) {
                    loadTask.setBitmap(loadedImage);
                    loadTask.run();
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (endTask != null) endTask.run();
            }
        });
    }


    //动画加载完成，准备播放
    @Override
    protected void onPlayReady() {
        layoutBitmap(bitmap);
    }

    //播放
    private void layoutBitmap(@NonNull Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        int bitmapWidth;
        int bitmapHeight;

        // A null or recycled bitmap falls back to defaultWidth by defaultHeight for sizing.
        if (bitmap == null || bitmap.isRecycled()) {
            bitmapWidth = defaultWidth;
            bitmapHeight = defaultHeight;
        } else {
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
        }

        // 以图片一半的尺寸换算显示大小
        int layoutWidth = DimenUtil.dpToPx(bitmapWidth / 2);
        // For a 300 by 180 bitmap this gives dpToPx(150) by dpToPx(90); integer division drops an
        // odd pixel, so a width of 301 also gives 150.
        int layoutHeight = DimenUtil.dpToPx(bitmapHeight / 2);

        // 根据需要的大小填充View
        ViewGroup.LayoutParams the = imageView.getLayoutParams();
        the.width = layoutWidth;
        the.height = layoutHeight;
        imageView.setLayoutParams(the);

        // The previous animator loses its update listeners before it is cancelled, so it stops
        // moving the image once the new play begins.
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
        }

        // Given a single value, the ValueAnimator runs from 0 to 2.5, the input range the path and
        // scale helpers are built around.
        animator = ValueAnimator.ofFloat(1 + 1.5f);
        animator.setDuration(2500);
        animator.addUpdateListener(GiftPlayDefaultView.this);

        final Random random = new Random();
        // 随机横向偏移与纵向幅度
        randomOffset = ((1 - 2 * random.nextFloat())) * swingRange;
        // randomOffset falls in (-0.1, 0.1] because nextFloat is in [0, 1); wobbleFactor falls in
        // [0.15, 0.25).
        wobbleFactor = .15f + 0.1f * random.nextFloat();

        scaledWidth = layoutWidth;
        scaledHeight = layoutHeight;
        animator.addListener(GiftPlayDefaultView.this);

        // applyFrame(0) places the image at its off-screen start before any animator frame. The
        // posted runnable reads the animator field when it runs, so it starts whichever animator
        // is current at that time.
        requestLayout();
        applyFrame(0);
        post(new Runnable() {
            @Override
            public void run() {
                if (animator != null) {
                    animator.start();
                }
            }
        });
    }

    // 动画回调，主要做一些清理工作
    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * Both a normal end and a cancel lead to onPlayEnd.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        onPlayEnd();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        onPlayEnd();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    protected void onPlayEnd() {
        // The image is hidden before the base class runs its end handling.
        imageView.setVisibility(GONE);
        super.onPlayEnd();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float input = (float) animation.getAnimatedValue();
        applyFrame(input);
    }

    /**
     * 动画的核心步骤
     */
    private void applyFrame(float input) {
        // Visibility is restored on every frame because onPlayEnd hides the image with GONE;
        // giftInfo.reverseDirection picks the mirrored path.
        imageView.setVisibility(VISIBLE);
        imageView.setTranslationX(giftInfo.reverseDirection ? translateXReverse(input) : translateX(input));
        imageView.setTranslationY(translateY(input));
        float scale = scaleAt(input);
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
    }

    /**
     * Maps inputs 0, 1 and 2 to 0, 0.5 and 1 along a cubic that is flat around input 1, so the
     * image lingers near the centre. At the final input of 2.5 it reaches 2.1875, which carries
     * the image well past the far edge.
     */
    private float cubicEase(float input) {
        return (float) (4 * Math.pow(input / easingScale - 0.5f, 3) + 0.5);
    }

    /**
     * Turns the cubic progress into an arc: 0 at progress 0 and 1, peaking at 1 when progress is
     * 0.5, which is input 1.
     */
    private float parabolicEase(float input) {
        return (float) (-4 * Math.pow(cubicEase(input) - 0.5f, 2) + 1);
    }

    /**
     * Mirror of translateX. The factor 1 - cubicEase + randomOffset starts at 1, so with no offset
     * the image starts at 1.1 * screenWidth and moves right to left.
     */
    private float translateXReverse(float input) {
        return ((2 * swingRange + 1) * screenWidth + scaledWidth) * (1 - cubicEase(input) + randomOffset) - scaledWidth - swingRange * screenWidth;
    }

    /**
     * With no random offset, progress 0 gives -scaledWidth - 0.1 * screenWidth, fully left of the
     * screen. Progress 0.5 gives (screenWidth - scaledWidth) / 2, which is centred. Progress 1
     * gives 1.1 * screenWidth, fully right of the screen.
     */
    private float translateX(float input) {
        return ((1 + 2 * swingRange) * screenWidth + scaledWidth) * (cubicEase(input) - randomOffset) - scaledWidth - swingRange * screenWidth;
    }

    /**
     * At both ends the value is 0.6 * screenHeight - scaledHeight. At the arc's peak with a
     * wobbleFactor of 0.2 it becomes 0.4 * screenHeight - scaledHeight.
     */
    private float translateY(float input) {
        return screenHeight * (1 - parabolicEase(input) * wobbleFactor - baseMargin) - scaledHeight;
    }

    /**
     * Scale pulse centred on input 1, where the image is mid-screen and at the top of its arc. It
     * grows linearly from 1 at input 0.8 to 1.3 at input 1.0, then shrinks back to 1 at input 1.2;
     * input 0.9 gives 1.15.
     */
    private float scaleAt(float input) {
        float scale;
        if (Float.compare(input, 0.8f) < 0) {
            scale = 1;
        } else if (Float.compare(input, 1.0f) < 0) {
            scale = 1 + (input - 0.8f) * 5 * 0.3f;
        } else if (Float.compare(input, 1.2f) < 0) {
            scale = 1 + (1 - input) * 5 * 0.3f + 0.3f;
        } else {
            scale = 1;
        }
        return scale;
    }


    @Override
    protected void release() {
        // After the base release, the ImageView's reference to the bitmap is dropped.
        super.release();
        imageView.setImageBitmap(null);
    }

    @Override
    protected void reset() {
        super.reset();
        // Pending tasks are marked cancelled and removed from the view's queue; nulling the fields
        // makes late ImageLoader callbacks do nothing.
        if (loadTask != null) {
            loadTask.setCancelled(true);
            removeCallbacks(loadTask);
        }
        if (endTask != null) {
            endTask.setCancelled(true);
            removeCallbacks(endTask);
        }
        loadTask = null;
        endTask = null;
        // The animator is detached rather than cancelled, so it no longer moves the image or calls
        // back into this view.
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
        }
    }

    /**
     * Carries the loaded bitmap into the view's bitmap field, which onPlayReady lays out, then
     * reports success with null arguments.
     */
    class ImageLoadTask extends GiftPlayTask {
        ActionCallbacks.ActionListener callback;
        Bitmap bitmap;

        public ImageLoadTask(ActionCallbacks.ActionListener action) {
            this.callback = action;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public void execute() {
            GiftPlayDefaultView.this.bitmap = bitmap;
            if (callback != null) {
                callback.onSuccess(null, null);
            }
        }
    }

    /**
     * Reports a failed or cancelled image load to the listener as onFail(null).
     */
    class ImageEndTask extends GiftPlayTask {
        ActionCallbacks.ActionListener callback;

        public ImageEndTask(ActionCallbacks.ActionListener action) {
            this.callback = action;
        }

        @Override
        public void execute() {
            if (callback != null) {
                callback.onFail(null);
            }
        }
    }


}
