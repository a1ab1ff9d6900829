package com.talvavia.snake.module.home.social.charm;

/**
 * What the charm rank presenters tell the charm rank page.
 */
public interface CharmRankContract {

    interface Callback {
        void onDataLoaded(boolean isMyRank);

        void onDataError(boolean isMyRank);

        void onLoadStart();

        void onLoadEnd();
    }
}
