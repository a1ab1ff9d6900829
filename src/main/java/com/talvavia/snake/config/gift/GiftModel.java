/*
 * Describes one gift as Gson maps it from the gift list, and answers lookups by count: which count
 * list to offer per scene, and, through the num_config entries, the charm value and animation for
 * a given count. It also builds the animation map key and decides whether the gift may be shown,
 * which needs both the display flag and a supported cost type.
 */
package com.talvavia.snake.config.gift;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 礼物配置
 */

public class GiftModel implements GiftModelImpl {
    /**
     * The three cost types accepted by isSupportedCost; any other costType keeps the gift hidden.
     */
    public static final int TypeCoin = 1;
    public static final int TypeApple = 2;
    public static final int TypeHappyCoin = 3;
    public static final int DisplayFalse = 0;
    public static final int DisplayTrue = 1;

    /**
     * 礼物id
     */
    @SerializedName("gift_id")
    public int giftId;

    /**
     * 图片
     */
    @SerializedName("imgurl")
    public String imgUrl;

    /**
     * 图片角标
     */
    @SerializedName("corner_url")
    public String cornerUrl;

    /**
     * 名称
     */
    public String name;

    /**
     * 单位
     */
    public String unit;

    /**
     * 价格
     */
    public int cost;

    /**
     * 价格类型
     */
    @SerializedName("cost_type")
    public int costType;

    /**
     * 数量配置
     */
    @SerializedName("num_list")
    public List<Integer> numList;

    /**
     * 世界消息数据配置
     */
    @SerializedName("world_num_list")
    public List<Integer> worldNumList;

    /**
     * Per-count settings, searched by num; when absent, every count lookup comes back empty.
     */
    @SerializedName("num_config")
    public List<GiftNumberConfig> numConfig;

    /**
     * 是否显示在商店面板
     */
    public int display;

    @Override
    public GiftModel get() {
        return this;
    }

    @Override
    public int getGiftId() {
        return giftId;
    }

    public String getName() {
        return name;
    }

    public String getUnit() {
        return unit;
    }

    @Override
    public boolean equalWithId(int id) {
        return giftId == id;
    }


    /**
     * Scene 2 returns worldNumList; every other scene value returns numList. Either may be null
     * when its key was missing.
     */
    public List<Integer> getNumberList(int scene) {
        List<Integer> value;
        switch (scene) {
            case 2:
                value = worldNumList;
                break;
            default:
                value = numList;
                break;
        }
        return value;
    }

    /**
     * 获取动画配置
     *
     * @param num 礼物数量
     */
    @Nullable
    public GiftNumberConfig getNumberConfig(int num) {
        // A linear scan returns the first entry whose num matches; the result is null when
        // numConfig is null or nothing matches, e.g. asking for 5 when only 1 and 10 are
        // configured.
        if (numConfig != null) {
            for (GiftNumberConfig config : numConfig) {
                if (config.num == num) {
                    return config;
                }
            }
        }
        return null;
    }


    public int getCharmValue(int num) {
        GiftNumberConfig config = getNumberConfig(num);
        return config == null ? 0 : config.charm;
    }


    public GiftNumberAnimConfig getGiftNumberAnimConfig(int num) {
        GiftNumberConfig config = getNumberConfig(num);
        return config == null ? null : config.anim;
    }

    /**
     * 这个key 对应这个礼物的动效
     *
     * @param num 礼物数量
     * @return 作为animMap该礼物动画的key
     */
    public String getAnimKey(int num) {
        // For giftId 7 and num 10 the key is "7:num:10".
        return giftId + ":num:" + num;
    }


    /**
     * 是否支持这种类型
     *
     * @return 支持的类型可以作为礼物下单
     */
    public boolean isSupportedCost() {
        return costType == TypeCoin || costType == TypeApple || costType == TypeHappyCoin;
    }

    /**
     * 是否可以显示出来
     */
    public boolean canBeDisplayed() {
        return display == DisplayTrue && isSupportedCost();
    }

}
