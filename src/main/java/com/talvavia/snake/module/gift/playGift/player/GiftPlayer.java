/*
 * Keeps a FIFO queue of gifts and plays them one at a time on whichever GiftPlayView is attached.
 * next is the only place playback starts. It does nothing while a gift is current, while no view
 * is attached, or while the queue is empty. The view reports each gift's end through
 * onPlayFinished, and GiftAnimHelper.isPlaying mirrors whether a gift is current.
 */
package com.talvavia.snake.module.gift.playGift.player;

import com.talvavia.snake.helper.gift.GiftAnimHelper;
import com.talvavia.snake.module.gift.playGift.GiftPlayView;
import com.talvavia.snake.module.gift.playGift.GiftSoundManager;
import com.talvavia.snake.module.main.model.gift.GiftInfo;

import java.util.LinkedList;

/**
 * 礼物动画队列：一次播一个，播完（或失败）再播下一个。没有挂上的播放视图时只排队。
 */
public class GiftPlayer {

    private static GiftPlayer instance;

    private final LinkedList<GiftInfo> queue = new LinkedList<>();
    private GiftPlayView playView;
    /**
     * Non-null exactly while a gift has been handed to the view and not yet finished. While set,
     * it stops next from starting another gift.
     */
    private GiftInfo current;

    public static synchronized GiftPlayer getInstance() {
        if (instance == null) {
            instance = new GiftPlayer();
        }
        return instance;
    }

    public void play(GiftInfo gift) {
        queue.add(gift);
        next();
    }

    public void attach(GiftPlayView view) {
        playView = view;
        // Attaching starts any gifts that were queued while no view was attached.
        next();
    }

    public void detach(GiftPlayView view) {
        // A detach from a view other than the attached one is ignored.
        if (playView == view) {
            if (current != null) {
                // 中断的礼物放回队首，下次挂上后重播
                queue.addFirst(current);
                // playView is still set at this point, so finishCurrent stops the interrupted
                // animation before the view is dropped.
                finishCurrent();
            }
            playView = null;
        }
    }

    /**
     * 一个动画结束（成功或失败）后由播放视图调用
     */
    public void onPlayFinished(GiftInfo gift) {
        // Compared by identity, so a late report for a gift that was already interrupted or
        // replaced is ignored.
        if (gift == current) {
            current = null;
            GiftAnimHelper.isPlaying = false;
            next();
        }
    }

    public int getQueueSize() {
        return queue.size();
    }

    public GiftInfo getCurrent() {
        return current;
    }

    public void stop() {
        queue.clear();
        // Stops the view's current animation as well, then silences all gift sounds.
        finishCurrent();
        GiftSoundManager.getInstance().stopAll();
    }

    private void finishCurrent() {
        if (current != null && playView != null) {
            playView.stopPlay();
        }
        current = null;
        GiftAnimHelper.isPlaying = false;
    }

    private void next() {
        if (current != null || playView == null || queue.isEmpty()) {
            return;
        }
        current = queue.poll();
        GiftAnimHelper.isPlaying = true;
        playView.play(current);
    }
}
