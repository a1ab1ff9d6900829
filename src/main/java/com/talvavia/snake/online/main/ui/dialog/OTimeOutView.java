package com.talvavia.snake.online.main.ui.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.base.DialogContainerView;

/**
 * No frames came for a long time: back to the home screen, or reconnect. GameDialogUtil sets
 * both buttons' actions.
 */
public class OTimeOutView extends DialogContainerView {
    public TextView backTv;
    public TextView reconnectBt;

    public OTimeOutView(Context context) {
        this(context, null);
    }

    public OTimeOutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.online_reconnect_timeout_view, this);
        backTv = (TextView) findViewById(R.id.reconnect_timeout_back_tv);
        reconnectBt = (TextView) findViewById(R.id.reconnect_timeout_retry_tv);
    }
}
