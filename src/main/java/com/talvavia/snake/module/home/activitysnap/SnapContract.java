/*
 * Contract between the activity-entry view, which receives banner lists to show, and a presenter
 * that refreshes and switches pages.
 */
package com.talvavia.snake.module.home.activitysnap;

import com.talvavia.snake.model.entity.activity.startBanner.StartBanner;

import java.util.List;

public interface SnapContract {

    interface View {
        void showBanners(List<StartBanner> bannerList);
    }

    interface Presenter {
        void refresh();

        void setPage(int page);
    }
}
