/*
 * Describes the animation for one gift count: animType chooses between the plain sprite image and
 * a Lottie JSON file, with optional audio, speed and scale type read by Gson.
 */
package com.talvavia.snake.config.gift;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 数量
 */
public class GiftNumberAnimConfig {

    /**
     * lottie 动效
     */
    public static final int AnimLottie = 2;
    /**
     * 默认合图
     */
    public static final int AnimDefault = 1;


    /**
     * 默认速度 1f
     */
    public static final float DefaultSpeed = 1.0f;


    public static final int DefaultLottieType = 4;


    @SerializedName("lottie_scale_type")
    public int lottieScaleType;

    /**
     * 播放速度,默认按照后台设置
     */
    @SerializedName("lottie_anim_speed")
    public float lottieAnimSpeed;

    /**
     * 合图url
     */
    @SerializedName("img_url")
    public String imgUrl;

    /**
     * 音频
     */
    @SerializedName("bgm_url")
    public String bgmUrl;

    /**
     * 1 表示使用普通的点击礼物时的合图
     * 2 表示使用lottie
     */
    @SerializedName("anim_type")
    public int animType;

    /**
     * 2 为lottie 动效的json 文件
     */
    @SerializedName("lottie_json_url")
    public String lottieJsonUrl;

    /**
     * An animType other than 1 or 2, such as 0 when the key is missing, makes both isLottie and
     * isDefault false.
     */
    public boolean isLottie() {
        return animType == AnimLottie;
    }

    public boolean isDefault() {
        return animType == AnimDefault;
    }

    /**
     * False for a null or empty bgmUrl.
     */
    public boolean containAudio() {
        return !TextUtils.isEmpty(bgmUrl);
    }
}
