/*
 * Passes banners from the model to the view: refresh asks SnapModel for the stored page and hands
 * the list straight to showBanners. setPage must come first, or the page stays 0.
 */
package com.talvavia.snake.module.home.activitysnap;

import com.talvavia.snake.model.entity.activity.startBanner.StartBanner;

import java.util.List;

public class SnapPresenter implements SnapContract.Presenter {

    SnapContract.View view;
    SnapModel model;
    int page;

    public SnapPresenter(SnapContract.View view, SnapModel model) {
        this.view = view;
        this.model = model;
    }

    private List<StartBanner> fetchBanners(int page) {
        return model.getBanners(page);
    }

    @Override
    public void refresh() {
        view.showBanners(fetchBanners(page));
    }

    @Override
    public void setPage(int page) {
        this.page = page;
    }
}
