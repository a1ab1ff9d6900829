package com.talvavia.snake.module.home.setting.operate;

import android.view.View;

import com.talvavia.snake.module.home.setting.PaintEggClickListener;

/**
 * A view tapped targetCount times within five seconds opens a debug entry: PaintEggClickListener
 * under the name its callers use. The start screen's config error overrides onDebugClick, the
 * settings' hidden switch onViewClick.
 */
public abstract class DebugClickListener extends PaintEggClickListener {

    public DebugClickListener(int targetCount) {
        super(targetCount);
    }

    @Override
    public void onPaintEggClick(View v) {
        onDebugClick(v);
    }

    public void onDebugClick(View v) {
        onViewClick(v);
    }

    public void onViewClick(View v) {
    }
}
