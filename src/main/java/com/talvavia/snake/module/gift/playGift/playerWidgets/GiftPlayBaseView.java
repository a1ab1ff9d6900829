/*
 * A FrameLayout base for gift-animation players that keeps the current play data, the screen size
 * and a single result listener. play() clears the previous state, stores the new data, hands off
 * to the subclass's startPlay() and then starts the gift sound. Subclasses report the outcome
 * through notifyPlayFailed() or notifyPlayFinished(), which pass this view and the current data to
 * the listener. The screen size is read at construction and again on every reset, so a subclass's
 * layout math uses current dimensions. release() resets the view and drops the listener.
 */
package com.talvavia.snake.module.gift.playGift.playerWidgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.talvavia.snake.module.game.util.DimenUtil;
import com.talvavia.snake.module.gift.playGift.listener.OnGiftPlayListener;
import com.talvavia.snake.module.gift.playGift.data.model.GiftPlayData;

/**
 * 礼物播放基类
 */

public abstract class GiftPlayBaseView<Data extends GiftPlayData> extends FrameLayout {

    protected int screenWidth;
    protected int screenHeight;
    protected Data playData;
    OnGiftPlayListener<GiftPlayBaseView, Data> listener;

    public GiftPlayBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initScreenSize();
    }

    protected final void initScreenSize() {
        screenWidth = DimenUtil.getScreenWidth();
        screenHeight = DimenUtil.getScreenHeight();
    }

    public void setOnGiftPlayListener(OnGiftPlayListener listener) {
        this.listener = listener;
    }

    public final void play(Data data) {
        // reset() runs first and clears playData, including any subclass override (the default
        // player strips its animator listeners there), so callbacks from the previous play cannot
        // act on the new data.
        reset();

        this.playData = data;
        startPlay();
        // The sound starts after startPlay(), even if startPlay() has just reported failure. The
        // returned stream id is written back into the data so getAudioStreamId() can return it
        // later.
        loadAudio();
    }

    protected abstract void startPlay();

    public Data getPlayData() {
        return playData;
    }

    public int getAudioStreamId() {
        // Returns 0 while nothing is loaded, for example after reset() or release().
        return playData == null ? 0 : playData.audioStreamId;
    }

    private void loadAudio() {
        if (playData == null || !playData.hasAudio()) return;

        int id = com.talvavia.snake.module.gift.playGift.audio.GiftSoundPlayer.getInstance().play(playData.audioPath);
        playData.audioStreamId = id;
    }

    protected void notifyPlayFailed() {
        Log.e("GiftPlayLog", "礼物动画播放失败");

        if (listener != null) {
            listener.onPlayFailed(this, playData);
        }
    }

    protected void notifyPlayFinished() {
        if (listener != null) {
            listener.onPlayFinished(this, playData);
        }
    }

    public LayoutParams getAnimLayoutParams() {
        // -1 is MATCH_PARENT for both width and height, so the player fills its parent and is
        // centered.
        return new LayoutParams(-1, -1, Gravity.CENTER);
    }

    protected void reset() {
        initScreenSize();
        playData = null;
    }

    public void release() {
        reset();
        setOnGiftPlayListener(null);
    }
}
