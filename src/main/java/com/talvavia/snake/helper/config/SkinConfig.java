/*
 * Describes one skin from the config's skins array: its images, cost, display flag and usage
 * settings. Gson fills the fields, and ConfigHandler replaces the two URL lists with filtered
 * ones. The methods tie a skin to the chosen skin id stored in UserPrefUtil under "skin_id", and
 * count the images SkinLoadUtil must fetch for it.
 */
package com.talvavia.snake.helper.config;

import com.talvavia.snake.helper.pref.UserPrefUtil;

import java.util.ArrayList;
import java.util.Random;

public class SkinConfig {
    // "skin_id": 1,
    public int skin_id;
    // "name": "皮肤名称",
    public String name;
    // "imgurl": "皮肤预览图",
    public String imgurl;
    // "cost": 花费的皮肤点数
    public int cost;
    // "need_filter_edge": 是否需要边缘过滤
    public int need_filter_edge = 0;//0:不需要，1：需要
    // "use_probability": 使用概率
    public int use_probability = 10;
    // "is_display": 是否上线
    public int is_display = 0;
    // "snake_head_anchor_y_pos": 头部锚点y坐标点,用于定位每个头部，设置偏移用的
    public float snake_head_anchor_y_pos;
    // "snake_head_img_url": "头部图片地址"
    public String snake_head_img_url;
    // "snake_body_img_urls": "身体各片段图片地址",
    public ArrayList<String> snake_body_img_urls = new ArrayList<>();
    // "snake_tail_img_url": "尾部图片地址"
    public String snake_tail_img_url;
    // "snake_food_img_url": "食物图片地址",
    public String snake_food_img_url;
    // "snake_wreck_img_urls": "蛇破碎成被吃的食物的图片",
    public ArrayList<String> snake_wreck_img_urls = new ArrayList<>();

    public String headimgurl;

    /**
     * @return 是否是用户正在使用的装扮
     */
    public boolean isSkinInUse() {
        // With nothing stored, this reads 0, so only a skin whose id is 0 counts as in use.
        int userSkinId = UserPrefUtil.getInstance().getInt("skin_id", 0);
        return userSkinId == skin_id;
    }

    public void setSkinUsed(boolean isUsed) {
        // Clearing stores -1. That matches no skin id here, and getInUserSkinId treats it as no
        // choice.
        UserPrefUtil.getInstance().setInt("skin_id", isUsed ? skin_id : -1);
    }

    /**
     * @return 获取用户装扮id，如果没有则随机一个 1-5
     */
    public static int getInUserSkinId() {
        int skin_id = UserPrefUtil.getInstance().getInt("skin_id", -1);
        if (skin_id == -1) {
            // nextInt(5) gives 0 to 4, so the result is 1 to 5. It is not saved, so repeated calls
            // can return different ids.
            skin_id = new Random().nextInt(5) + 1;
        }
        return skin_id;
    }

    public int getNeedLoadImageCount() {
        // Head, tail and food are counted even when their URL is empty, because loadSkins still
        // reports one callback for each. With 4 body and 2 wreck URLs, the total is 9.
        int count = 3; //头、尾、食物
        count += snake_body_img_urls.size();
        count += snake_wreck_img_urls.size();
        return count;
    }

    public boolean isOpened() {
        // Only 1 counts as open; 0 and any other value give false.
        if (is_display == 1) {
            return true;
        } else {
            return false;
        }
    }
}
