package com.qq.e.ads.nativ;

import android.view.View;

/**
 * Stand-in for the GDT ad SDK (com.qq.e): one loaded native ad's fields and its click/exposure
 * reports.
 */
public interface NativeADDataRef {

    String getIconUrl();

    String getImgUrl();

    String getTitle();

    String getDesc();

    /** 1: two images and two texts, the pattern the providers show. */
    int getAdPatternType();

    void onClicked(View view);

    void onExposured(View view);

    boolean isAPP();

    int getAPPStatus();
}
