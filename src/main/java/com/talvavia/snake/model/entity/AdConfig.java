/*
 * Holds ad settings as public fields with defaults: grade lists, ad-free items and per-key
 * switches; each helper tests one state code against one value.
 */
package com.talvavia.snake.model.entity;

import android.util.SparseArray;

import com.talvavia.adlibrary.config.AdGrade;

import java.util.ArrayList;
import java.util.List;

public class AdConfig {

    public static class VideoGrade extends AdGrade{}

    public static class IntertitialGrade extends AdGrade{}


    public static class AdSwitch {
        public int type;
        public int value;

        /**
         * Open only when value is exactly 1; 0 or any other code reads as closed.
         */
        public boolean isSwitchOpen() {
            return value == 1;
        }
    }

    public int times = 7;//记录次数
    public List<VideoGrade> videoGrades = new ArrayList<>();
    public List<IntertitialGrade> intertitialGrades = new ArrayList<>();
    public ArrayList<AppleInfo> freeAdAppleInfos = new ArrayList<>();
    public SparseArray<AdSwitch> switchSetting = new SparseArray<>();
    /**
     * Defaults of 2 for the diamond and relive states leave both can-watch checks false until a
     * value of 1 is set.
     */
    public int ad_diamond_state = 2; // 钻石广告开关
    public int ad_relive_state = 2; //复活广告开关
    /**
     * Unlike the two states above, the main switch counts as open at 0, which is its default.
     */
    public int review_state = 0; //总开关

    public boolean isMainSwtichOpen() {
        return review_state == 0;
    }


    public boolean canWatchAdForDiamond() {
        return ad_diamond_state == 1;
    }

    public boolean canWatchAdForRelive() {
        return ad_relive_state == 1;
    }
}
