/*
 * A Runnable step of gift playback whose run calls execute only while the task is not cancelled.
 * The flag is volatile, so a cancel from another thread is seen. cancel and setCancelled both just
 * set the flag.
 */
package com.talvavia.snake.module.gift.playGift.task;

/**
 * 礼物播放流程中的一步。被取消后 run() 不再执行。
 */
public abstract class GiftPlayTask implements Runnable {

    private volatile boolean cancelled;

    public abstract void execute();

    @Override
    public void run() {
        if (!cancelled) {
            execute();
        }
    }

    /**
     * Same effect as setCancelled. Passing false makes the task runnable again.
     */
    public void cancel(boolean cancel) {
        cancelled = cancel;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
