/*
 * Drives one gift animation through asynchronous stages. play resets state and requests the gift's
 * local resources, AnimLoadTask accepts them and calls startPlay, and the subclass's loadAnim
 * prepares the animation. TimeoutTask then calls playDirect, which notifies the listener, hands
 * off to onPlayReady and starts background music. Each stage posts its result back to the view as
 * a task, and reset cancels and removes every pending task, so callbacks left over from an earlier
 * play find their captured tasks cancelled and do nothing. Failure at a stage ends in onPlayFail.
 */
package com.talvavia.snake.module.gift.playGift;

import android.content.Context;
import android.media.SoundPool;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.talvavia.snake.config.gift.GiftAnimLocalResModel;
import com.talvavia.snake.module.game.util.DimenUtil;
import com.talvavia.snake.module.gift.playGift.base.GiftPlayListener;
import com.talvavia.snake.module.gift.playGift.task.GiftPlayTask;
import com.talvavia.snake.module.main.model.gift.GiftInfo;
import com.talvavia.snake.module.net.callback.ActionCallbacks;
import com.talvavia.snake.module.resource.gift.GiftAnimResManager;

/**
 * 礼物动画基类
 */

public abstract class GiftPlayBaseView extends FrameLayout {

    /**
     * Shared by loadRes and startPlay; posting it turns a resource or animation load failure into
     * onPlayFail.
     */
    private ReloadTask reloadTask;          // 资源加载失败时执行 onPlayFail
    private TimeoutTask timeoutTask;        // 动画加载完成后 10s 内开始播放，否则失败
    private FailTask failTask;

    private AnimLoadTask animTask;           // 判断加载资源超时任务，容错网络超时

    /**
     * Set only while a music file that was not yet cached is loading; reset unregisters its
     * listener.
     */
    private SoundLoadTask soundTask;

    protected GiftAnimLocalResModel animRes;    // 动画资源

    protected GiftInfo giftInfo;
    protected int screenWidth;
    protected int screenHeight;

    GiftPlayListener playListener;      // 动画动作回调

    /**
     * Set in play; playDirect fails once more than 15000 ms have passed since then.
     */
    long startTime;         // 开始播放的起始ms
    /**
     * Zero means no stream started, and playCached returning 0 means the file is not cached.
     */
    int audioId;            // 播放bgm的soundpool id


    public GiftPlayBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        measureScreen();
    }

    /**
     * 播放礼物
     */
    public final void play(GiftInfo gift) {
        // Cancels whatever a previous play left pending, so its late callbacks are ignored.
        reset();
        this.giftInfo = gift;
        startTime = System.currentTimeMillis();
        loadRes();
    }

    /**
     * 加载动画资源
     */
    protected void loadRes() {
        // Tasks are held in locals so the callback checks the tasks of this play, not whatever the
        // fields hold after a later reset.
        final AnimLoadTask currentAnimTask = new AnimLoadTask(System.currentTimeMillis());
        final ReloadTask currentReloadTask = new ReloadTask();
        animTask = currentAnimTask;
        reloadTask = currentReloadTask;
        GiftAnimResManager.getInstance().loadGiftAnimRes(giftInfo.giftId, giftInfo.resVersion, false, new ActionCallbacks.ActionListener<GiftAnimLocalResModel>() {
            @Override
            public void onSuccess(GiftAnimLocalResModel responseObj, String errorMessage) {
                // A cancelled anim task means reset ran; the reload task is then posted only if it
                // was not cancelled too.
                if (!currentAnimTask.isCancelled()) {
                    currentAnimTask.setPendingRes(responseObj);
                    post(currentAnimTask);
                } else if (!currentReloadTask.isCancelled()) {
                    post(currentReloadTask);
                }
            }

            @Override
            public void onFail(String errorMessage) {
                // 资源加载失败
                if (!currentReloadTask.isCancelled()) {
                    post(currentReloadTask);
                }
            }
        });
    }

    /**
     * 开始播放流程
     */
    protected final void startPlay() {
        if (animRes == null) {
            onPlayFail();
            return;
        }
        stopBgm();
        // 动画加载完成后 10s 内开始播放，否则失败
        final TimeoutTask currentTimeoutTask = new TimeoutTask(System.currentTimeMillis());
        final FailTask currentFailTask = new FailTask();
        // Reuses the reload task from loadRes, so an animation failure ends in onPlayFail the same
        // way; it is null if reset cleared the field.
        final ReloadTask currentReloadTask = reloadTask;
        timeoutTask = currentTimeoutTask;
        failTask = currentFailTask;

        // 开始根据动画回调进行相应处理
        loadAnim(new ActionCallbacks.ActionListener() {
            @Override
            public void onSuccess(Object responseObj, String errorMessage) {
                // 动画加载成功回调 未超时 执行动画各个流程状态
                if (!currentTimeoutTask.isCancelled()) {
                    // Example: startPlay at 4000 ms and loadAnim succeeding at 9000 ms gives 5000
                    // ms, under the 10000 ms limit, so TimeoutTask calls playDirect.
                    post(currentTimeoutTask);
                } else if (!currentFailTask.isCancelled()) {
                    post(currentFailTask);
                }
            }

            @Override
            public void onFail(String errorMessage) {
                // 动画加载失败
                if (currentReloadTask != null && !currentReloadTask.isCancelled()) {
                    post(currentReloadTask);
                }
            }
        });
    }

    protected final void refreshScreenSize() {
        measureScreen();
    }

    protected final void measureScreen() {
        screenWidth = DimenUtil.getScreenWidth();
        screenHeight = DimenUtil.getScreenHeight();
    }

    public int getAudioId() {
        return audioId;
    }

    private final void playDirect() {
        // The 15000 ms limit counts from play, so a resource load of 8000 ms followed by an
        // animation load of 8000 ms passes both 10000 ms checks but fails here at 16000 ms.
        if (System.currentTimeMillis() - startTime > 15000 || animRes == null) {
            Log.e("nightq", "playGiftDirect 超时或null");
            onPlayFail();
            return;
        }
        // Measured again so the layout uses the screen size at start time rather than at play
        // time.
        refreshScreenSize();

        onPlayStart();

        onPlayReady();

        // Music is optional; an empty bgmPath plays the animation silently.
        if (!TextUtils.isEmpty(animRes.bgmPath)) {
            playSound(animRes.bgmPath);
        }
    }

    protected final void stopBgm() {
        // Needs animRes, which is why reset calls this before clearing it.
        if (animRes != null && !TextUtils.isEmpty(animRes.bgmPath)) {
            GiftSoundManager.getInstance().stop(animRes.bgmPath);
        }
    }

    protected final void playSound(String path) {
        audioId = GiftSoundManager.getInstance().playCached(path);
        // Uncached file: load it and play from the load-complete listener instead.
        if (audioId == 0) {
            // 播放的资源未缓存
            soundTask = new SoundLoadTask(GiftSoundManager.getInstance().load(path));
            GiftSoundManager.getInstance().addOnLoadCompleteListener(soundTask.loadListener);
        }
    }

    protected void onPlayStart() {
        if (playListener != null) {
            playListener.onGiftPlayStart(this, giftInfo);
        }
    }

    protected void onPlayFail() {
        Log.e("nightq", "礼物动画播放失败");
        if (playListener != null) {
            playListener.onGiftPlayFail(this, giftInfo);
        }
    }

    protected void onPlayEnd() {
        if (playListener != null) {
            playListener.onGiftPlayEnd(this, giftInfo);
        }
    }

    public void setOnGiftPlayListener(GiftPlayListener listener) {
        this.playListener = listener;
    }

    /**
     * 默认全屏居中布局，子类可重写
     */
    public FrameLayout.LayoutParams getAnimLayoutParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);

        return layoutParams;
    }


    /**
     * 重置回空状态
     */
    protected void reset() {
        // Each task is cancelled, so callbacks that already hold it skip posting it, and removed
        // from the queue, so a copy already posted never runs.
        if (animTask != null) {
            animTask.cancel(true);
            removeCallbacks(animTask);
        }
        if (reloadTask != null) {
            reloadTask.cancel(true);
            removeCallbacks(reloadTask);
        }
        if (timeoutTask != null) {
            timeoutTask.cancel(true);
            removeCallbacks(timeoutTask);
        }
        if (failTask != null) {
            failTask.cancel(true);
            removeCallbacks(failTask);
        }
        if (soundTask != null) {
            soundTask.cancel(true);
            removeCallbacks(soundTask);
            // Without removing the listener, a late load would still start music for a reset view.
            GiftSoundManager.getInstance().removeOnLoadCompleteListener(soundTask.loadListener);
        }

        soundTask = null;

        animTask = null;
        reloadTask = null;
        timeoutTask = null;
        failTask = null;
        startTime = 0;
        audioId = 0;
        measureScreen();
        // Must come before clearing animRes, since stopBgm reads its bgmPath.
        stopBgm();
        animRes = null;
    }

    /**
     * 释放动画
     */
    protected void release() {
        reset();
        // With the listener cleared after reset, no further start, fail or end events reach the
        // old owner.
        setOnGiftPlayListener(null);
    }

    /**
     * 加载动画
     */
    protected abstract void loadAnim(@NonNull ActionCallbacks.ActionListener callback);

    /**
     * Called from playDirect after onPlayStart, with animRes loaded and the screen size refreshed.
     */
    protected abstract void onPlayReady();

    class FailTask extends GiftPlayTask {

        @Override
        public void execute() {
            onPlayFail();
        }
    }

    /**
     * Both failure tasks call onPlayFail; they differ only in which stage posts them.
     */
    class ReloadTask extends GiftPlayTask {

        @Override
        public void execute() {
            onPlayFail();
        }
    }

    /**
     * Plays a music file once SoundPool finishes loading it.
     */
    class SoundLoadTask extends GiftPlayTask {

        int soundId;
        public SoundPool.OnLoadCompleteListener loadListener;

        public SoundLoadTask(int soundId) {
            this.soundId = soundId;
            loadListener = new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool sp, int sampleId, int status) {
                    // Load events for other sample ids are ignored.
                    if (sampleId != SoundLoadTask.this.soundId) {
                        return;
                    }
                    // A non-zero status means the load failed; the listener is dropped and nothing
                    // plays.
                    if (status != 0) {
                        GiftSoundManager.getInstance().removeOnLoadCompleteListener(this);
                        return;
                    }
                    Log.e("nightq", "加载成功后再次准备播放 id = " + sampleId);
                    execute();
                }
            };
        }

        @Override
        public void execute() {
            // Stores the new stream id in the view's audioId and unregisters, so a later event
            // does not play it again.
            audioId = GiftSoundManager.getInstance().play(soundId);
            GiftSoundManager.getInstance().removeOnLoadCompleteListener(loadListener);
        }
    }

    /**
     * Accepts loaded resources only if they arrive within 10000 ms of loadRes.
     */
    class AnimLoadTask extends GiftPlayTask {
        long startedAt;
        GiftAnimLocalResModel pendingRes;

        public AnimLoadTask(long startedAt) {
            this.startedAt = startedAt;
        }

        public void setPendingRes(GiftAnimLocalResModel pendingRes) {
            this.pendingRes = pendingRes;
        }

        @Override
        public void execute() {
            // Example: loadRes at 0 ms and the resource arriving at 12000 ms gives 12000, over the
            // limit, so the gift fails rather than starting late.
            if (System.currentTimeMillis() - startedAt < 10000 && pendingRes != null && !isCancelled()) {
                animRes = pendingRes;
                startPlay();
            } else {
                onPlayFail();
            }
        }
    }

    /**
     * Lets playDirect run only if the animation loads within 10000 ms of startPlay.
     */
    class TimeoutTask extends GiftPlayTask {
        long startedAt;

        public TimeoutTask(long startedAt) {
            this.startedAt = startedAt;
        }

        @Override
        public void execute() {
            if (System.currentTimeMillis() - startedAt < 10000) {
                playDirect();
            } else {
                onPlayFail();
            }
        }
    }

}
