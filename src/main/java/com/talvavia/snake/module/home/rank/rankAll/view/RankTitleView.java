/*
 * Builds the four rank tabs from the rank view, keeps one of them selected and, on each tap, turns
 * that tab's row of TABS into a RankQuery that it hands to the listener. The back button only
 * posts a FriendListRefreshEvent on the default EventBus. setTitle writes into the province tab's
 * label, and isProvinceRank reports whether that tab is the current one.
 */
package com.talvavia.snake.module.home.rank.rankAll.view;

import android.view.View;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.module.home.rank.rankAll.RankView;
import com.talvavia.snake.module.home.rank.rankAll.data.RankQuery;
import com.talvavia.snake.module.main.base.navigation.FriendListRefreshEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The rank page's top bar: back button and the rank tabs friends, players, province, clans. The
 * province tab's label is the title ("广东榜").
 */
public class RankTitleView {

    public interface OnRankSelectedListener {
        void onRankSelected(RankQuery newQuery);
    }

    /** scope and region of each tab */
    private static final int[][] TABS = {{0, 0}, {1, 0}, {1, 1}, {2, 0}};
    /**
     * Index into both tabViews and TABS, so it must match the position of rank_tab_province in the
     * constructor's array.
     */
    private static final int PROVINCE_TAB = 2;

    private TextView[] tabViews;
    /**
     * Starts at 0 to match the tab marked selected in the constructor; no query is sent for this
     * initial tab.
     */
    private int selected = 0;
    private OnRankSelectedListener listener;

    public RankTitleView(RankView rankView) {
        tabViews = new TextView[]{
                (TextView) rankView.findViewById(R.id.rank_tab_friend),
                (TextView) rankView.findViewById(R.id.rank_tab_world),
                (TextView) rankView.findViewById(R.id.rank_tab_province),
                (TextView) rankView.findViewById(R.id.rank_tab_clan)};
        for (int i = 0; i < tabViews.length; i++) {
            // Copied into a final local so that each anonymous listener captures its own index
            // rather than the loop variable.
            final int tab = i;
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(tab);
                }
            });
        }
        tabViews[0].setSelected(true);
        rankView.findViewById(R.id.rank_back_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new FriendListRefreshEvent());
            }
        });
    }

    /**
     * A tap on the tab that is already selected still builds a query and calls the listener again.
     * Example: tab 2 reads TABS[2] = {1, 1}, giving scope 1 and region 1.
     */
    private void select(int tab) {
        selected = tab;
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == tab);
        }
        RankQuery query = new RankQuery();
        query.scope = TABS[tab][0];
        query.region = TABS[tab][1];
        // With no listener set, the highlight and selected still change, but no query goes out.
        if (listener != null) {
            listener.onRankSelected(query);
        }
    }

    public void setOnRankSelectedListener(OnRankSelectedListener listener) {
        this.listener = listener;
    }

    public boolean isProvinceRank() {
        return selected == PROVINCE_TAB;
    }

    /**
     * Overwrites the province tab's own label, so the new title replaces whatever text the layout
     * gave that tab.
     */
    public void setTitle(String title) {
        tabViews[PROVINCE_TAB].setText(title);
    }
}
