/*
 * Fetches skin images into the image loader's disk cache and reports each image through an
 * ImageLoadCallback. An image counts as a success when its URL is empty or already cached. A
 * failed download is retried while the device is online, with the attempts for each URL counted in
 * retryMap. The static helpers read cached images back as a file path or a Bitmap.
 */
package com.talvavia.snake.helper.config;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talvavia.snake.helper.other.NetWorkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class SkinLoadUtil {
    private static ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Caches on disk only, so downloads are kept for later reads from file rather than held in
     * memory.
     */
    private static DisplayImageOptions normalOption = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(null)
            .showImageOnFail(null)
            .cacheOnDisk(true)
            .cacheInMemory(false)
            .build();

    public static interface ImageLoadCallback {
        void onSuccess();

        void onFail();
    }

    /**
     * Equals the number of loadSingleImage calls that loadSkins makes for the same list. A caller
     * can compare it with the callbacks received.
     */
    public int getTotalLoadCount(ArrayList<SkinConfig> skinConfigs) {
        int totalCount = 0;
        for (int i = 0, size = skinConfigs.size(); i < size; i++) {
            SkinConfig skinConfig = skinConfigs.get(i);
            totalCount += skinConfig.getNeedLoadImageCount();
        }
        return totalCount;
    }

    public void loadSkins(ArrayList<SkinConfig> skinConfigs, ImageLoadCallback callback) {
        // Resets the retry counts so each load round starts every URL at zero.
        retryMap.clear();
        for (int i = 0, size = skinConfigs.size(); i < size; i++) {
            SkinConfig skinConfig = skinConfigs.get(i);
            loadSingleImage(skinConfig.snake_head_img_url, callback);
            loadImageArray(skinConfig.snake_body_img_urls, callback);
            loadSingleImage(skinConfig.snake_tail_img_url, callback);
            loadSingleImage(skinConfig.snake_food_img_url, callback);
            loadImageArray(skinConfig.snake_wreck_img_urls, callback);
        }
    }

    /**
     * Keyed by URL and shared by all images in one round, so a URL used by two skins shares one
     * retry budget.
     */
    private HashMap<String, Integer> retryMap = new HashMap<>();
    private static final int RETRY_COUNT = 3;

    public void loadSingleImage(final String url, final ImageLoadCallback callback) {
        loadUrlWithRetry(url, RETRY_COUNT, callback);
    }

    private void loadImageArray(ArrayList<String> urls, ImageLoadCallback callback) {
        for (String url : urls) {
            loadSingleImage(url, callback);
        }
    }

    private void loadUrlWithRetry(final String url, final int retryCount, final ImageLoadCallback callback) {
        // An empty URL is reported as success, so the caller's tally can still reach
        // getTotalLoadCount.
        if (TextUtils.isEmpty(url)) {
            callback.onSuccess();
        } else if (isLocalImageExist(url)) {
            callback.onSuccess();
        } else {
            imageLoader.loadImage(url, normalOption, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    //如果没有网络则不尝试
                    if (NetWorkUtil.isNetworkConnected()) {
                        // Each failure raises the count by one, and a retry is made while the
                        // count is at most retryCount. With RETRY_COUNT 3, failures 1 to 3 retry
                        // and the fourth calls onFail, so there are up to four attempts.
                        if (!retryMap.containsKey(url)) {
                            retryMap.put(url, 0);
                        }
                        int existCount = retryMap.get(url);
                        existCount++;
                        if (existCount > retryCount) {
                            //网络连接正常，重试次数已用完
                            if (failReason != null) {
                                Log.i("999", "----->SkinLoadUtil onLoadingFailed. url=" + url + " failReason=" + failReason.toString());
                            }
                            callback.onFail();
                        } else {
                            retryMap.put(url, existCount);
                            // The retry goes through the cache check again before downloading.
                            loadUrlWithRetry(url, retryCount, callback);
                        }
                    } else {
                        // When offline, this fails at once without using a retry.
                        callback.onFail();
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    callback.onSuccess();
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }
    }

    public static String getIconFilePath(String url) {
        // The disk cache maps a URL to its file. The result is null when nothing is cached or the
        // file is gone.
        File file = imageLoader.getDiskCache().get(url);
        return file != null && file.exists() ? file.getAbsolutePath() : null;
    }

    private static boolean isLocalImageExist(String url) {
        File file = imageLoader.getDiskCache().get(url);
        return file != null && file.exists();
    }

    /**
     * 根据url下载网络图片
     */
    public static void displayUrl(String url, ImageLoadingListener listener) {
        // Uses the loader's default options rather than normalOption.
        imageLoader.loadImage(url, listener);
    }

    public static Bitmap getBitmapByUrl(String url) {
        String filePath = getIconFilePath(url);
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        Bitmap bitmap = imageLoader.loadImageSync("file://" + filePath);
        return bitmap;
    }
}
