package com.talvavia.ad.util;

import android.text.TextUtils;

import com.androidquery.AQuery;

/**
 * Stand-in for the maker's ad SDK (com.talvavia.ad): fetches ad images into AQuery's file cache
 * ahead of their display. Empty addresses are skipped.
 */
public class ImagePreloader {

    public static void preload(AQuery aq, String... urls) {
        for (String url : urls) {
            if (!TextUtils.isEmpty(url)) {
                aq.cache(url, 0);
            }
        }
    }
}
