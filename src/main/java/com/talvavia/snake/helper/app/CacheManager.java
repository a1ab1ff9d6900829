package com.talvavia.snake.helper.app;

import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The app's in-memory caches; created at start, cleared when the home screen closes.
 */
public class CacheManager {
    private static CacheManager instance;

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    private CacheManager() {
    }

    /**
     * 清理内存中的图片缓存
     */
    public void clear() {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
        Log.i("999", "------>CacheManager clear");
    }
}
