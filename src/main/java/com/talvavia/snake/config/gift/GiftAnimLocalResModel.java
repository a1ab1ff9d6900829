/*
 * Holds local file paths and source urls for a gift animation, plus a loaded Lottie composition;
 * audio needs loading only when bgmPath is non-empty.
 */
package com.talvavia.snake.config.gift;

import android.text.TextUtils;

import com.airbnb.lottie.LottieComposition;

/**
 * 礼物配置本地缓存信息
 */
public class GiftAnimLocalResModel {

    public String imgPath;
    public String bgmPath;
    public String imgUrl;
    public String bgmUrl;

    public String lottieUrl;


    public LottieComposition lottieComposition;


    public boolean needLoadAudio() {
        return !TextUtils.isEmpty(bgmPath);
    }

}
