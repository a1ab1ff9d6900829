/*
 * Maps the start screen's module data from JSON: a banner list and an icon list, both of
 * StartBanner entries.
 */
package com.talvavia.snake.model.entity.startBanner;

import com.talvavia.snake.model.entity.activity.startBanner.StartBanner;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Description:首界面模块数据
 */

public class StartBannerModel {

    @SerializedName("banner_list")
    public List<StartBanner> bannerList;

    @SerializedName("icon_list")
    public List<StartBanner> iconList;

}
