/*
 * Holds the start screen's banner and icon lists from the last banner/list answer. It reports
 * shows and clicks to banner/report and maps an activity page address to a cache-file path for its
 * local copy. load replaces the whole model on success; before that, the getters read the initial
 * model.
 */
package com.talvavia.snake.model.manager.activity;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvavia.snake.base.SkApplication;
import com.talvavia.snake.model.entity.activity.startBanner.StartBanner;
import com.talvavia.snake.model.entity.startBanner.StartBannerModel;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.handler.BaseHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首界面的活动横幅与图标：从服务器拉取列表，上报展示与点击；活动网页可有一份本地副本
 */
public class BannerManager {

    private static BannerManager instance;
    /**
     * Starts as a fresh model so the getters work before the first load.
     */
    private StartBannerModel model = new StartBannerModel();

    public static synchronized BannerManager getInstance() {
        if (instance == null) {
            instance = new BannerManager();
        }
        return instance;
    }

    public void load(final Runnable onLoaded) {
        ApiClient.request("banner/list", null, new BaseHandler() {
            @Override
            public void onOk(JsonObject json) {
                // Only the data member is parsed. onLoaded runs only from onOk, so it is never
                // called when the request fails.
                model = new Gson().fromJson(json.get("data"), StartBannerModel.class);
                if (onLoaded != null) {
                    onLoaded.run();
                }
            }
        });
    }

    public List<StartBanner> getBanners() {
        // A null list becomes a new empty list, so callers can iterate without null checks; adding
        // to that list changes nothing stored.
        return model.bannerList == null ? new ArrayList<StartBanner>() : model.bannerList;
    }

    public List<StartBanner> getIcons() {
        return model.iconList == null ? new ArrayList<StartBanner>() : model.iconList;
    }

    public void reportShown(Context context, StartBanner banner) {
        report(banner, "show");
    }

    public void reportClicked(Context context, StartBanner banner) {
        report(banner, "click");
    }

    private void report(StartBanner banner, String action) {
        // A null banner sends nothing; otherwise no handler is passed for the report's answer.
        if (banner == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("banner_id", String.valueOf(banner.id));
        params.put("action", action);
        ApiClient.request("banner/report", params, null);
    }

    public String getRealUrl(StartBanner banner) {
        return banner.url;
    }

    /**
     * 活动网页本地副本的路径（按地址命名），没有地址时为空串
     */
    public String getLocalPath(StartBanner banner) {
        // banner must not be null; a null or empty url gives an empty string.
        return getLocalUrl(banner.url);
    }

    public String getLocalUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        File dir = new File(SkApplication.getInstance().getCacheDir(), "banner");
        // The file is named after the hex of url.hashCode() inside the cache's banner folder. A
        // hash of 255 gives ff.html and a hash of -1 gives ffffffff.html, and addresses with equal
        // hashes share one file. Only the path is built here; no directory or file is created.
        return new File(dir, Integer.toHexString(url.hashCode()) + ".html").getAbsolutePath();
    }
}
