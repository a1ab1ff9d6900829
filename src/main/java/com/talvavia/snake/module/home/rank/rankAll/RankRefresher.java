package com.talvavia.snake.module.home.rank.rankAll;

/**
 * What the rank loader tells the rank page when new data is there.
 */
public class RankRefresher {

    public interface RefreshListener {
        void refreshList(boolean refreshAdapter);
    }
}
