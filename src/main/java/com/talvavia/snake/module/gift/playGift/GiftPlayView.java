/*
 * Connects the global gift queue to on-screen playback. resume registers for gift events and
 * attaches this view to GiftPlayer, and pause undoes both. Each incoming GiftEvent is wrapped in a
 * GiftInfo and queued. GiftPlayer later calls play, which picks a lazily created child view and
 * starts it. The child reports back through the GiftPlayListener methods, and both the end and the
 * failure paths tell GiftPlayer the gift is finished, so the next one can start. GiftPlayer
 * interrupts the current animation by calling stopPlay.
 */
package com.talvavia.snake.module.gift.playGift;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.FrameLayout;

import com.talvavia.snake.config.gift.GiftNumberAnimConfig;
import com.talvavia.snake.module.gift.playGift.base.GiftPlayListener;
import com.talvavia.snake.module.gift.playGift.playDefault.GiftPlayDefaultView;
import com.talvavia.snake.module.gift.playGift.playLottie.GiftPlayLottieView;
import com.talvavia.snake.module.gift.playGift.player.GiftPlayer;
import com.talvavia.snake.module.home.main.event.gift.GiftEvent;
import com.talvavia.snake.module.main.model.gift.GiftInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页跳转层上的礼物动画层。resume 后接收礼物事件并从 GiftPlayer 队列取动画播放，pause 时停下。
 * 数量配置为 lottie 的用 lottie 视图，其余用默认的飞入图片。
 */
public class GiftPlayView extends FrameLayout implements GiftPlayListener {

    private GiftPlayDefaultView defaultView;
    private GiftPlayLottieView lottieView;
    /**
     * The child last asked to play. stopPlay stops it and clears this field.
     */
    private GiftPlayBaseView playingView;

    public GiftPlayView(Context context) {
        super(context);
    }

    public GiftPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void resume() {
        // The isRegistered check lets resume run twice without EventBus rejecting a duplicate
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        GiftPlayer.getInstance().attach(this);
    }

    public void pause() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        GiftPlayer.getInstance().detach(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftEvent(GiftEvent event) {
        // Events that carry no gift are ignored.
        if (event.gift != null) {
            GiftPlayer.getInstance().play(new GiftInfo(event.gift, event.count, event.fromSelf));
        }
    }

    public void play(GiftInfo gift) {
        GiftNumberAnimConfig config = gift.getNumberAnimConfig();
        GiftPlayBaseView view;
        // A null config counts as non-Lottie and goes to the default view.
        if (config != null && config.isLottie()) {
            // Each kind of child is created once and then reused, so this layout holds at most one
            // Lottie view and one default view.
            if (lottieView == null) {
                lottieView = new GiftPlayLottieView(getContext(), null);
                addView(lottieView, lottieView.getAnimLayoutParams());
            }
            view = lottieView;
        } else {
            if (defaultView == null) {
                defaultView = new GiftPlayDefaultView(getContext(), null);
                addView(defaultView, defaultView.getAnimLayoutParams());
            }
            view = defaultView;
        }
        playingView = view;
        // The listener is set on every call, so whichever child plays reports back to this view.
        view.setOnGiftPlayListener(this);
        view.play(gift);
    }

    public void stopPlay() {
        if (playingView != null) {
            playingView.stopBgm();
            playingView.release();
            playingView = null;
        }
    }

    @Override
    public void onGiftPlayStart(GiftPlayBaseView view, GiftInfo gift) {
    }

    @Override
    public void onGiftPlayFail(GiftPlayBaseView view, GiftInfo gift) {
        // A failed gift is finished the same way as a completed one, so a broken animation does
        // not hold up the queue.
        GiftPlayer.getInstance().onPlayFinished(gift);
    }

    @Override
    public void onGiftPlayEnd(GiftPlayBaseView view, GiftInfo gift) {
        // Only the end path stops the background music here; the failure path just moves the queue
        // on.
        view.stopBgm();
        GiftPlayer.getInstance().onPlayFinished(gift);
    }
}
