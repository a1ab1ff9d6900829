package com.talvavia.snake.entity;

import com.google.gson.annotations.SerializedName;

public class RewardInfo {
    /**
     * These codes match the cases in EventInfo.Reward.getTypeString and getExamineString; a new
     * type needs adding in all three places.
     */
    public static final int REWARD_COIN = 1;              //1 金币
    public static final int REWARD_APPLE = 2;             //2 苹果
    public static final int REWARD_SKIN = 3;              //3 皮肤
    public static final int REWARD_SKIN_CHIP = 4;         //4 皮肤碎片
    public static final int REWARD_EFFECT = 5;            //5 击杀效果
    public static final int REWARD_EFFECT_CHIP = 6;       //6 击杀效果碎片
    public static final int REWARD_PROP = 7;              //7 道具
    public static final int REWARD_CRYSTAL = 8;           //8 水晶
    public static final int REWARD_GIFT = 9;              //9 礼物
    public static final int REWARD_HAPPY_COIN = 10;       //10 欢乐币

    @SerializedName("type")
    public int type;            //1 金币, 2 苹果, 3 皮肤, 4 皮肤碎片, 5 击杀效果, 6 击杀效果碎片, 7 道具 8 水晶 9 礼物 10 欢乐币
    @SerializedName("skin_id")
    public int skinId;           //皮肤id
    @SerializedName("name")
    public String name;          //名字（道具|礼物|击杀动画|皮肤）
    @SerializedName("imgurl")
    public String imgUrl;        //图片url
    @SerializedName("num")
    public int num;       //数量

}
