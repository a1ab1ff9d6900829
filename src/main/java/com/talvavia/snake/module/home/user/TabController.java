package com.talvavia.snake.module.home.user;

import android.view.View;

import com.talvavia.snake.widget.tab.BaseTabView;

/**
 * Tabs of the player page: profile, scores, pictures. Only the profile tab works while the
 * player loads, and for players who never logged in.
 */
public class TabController extends BaseTabView {

    public TabController(View tabContainer) {
        super(tabContainer);
    }

    public void setLoading(boolean loading) {
        setTabsEnabled(!loading);
    }

    @Override
    public void setTabsEnabled(boolean enabled) {
        super.setTabsEnabled(enabled);
        tabContainer.getChildAt(0).setEnabled(true);
    }
}
