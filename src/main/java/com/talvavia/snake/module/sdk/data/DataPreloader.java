package com.talvavia.snake.module.sdk.data;

import android.text.TextUtils;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talvavia.snake.config.HomeUiConfig;
import com.talvavia.snake.helper.image.ImageLoader;
import com.talvavia.snake.module.account.AccountManager;

import java.util.ArrayList;

/**
 * Fetches the home screen's mode icons (the config's "ui_config") while the start screen closes,
 * so the home screen shows them at once. init() gathers the addresses on a worker thread, load()
 * starts the downloads from the main thread.
 */
public class DataPreloader {
    private static final ArrayList<String> urls = new ArrayList<>();

    public static synchronized void init() {
        urls.clear();
        if (AccountManager.getInstance().serverConfig == null) return;
        HomeUiConfig ui = AccountManager.getInstance().serverConfig.homeUiConfig;
        for (String url : new String[]{ui.endless_icon_imgurl, ui.limit_icon_imgurl, ui.team_icon_imgurl,
                ui.team_lock_icon_imgurl, ui.free_icon_imgurl, ui.free_lock_icon_imgurl}) {
            if (!TextUtils.isEmpty(url)) urls.add(url);
        }
    }

    public static synchronized void load() {
        for (String url : urls) {
            ImageLoader.loadImage(url, (ImageLoadingListener) null);
        }
    }
}
