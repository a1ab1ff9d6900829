package com.talvavia.snake.helper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog whose window covers the screen; the content view places itself.
 */
public class BaseFullScreenDialog extends Dialog {
    public BaseFullScreenDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Call after setContentView: full-screen, transparent window.
     */
    public void init() {
        Window window = getWindow();
        if (window == null) return;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
