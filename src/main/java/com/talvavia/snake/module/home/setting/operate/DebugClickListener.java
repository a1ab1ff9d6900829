package com.talvavia.snake.module.home.setting.operate;

import android.view.View;

import com.talvavia.snake.module.home.setting.PaintEggClickListener;

/**
 * A view tapped targetCount times within five seconds opens a debug entry (the settings' version
 * text, the start screen's config error): PaintEggClickListener under the name these callers use.
 */
public abstract class DebugClickListener extends PaintEggClickListener {

    public DebugClickListener(int targetCount) {
        super(targetCount);
    }

    @Override
    public void onPaintEggClick(View v) {
        onDebugClick(v);
    }

    public abstract void onDebugClick(View v);
}
