/*
 * Counts taps that fall within a five-second window and calls onPaintEggClick once the target
 * count is reached. SettingsView uses it as a hidden toggle.
 */
package com.talvavia.snake.module.home.setting;

import android.view.View;

//彩蛋效果
public abstract class PaintEggClickListener implements View.OnClickListener {
    private int mCurCount = 0;
    private long lastClickTime = 0;
    private long timeInterval = 5000;
    private int mTargetCount;

    /**
     * 构造函数，需要指定在间隔时间内点击特定数值时触发彩蛋效果
     *
     * @param targetCount
     */
    public PaintEggClickListener(int targetCount) {
        this.mTargetCount = targetCount;
        mCurCount = 0;
        lastClickTime = 0;
    }

    @Override
    public void onClick(View v) {
        long time = System.currentTimeMillis();
        // The window is measured from the first tap of the current run, not from the previous tap.
        // With a target of 15, all 15 taps must land within 5000 ms of the first one.
        if (time - lastClickTime > timeInterval) {
            mCurCount = 0;
            lastClickTime = time;
        }
        mCurCount++;
        if (mCurCount >= mTargetCount) {
            mCurCount = 0;
            // Setting lastClickTime to zero makes the next tap start a fresh run.
            lastClickTime = 0;

            onPaintEggClick(v);
        }
    }

    public abstract void onPaintEggClick(View v);
}
