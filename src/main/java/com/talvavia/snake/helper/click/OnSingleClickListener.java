package com.talvavia.snake.helper.click;

import android.view.View;

/** See ClickListener: a second click within its interval is dropped. */
public abstract class OnSingleClickListener extends ClickListener {
    public abstract void onSingleClick(View v);

    @Override
    public void onClicked(View v) {
        onSingleClick(v);
    }
}
