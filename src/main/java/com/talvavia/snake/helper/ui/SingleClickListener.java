package com.talvavia.snake.helper.ui;

import android.view.View;

import com.talvavia.snake.helper.click.ClickListener;

/** See ClickListener: a second click within its interval is dropped. */
public abstract class SingleClickListener extends ClickListener {
    @Override
    public abstract void onClicked(View v);
}
