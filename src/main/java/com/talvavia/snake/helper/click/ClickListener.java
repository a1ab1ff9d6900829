package com.talvavia.snake.helper.click;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops a second click within MIN_INTERVAL_MS. Callers override the one
 * hook they use; the views of this app name it onViewClick, onClickView, onClicked or
 * onClickInternal, and each click reaches all four.
 */
public abstract class ClickListener implements View.OnClickListener {
    public static final long MIN_INTERVAL_MS = 500;
    private long lastClickTime = -MIN_INTERVAL_MS;

    /** True when this click comes too soon after the last accepted one. */
    protected boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        if (now - lastClickTime < MIN_INTERVAL_MS) return true;
        lastClickTime = now;
        return false;
    }

    @Override
    public void onClick(View v) {
        if (isFastClick()) return;
        onViewClick(v);
        onClickView(v);
        onClicked(v);
        onClickInternal(v);
    }

    public void onViewClick(View v) {
    }

    public void onClickView(View v) {
    }

    public void onClicked(View v) {
    }

    public void onClickInternal(View v) {
    }
}
