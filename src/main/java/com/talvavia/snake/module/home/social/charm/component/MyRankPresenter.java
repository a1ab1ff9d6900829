/*
 * Remembers the last tab passed to showTab and forwards it to the list presenter, so onDataChanged
 * can redraw the same tab after the ranks reload.
 */
package com.talvavia.snake.module.home.social.charm.component;

import com.talvavia.snake.module.home.social.charm.CharmRankContract;
import com.talvavia.snake.module.home.social.charm.CharmRankData;
import com.talvavia.snake.module.home.social.charm.RankListPresenter;

/**
 * Keeps the list on the tab shown and redraws it when the ranks change.
 */
public class MyRankPresenter {

    private CharmRankData rankData;
    private RankListPresenter listPresenter;
    /**
     * Defaults to 0, so onDataChanged before any showTab redraws tab 0.
     */
    private int tab;

    public MyRankPresenter(CharmRankData rankData, RankListPresenter listPresenter, CharmRankContract.Callback callback) {
        this.rankData = rankData;
        this.listPresenter = listPresenter;
    }

    public void showTab(int tab) {
        this.tab = tab;
        listPresenter.showTab(tab);
    }

    /**
     * Re-reads rankData through the list presenter for the remembered tab, picking up the newly
     * stored lists.
     */
    public void onDataChanged() {
        listPresenter.showTab(tab);
    }
}
