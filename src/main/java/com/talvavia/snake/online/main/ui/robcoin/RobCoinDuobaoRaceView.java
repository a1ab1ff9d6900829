package com.talvavia.snake.online.main.ui.robcoin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The rob-coin race's stage row: holds the players' stage views (RobCoinStageView), which place
 * their coin effects against its width.
 */
public class RobCoinDuobaoRaceView extends FrameLayout {
    public RobCoinDuobaoRaceView(Context context) {
        super(context);
    }

    public RobCoinDuobaoRaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
