package com.talvavia.snake.module.home.social.charm.component;

import android.view.View;

import com.talvavia.snake.widget.tab.BaseTabView;

/**
 * Tabs of the charm rank: today, yesterday, hall of fame.
 */
public class RankTabHost extends BaseTabView {

    public RankTabHost(View tabContainer) {
        super(tabContainer);
    }
}
