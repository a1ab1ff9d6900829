package com.talvavia.snake.online.main.ui.robcoin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.talvavia.snake.R;
import com.talvavia.snake.online.main.OGameActivity;

/**
 * The rob-coin lobby inside OGameActivity: its main view (RobCoinMainView, a direct child) picks a
 * site, then the container asks the match server for a rob-coin game.
 */
public class RobCoinContainer extends FrameLayout {

    public RobCoinContainer(Context context) {
        this(context, null);
    }

    public RobCoinContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.robcoin_container, this);
    }

    /**
     * A site was picked (GameDataManager.robCoinSite holds it).
     */
    public void onSiteSelected() {
        if (getContext() instanceof OGameActivity) {
            ((OGameActivity) getContext()).startMatching(OGameActivity.MODE_ROB_COIN);
        }
    }
}
