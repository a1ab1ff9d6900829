/*
 * Inflates a full-screen reconnect overlay: after loading its layout it stretches the root
 * container to the device screen's width and height, so it covers the whole display whatever
 * parent it is added to.
 */
package com.talvavia.snake.online.main.ui.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talvavia.snake.R;
import com.talvavia.snake.module.game.util.ScreenUtil;

public class OAutoReconnectView extends LinearLayout {
    private RelativeLayout rootLay;

    public OAutoReconnectView(Context context) {
        super(context);
        init();
    }

    public OAutoReconnectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.online_auto_reconnect_view, this);

        rootLay = (RelativeLayout) findViewById(R.id.root_layout);

        // The inflated params are edited in place so the type the parent gave the root layout is
        // kept.
        ViewGroup.LayoutParams params = rootLay.getLayoutParams();
        params.width = ScreenUtil.getScreenWidth();
        params.height = ScreenUtil.getScreenHeight();
        rootLay.setLayoutParams(params);
    }
}
