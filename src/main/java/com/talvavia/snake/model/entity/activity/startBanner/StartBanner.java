/*
 * Gson target for one entry of the banner/list answer; the btn_link key maps to btnLink.
 */
package com.talvavia.snake.model.entity.activity.startBanner;

import com.google.gson.annotations.SerializedName;

/**
 * 首界面的一个活动入口：横幅或图标，点击跳到 btn_link
 */
public class StartBanner {
    public int id;
    public String imgurl;
    @SerializedName("btn_link")
    public String btnLink;
    /**
     * 活动网页地址
     */
    public String url;
}
