package com.talvavia.snake.module.home.user.score;

import android.view.View;

import com.talvavia.snake.widget.tab.BaseTabView;

/**
 * Tabs of the score panel: grade, free, endless, timed. A guest has no grade or free games, so
 * only the last two show.
 */
public class ScoreTabController extends BaseTabView {

    public ScoreTabController(View tabContainer) {
        super(tabContainer);
    }

    public void setGuestMode(boolean guest) {
        tabContainer.getChildAt(0).setVisibility(guest ? View.GONE : View.VISIBLE);
        tabContainer.getChildAt(1).setVisibility(guest ? View.GONE : View.VISIBLE);
        if (guest && currentTab < 2) {
            selectTab(2);
        }
    }
}
