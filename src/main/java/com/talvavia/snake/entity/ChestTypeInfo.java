/*
 * Maps a chest type code from 1 to 4 to its lottie animation path, display name and drawable
 * resources, and also carries one chest's data: its type, best-prize text, opening time, prize
 * lists and currency amounts. The static getters index parallel arrays by type, so they share one
 * rule: the code must be 1 to 4 or the array access throws. isUseful checks exactly that range,
 * and Content parses one prize from a JSON object.
 */
package com.talvavia.snake.entity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvavia.snake.R;

import java.util.ArrayList;

public class ChestTypeInfo {
    public static final int TYPE_WOOD = 1;              //木箱
    public static final int TYPE_SILVER = 2;            //银箱
    public static final int TYPE_GOLD = 3;              //金箱
    public static final int TYPE_ROYAL = 4;             //皇家宝箱

    public static final String WOODEN_LOTTIE_ANIM = "lottie/point_wood.json";

    public static final String IRON_LOTTIE_ANIM = "lottie/point_sliver.json";

    public static final String GOLD_LOTTIE_ANIM = "lottie/point_gold.json";

    public static final String BIT_LOTTIE_ANIM = "lottie/point_amazing.json";


    /**
     * The four-entry arrays below are ordered wood, silver, gold, royal and are read at index
     * chestType - 1, so type 1 reads index 0 and type 4 reads index 3.
     */
    private static String[] boxNameArray = new String[]{"小木箱","白银宝箱","黄金宝箱","神奇宝箱"};
    private static int[] mBoxImage = new int[]{R.drawable.consume_box_wooden,R.drawable.consume_box_iron,R.drawable.consume_box_gold,R.drawable.consume_box_big};
    private static int[] mChestTypeIconList = new int[]{R.drawable.chest_wooden_icon,R.drawable.chest_iron_icon,R.drawable.chest_gold_icon,R.drawable.chest_big_icon};
    /**
     * The three-entry arrays start at silver, and their getters also send type 1 to index 0, so
     * wood and silver share one image while type 4 reads index 2.
     */
    private static int[] mStoneLight = new int[]{R.drawable.consume_box_iron_stone_light_icon,R.drawable.consume_box_gold_stone_light_icon,R.drawable.consume_box_big_stone_light_icon};
    private static int[] mStoneFooterIcon = new int[] {R.drawable.consume_box_iron_stone_footer_icon,R.drawable.consume_box_gole_stone_footer_icon,R.drawable.consume_box_big_stone_footer_icon};
    private static int[] mBoxLight = new int[]{R.drawable.consume_box_iron_light_icon,R.drawable.consume_box_gold_light_icon,R.drawable.consume_box_big_light_icon};
    private static int[] mBoxShadow = new int[]{R.drawable.consume_box_iron_shadow_icon,R.drawable.consume_box_gold_shadow_icon,R.drawable.consume_box_big_shadow_icon};
    private static int[] mBoxOpenIcons = new int[]{R.drawable.chest_box_wooden_open_icon,R.drawable.chest_box_iron_open_icon,R.drawable.chest_box_gold_open_icon,R.drawable.chest_box_big_open_icon};
    public static String getLottieAnimStr(int chestType){
        // Any code outside 1 to 4, including 0, falls back to the wooden animation instead of
        // failing.
        String lottieAnimStr = WOODEN_LOTTIE_ANIM;
        switch (chestType){
            case ChestTypeInfo.TYPE_WOOD:
                lottieAnimStr = WOODEN_LOTTIE_ANIM;
                break;
            case ChestTypeInfo.TYPE_SILVER:
                lottieAnimStr = IRON_LOTTIE_ANIM;
                break;
            case ChestTypeInfo.TYPE_GOLD:
                lottieAnimStr = GOLD_LOTTIE_ANIM;
                break;
            case ChestTypeInfo.TYPE_ROYAL:
                lottieAnimStr = BIT_LOTTIE_ANIM;
                break;
        }
        return lottieAnimStr;
    }
    public static int getBoxOpenIconByType(int chestType){
        // Type 0 or 5 gives index -1 or 4, which throws ArrayIndexOutOfBoundsException.
        return  mBoxOpenIcons[chestType - 1];
    }
    public static int getBoxStoneLightByType(int chestType){
        // Traced: types 1 and 2 both read index 0, type 3 reads index 1 and type 4 reads index 2,
        // while type 5 throws.
        return  (chestType == 1)?mStoneLight[0]:mStoneLight[chestType - 2];
    }
    public static int getBoxStoneFooterByType(int chestType){
        return  (chestType == 1)?mStoneFooterIcon[0]:mStoneFooterIcon[chestType - 2];
    }
    public static int getBoxLightByType(int chestType){
        return  (chestType == 1)?mBoxLight[0]:mBoxLight[chestType - 2];
    }
    public static int getBoxShadowByType(int chestType){
        return  (chestType == 1)?mBoxShadow[0]:mBoxShadow[chestType - 2];
    }
    public static int getBoxTypeIconByType(int chestType){
        return mChestTypeIconList[chestType -1];
    }
    public static int getBoxImageByType(int chestType){
        return mBoxImage[chestType -1];
    }
    public static String getBoxNameByType(int chestType){
        return boxNameArray[chestType - 1];
    }
    /**
     * Starts at 0, which isUseful rejects until a parsed value replaces it.
     */
    public int chest_type = 0;                              //宝箱类型
    public String desc = "";                               //宝箱内最好奖品描述
    public long time = 0;                                   //可开启时间
    public ArrayList<Content> content = new ArrayList<>();


    public ArrayList<Content> content_kill = new ArrayList<>();

    public ArrayList<Content> content_gift = new ArrayList<>();
    public String coin = "";
    public String diamond = "";
    public String happycoin = "";
    /**
     * True for codes 1 to 4, the range the array getters accept.
     */
    public boolean isUseful(){
        return chest_type >0 && chest_type < 5;
    }
    public boolean isShowLightImage(){
        // True for gold (3) and royal (4) only.
        return chest_type > 2;
    }
    public boolean isWoodBox(){
        return chest_type == 1;
    }
    public static class Content {        //奖品信息
        public String imgurl;
        public String num;

        /**
         * Both imgurl and num must be present as JSON primitives. A missing key makes get return
         * null, and the call then fails with NullPointerException.
         */
        public static Content parseFromJson(JsonElement ele) {
            JsonObject obj = ele.getAsJsonObject();
            Content ct = new Content();
            ct.imgurl = obj.get("imgurl").getAsString();
            ct.num = obj.get("num").getAsString();
            return ct;
        }
    }
}
