/*
 * A SwitchCompat subclass with no behaviour of its own; each constructor simply forwards to the
 * matching superclass constructor.
 */
package com.talvavia.snake.widget;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

public class SwitchCompatBase extends SwitchCompat {

    public SwitchCompatBase(Context context) {
        super(context);
    }

    public SwitchCompatBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchCompatBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
