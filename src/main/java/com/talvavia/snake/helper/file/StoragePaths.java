package com.talvavia.snake.helper.file;

import com.talvavia.snake.base.SkApplication;

/**
 * The app's folders, under its private files and cache folders.
 */
public class StoragePaths {
    public static String downloadDir = SkApplication.getInstance().getFilesDir() + "/download/";
    public static String cacheDir = SkApplication.getInstance().getCacheDir() + "/";
}
