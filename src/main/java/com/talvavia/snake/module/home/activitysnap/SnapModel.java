/*
 * Holds no state, so each call reads the BannerManager singleton afresh; any page other than 1,
 * including 0 or a negative number, falls to the banner list.
 */
package com.talvavia.snake.module.home.activitysnap;

import com.talvavia.snake.model.entity.activity.startBanner.StartBanner;
import com.talvavia.snake.model.manager.activity.BannerManager;

import java.util.List;

/**
 * 活动入口数据：横排（page 1）取图标列表，竖排取横幅列表
 */
public class SnapModel {

    public List<StartBanner> getBanners(int page) {
        return page == 1 ? BannerManager.getInstance().getIcons() : BannerManager.getInstance().getBanners();
    }
}
