/*
 * A popup that closes when the user touches outside it.
 */
package com.talvavia.snake.helper.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

/**
 * 点击外部即消失的提示气泡
 */
public class TipsPopupWindow extends PopupWindow {

    public TipsPopupWindow(Context context) {
        super(context);
        setOutsideTouchable(true);
        setFocusable(true);
        // A transparent background; on older Android versions a popup needs a background drawable
        // before outside touches dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
