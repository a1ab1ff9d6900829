package com.talvavia.snake.helper.click;

import android.view.View;

/** See ClickListener: a second click within its interval is dropped. */
public abstract class BaseClickListener extends ClickListener {
    @Override
    public abstract void onViewClick(View v);
}
