package com.talvavia.wepieadsdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the maker's reward-video SDK (com.talvavia.wepieadsdk): the seconds of video left,
 * from the player's duration and position in milliseconds.
 */
public class CountDownView extends TextView {

    private int maxProgress;

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxProgress(int maxMillis) {
        maxProgress = maxMillis;
        setCurrentProgress(0);
    }

    public void setCurrentProgress(int currentMillis) {
        setText(String.valueOf(Math.max(0, (maxProgress - currentMillis + 999) / 1000)));
    }
}
