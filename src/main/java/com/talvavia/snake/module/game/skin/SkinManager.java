/*
 * Builds and serves per-skin drawing data for the snake game: it merges skin configuration rows
 * from ConfigManager with built-in drawable resource tables indexed by skin id minus one.
 * initRemoteSkins fills two lists, every skin and only those whose config reports isOpened, and
 * sums the open skins' use_probability into openWeight. getSkin looks a skin up by id with
 * fallbacks, and getRandomSkin draws an open skin with odds proportional to use_probability. The
 * lists and openWeight are shared instance state, so both getters see whatever the last
 * initRemoteSkins call built.
 */
package com.talvavia.snake.module.game.skin;

import android.util.SparseIntArray;

import com.talvavia.snake.R;
import com.talvavia.snake.helper.config.SkinConfig;
import com.talvavia.snake.module.manager.ConfigManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * Lazily created singleton; the private constructor loads skins at once, so the first getInstance
 * call already has populated lists.
 */
public class SkinManager {

    private static SkinManager instance;
    /**
     * Head and food resources for skin 1, which the tables reuse in the slots for ids 19, 20 and
     * 26.
     */
    private static final int INVALID_HEAD = R.drawable.skin_1_head;
    private static final int INVALID_FOOD = R.drawable.skin_1_food;
    /**
     * One shared generator, used by both getSkin's fallback and getRandomSkin's weighted draw.
     */
    private static Random random = new Random();

    /**
     * Head drawables, 35 entries, where slot i belongs to skin id i + 1; slots 18, 19 and 25 hold
     * skin 1's head.
     */
    private static final int[] headArray = {
            R.drawable.skin_1_head, R.drawable.skin_2_head, R.drawable.skin_3_head,
            R.drawable.skin_4_head, R.drawable.skin_5_head, R.drawable.skin_6_head,
            R.drawable.skin_7_head, R.drawable.skin_8_head, R.drawable.skin_9_head,
            R.drawable.skin_10_head, R.drawable.skin_11_head, R.drawable.skin_12_head,
            R.drawable.skin_13_head, R.drawable.skin_14_head, R.drawable.skin_15_head,
            R.drawable.skin_16_head, R.drawable.skin_17_head, R.drawable.skin_18_head,
            R.drawable.skin_1_head,R.drawable.skin_1_head,
            R.drawable.skin_21_head,R.drawable.skin_22_head,R.drawable.skin_23_head,
            R.drawable.skin_24_head,R.drawable.skin_25_head,R.drawable.skin_1_head,
            R.drawable.skin_27_head,R.drawable.skin_28_head,R.drawable.skin_29_head,
            R.drawable.skin_30_head,R.drawable.skin_31_head,R.drawable.skin_32_head,
            R.drawable.skin_33_head,R.drawable.skin_34_head,R.drawable.skin_35_head
    };
    /**
     * Food drawables, laid out in the same 35 slots as headArray; initRemoteSkins stores the entry
     * as drop_id.
     */
    private static final int[] foodArray = {
            R.drawable.skin_1_food, R.drawable.skin_2_food, R.drawable.skin_3_food,
            R.drawable.skin_4_food, R.drawable.skin_5_food, R.drawable.skin_6_food,
            R.drawable.skin_7_food, R.drawable.skin_8_food, R.drawable.skin_9_food,
            R.drawable.skin_10_food, R.drawable.skin_11_food, R.drawable.skin_12_food,
            R.drawable.skin_13_food, R.drawable.skin_14_food, R.drawable.skin_15_food,
            R.drawable.skin_16_food, R.drawable.skin_17_food, R.drawable.skin_18_food,
            R.drawable.skin_1_food,R.drawable.skin_1_food,
            R.drawable.skin_21_food,R.drawable.skin_22_food,R.drawable.skin_23_food,
            R.drawable.skin_24_food,R.drawable.skin_25_food,R.drawable.skin_1_food,
            R.drawable.skin_27_food,R.drawable.skin_28_food,R.drawable.skin_29_food,
            R.drawable.skin_30_food,R.drawable.skin_31_food,R.drawable.skin_32_food,
            R.drawable.skin_33_food,R.drawable.skin_34_food,R.drawable.skin_35_food
    };

    /**
     * A skin's body can have one to three frames, so each slot is an array; slots 18, 19 and 25
     * share this one-frame array.
     */
    private static final int[] INVALID_BODY = {R.drawable.skin_1_body};
    private static final int[][] bodyArray = {
            {R.drawable.skin_1_body}, {R.drawable.skin_2_body}, {R.drawable.skin_3_body},
            {R.drawable.skin_4_body}, {R.drawable.skin_5_body}, {R.drawable.skin_6_body},
            {R.drawable.skin_7_body1, R.drawable.skin_7_body2}, {R.drawable.skin_8_body},
            {R.drawable.skin_9_body1, R.drawable.skin_9_body2}, {R.drawable.skin_10_body},
            {R.drawable.skin_11_body}, {R.drawable.skin_12_body},
            {R.drawable.skin_13_body1, R.drawable.skin_13_body2},
            {R.drawable.skin_14_body1, R.drawable.skin_14_body2},
            {R.drawable.skin_15_body1, R.drawable.skin_15_body2}, {R.drawable.skin_16_body},
            {R.drawable.skin_17_body1, R.drawable.skin_17_body2, R.drawable.skin_17_body3},
            {R.drawable.skin_18_body1, R.drawable.skin_18_body2}, INVALID_BODY, INVALID_BODY,
            {R.drawable.skin_21_body}, {R.drawable.skin_22_body}, {R.drawable.skin_23_body},
            {R.drawable.skin_24_body1, R.drawable.skin_24_body2, R.drawable.skin_24_body3},
            {R.drawable.skin_25_body1, R.drawable.skin_25_body2}, INVALID_BODY,
            {R.drawable.skin_27_body1, R.drawable.skin_27_body2},
            {R.drawable.skin_28_body1, R.drawable.skin_28_body2},
            {R.drawable.skin_29_body1, R.drawable.skin_29_body2},
            {R.drawable.skin_30_body1, R.drawable.skin_30_body2},
            {R.drawable.skin_31_body1, R.drawable.skin_31_body2},
            {R.drawable.skin_32_body1, R.drawable.skin_32_body2},
            {R.drawable.skin_33_body1, R.drawable.skin_33_body2},
            {R.drawable.skin_34_body1, R.drawable.skin_34_body2},
            {R.drawable.skin_35_body}
    };

    /**
     * Frames used when the snake dies; for many skins they are the same resources as the body
     * frames, and only some slots have their own wreck drawables.
     */
    private static final int[] INVALID_WRECK = {R.drawable.skin_1_body};
    private static final int[][] wreckArray = {
            {R.drawable.skin_1_body}, {R.drawable.skin_2_body}, {R.drawable.skin_3_body},
            {R.drawable.skin_4_body}, {R.drawable.skin_5_body}, {R.drawable.skin_6_wreck1, R.drawable.skin_6_wreck2},
            {R.drawable.skin_7_body1, R.drawable.skin_7_body2}, {R.drawable.skin_8_wreck},
            {R.drawable.skin_9_body1, R.drawable.skin_9_body2}, {R.drawable.skin_10_wreck},
            {R.drawable.skin_11_body}, {R.drawable.skin_12_wreck},
            {R.drawable.skin_13_body1, R.drawable.skin_13_body2},
            {R.drawable.skin_14_body1, R.drawable.skin_14_body2},
            {R.drawable.skin_15_body1, R.drawable.skin_15_body2}, {R.drawable.skin_16_body},
            {R.drawable.skin_17_body1, R.drawable.skin_17_body2, R.drawable.skin_17_body3},
            {R.drawable.skin_18_body1, R.drawable.skin_18_body2}, INVALID_WRECK, INVALID_WRECK,
            {R.drawable.skin_21_body}, {R.drawable.skin_22_body}, {R.drawable.skin_23_body},
            {R.drawable.skin_24_wreck1, R.drawable.skin_24_wreck2, R.drawable.skin_24_wreck3},
            {R.drawable.skin_25_wreck1, R.drawable.skin_25_wreck2}, INVALID_WRECK,
            {R.drawable.skin_27_wreck1, R.drawable.skin_27_wreck2},
            {R.drawable.skin_28_wreck1, R.drawable.skin_28_wreck2},
            {R.drawable.skin_29_wreck1, R.drawable.skin_29_wreck2},
            {R.drawable.skin_30_wreck1, R.drawable.skin_30_wreck2},
            {R.drawable.skin_31_wreck1, R.drawable.skin_31_wreck2},
            {R.drawable.skin_32_wreck1, R.drawable.skin_32_wreck2},
            {R.drawable.skin_33_wreck1, R.drawable.skin_33_wreck2},
            {R.drawable.skin_34_wreck1, R.drawable.skin_34_wreck2},
            {R.drawable.skin_35_body}
    };

    /**
     * Speed-up frames per slot; all 35 rows hold the same pair of online_speedup_body resources,
     * so the skin id has no effect on them.
     */
    private static int[][] speedArray = {
            {R.drawable.online_speedup_body, R.drawable.online_speedup_body},
            {R.drawable.online_speedup_body, R.drawable.online_speedup_body},
            {R.drawable.online_speedup_body, R.drawable.online_speedup_body},
            {R.drawable.online_speedup_body, R.drawable.online_speedup_body},
            {R.drawable.online_speedup_body, R.drawable.online_speedup_body},
            {R.drawable.online_speedup_body, R.drawable.online_speedup_body},
            {R.drawable.online_speedup_body, R.drawable.online_speedup_body},
            {R.drawable.online_speedup_body, R.drawable.online_speedup_body},
            {R.drawable.online_speedup_body, R.drawable.online_speedup_body},
            {R.drawable.online_speedup_body, R.drawable.online_speedup_body},
            {R.drawable.online_speedup_body, R.drawable.online_speedup_body},
            {R.drawable.online_speedup_body, R.drawable.online_speedup_body},
            {R.drawable.online_speedup_body, R.drawable.online_speedup_body},
            {R.drawable.online_speedup_body, R.drawable.online_speedup_body},
            {R.drawable.online_speedup_body, R.drawable.online_speedup_body},
            {R.drawable.online_speedup_body, R.drawable.online_speedup_body},
            {R.drawable.online_speedup_body, R.drawable.online_speedup_body},
            {R.drawable.online_speedup_body, R.drawable.online_speedup_body},
            {R.drawable.online_speedup_body, R.drawable.online_speedup_body},
            {R.drawable.online_speedup_body, R.drawable.online_speedup_body},
            {R.drawable.online_speedup_body, R.drawable.online_speedup_body},
            {R.drawable.online_speedup_body, R.drawable.online_speedup_body},
            {R.drawable.online_speedup_body, R.drawable.online_speedup_body},
            {R.drawable.online_speedup_body, R.drawable.online_speedup_body},
            {R.drawable.online_speedup_body, R.drawable.online_speedup_body},
            {R.drawable.online_speedup_body, R.drawable.online_speedup_body},
            {R.drawable.online_speedup_body, R.drawable.online_speedup_body},
            {R.drawable.online_speedup_body, R.drawable.online_speedup_body},
            {R.drawable.online_speedup_body, R.drawable.online_speedup_body},
            {R.drawable.online_speedup_body, R.drawable.online_speedup_body},
            {R.drawable.online_speedup_body, R.drawable.online_speedup_body},
            {R.drawable.online_speedup_body, R.drawable.online_speedup_body},
            {R.drawable.online_speedup_body, R.drawable.online_speedup_body},
            {R.drawable.online_speedup_body, R.drawable.online_speedup_body},
            {R.drawable.online_speedup_body, R.drawable.online_speedup_body}
    };

    /**
     * Optional tail drawables keyed by the zero-based slot index, not the skin id: key 5 is skin
     * 6, key 7 is skin 8, key 9 is skin 10. Any other slot reads back 0.
     */
    private static SparseIntArray tailMap = new SparseIntArray();

    static {
        tailMap.put(5, R.drawable.skin_6_tail);
        tailMap.put(7, R.drawable.skin_8_tail);
        tailMap.put(9, R.drawable.skin_10_tail);
    }

    /**
     * Every configured skin, in the order ConfigManager returned them; getSkin searches it
     * linearly.
     */
    private ArrayList<SkinInfo> skinArray = new ArrayList<>();

    /**
     * Only the skins whose config reports isOpened; getRandomSkin draws from this list.
     */
    private ArrayList<SkinInfo> openSkinArray = new ArrayList<>();

    /**
     * Sum of use_probability over openSkinArray; initRemoteSkins resets it to 0 and rebuilds it,
     * so this starting value is replaced before the constructor finishes.
     */
    private int openWeight = 100;


    public static SkinManager getInstance() {
        if (instance == null) {
            instance = new SkinManager();
        }
        return instance;
    }

    private void init() {
        ArrayList<SkinConfig> skinConfigs = ConfigManager.getInstance().getAllSkins();

        initRemoteSkins(skinConfigs);
    }

    private SkinManager() {
        init();
    }

    public void initRemoteSkins(ArrayList<SkinConfig> skinConfigs) {
        // Both lists and the weight are cleared first, so a later call replaces the previous skin
        // set rather than adding to it.
        skinArray.clear();
        openSkinArray.clear();
        openWeight = 0;
        int size = skinConfigs.size();
        // All resource tables have 35 slots, so headArray's length bounds the index for every
        // lookup below.
        int len = headArray.length;
        for (int i = 0; i < size; i++) {
            SkinConfig skinConfig = skinConfigs.get(i);

            SkinInfo skinInfo = new SkinInfo();

            int skin_id = skinConfig.skin_id;
            skinInfo.skin_id = skin_id;

            skinInfo.snake_head_img_url = skinConfig.snake_head_img_url;
            // Body, tail, wreck and food URL fields are copied as given from the config, next to
            // the local resource ids set further down.
            skinInfo.snake_body_img_urls = skinConfig.snake_body_img_urls;
            skinInfo.snake_tail_img_url = skinConfig.snake_tail_img_url;

            //挂掉时的蛇身
            skinInfo.snake_wreck_img_urls = skinConfig.snake_wreck_img_urls;

            skinInfo.snake_food_img_url = skinConfig.snake_food_img_url;
            skinInfo.snake_head_anchor_y_pos = skinConfig.snake_head_anchor_y_pos;

            skinInfo.use_probability = skinConfig.use_probability;
            skinInfo.is_display = skinConfig.is_display;

            // Skin ids start at 1 while the table slots start at 0.
            int index = skin_id - 1;

            // Out-of-range ids fall back to slot 0: id 40 gives index 39, which is at least 35, so
            // skin 1's resources are used; id 0 gives -1 and is clamped up to 0 as well.
            if (index >= len) {
                index = 0;
            }
            if (index < 0) {
                index = 0;
            }
            skinInfo.head_id = headArray[index];
            skinInfo.body_ids = bodyArray[index];
            skinInfo.drop_id = foodArray[index];
            skinInfo.wreck_ids = wreckArray[index];
            skinInfo.speed_ids = speedArray[index];
            // get with default 0 returns 0 for slots without a tail entry; for skin id 6, index 5
            // maps to skin_6_tail.
            skinInfo.tail_id = tailMap.get(index, 0);

            if (skinConfig.isOpened()) {
                openSkinArray.add(skinInfo);

                // Only opened skins add to the weight, which keeps openWeight equal to the sum of
                // probabilities in openSkinArray as getRandomSkin expects.
                openWeight += skinConfig.use_probability;
            }
            // Opened skins also go into skinArray, so getSkin can find them too.
            skinArray.add(skinInfo);
        }
    }


    /**
     * Returns the skin with a matching id, or else a random skin among ids 1 to 5, or else the
     * first loaded skin; skinArray must not be empty, or the last step throws
     * IndexOutOfBoundsException.
     */
    public SkinInfo getSkin(int skin_id) {
        for (SkinInfo skinInfo : skinArray) {
            if (skinInfo.skin_id == skin_id) {
                return skinInfo;
            }
        }
        //如果找不到, 就随机取厂1-5中的一种皮肤

        int i = random.nextInt(5) + 1;
        for (SkinInfo skinInfo : skinArray) {
            if (skinInfo.skin_id == i) {
                return skinInfo;
            }
        }
        // Last fallback: the first skin in config order.
        return skinArray.get(0);
    }

    /**
     * Weighted pick among opened skins; openWeight must be positive, since Random.nextInt throws
     * IllegalArgumentException for a bound of zero or less.
     */
    public SkinInfo getRandomSkin() {
        //权重
        int weight = random.nextInt(openWeight);

        // val is the running total of probabilities; a skin wins when weight falls below the total
        // that includes it. With probabilities 30, 50 and 20, openWeight is 100: weights 0 to 29
        // pick the first skin, 30 to 79 the second and 80 to 99 the third, so a draw of 45 returns
        // the second.
        int val = 0;
        int size = openSkinArray.size();
        for (int i = 0; i < size; i++) {
            SkinInfo skinInfo = openSkinArray.get(i);
            val += skinInfo.use_probability;
            if (weight < val) {
                return skinInfo;
            }
        }
        // Only reached if the running total never exceeds weight, which cannot happen when
        // openWeight matches the list's probabilities; it returns the first opened skin.
        return openSkinArray.get(0);
    }
}
