package com.talvavia.snake.online.main.ui.dialog;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The revive prompt GameDialogUtil shows when the player's snake dies: DeathView's killer, length,
 * revive and retreat.
 */
public class ReliveDialogView extends DeathView {
    public ReliveDialogView(Context context) {
        super(context);
    }

    public ReliveDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
