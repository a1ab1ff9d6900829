/*
 * Describes one reward: type from the REWARD constants, amount, skin id, image and name, plus an
 * optional nested convert reward. The helpers decide whether to show a count and build an
 * amount-and-unit text.
 */
package com.talvavia.snake.model.entity;

import com.google.gson.annotations.SerializedName;

public class RewardInfo {
    public static final int REWARD_COIN = 1;
    public static final int REWARD_APPLE = 2;
    public static final int REWARD_SKIN = 3;
    public static final int REWARD_SKIN_CHIP = 4;
    public static final int REWARD_EFFECT = 5;
    public static final int REWARD_EFFECT_CHIP = 6;
    public static final int REWARD_PROP = 7;
    public static final int REWARD_CRYSTAL = 8;
    public static final int REWARD_GIFT = 9;
    public static final int REWARD_HAPPY_COIN = 10;
    public static final int REWARD_TYPE_EVENT_PROP = 11;
    public static final int REWARD_TYPE_AVATAR_BOX = 12; //头像框
    public static final int REWARD_TYPE_TEAM_SKIN = 13; //部落皮肤
    public static final int REWARD_TYPE_TEAM_SKIN_CHIP = 14; //部落皮肤碎片
    public static final int REWARD_TYPE_GIFT_PACKS = 15; //礼包

    @SerializedName("type")
    public int type;

    @SerializedName("num")
    public int num;

    @SerializedName("skin_id")
    public int skinId;

    @SerializedName("imgurl")
    public String imgUrl;

    @SerializedName("name")
    public String name;

    /**
     * A second RewardInfo of the same shape, nested under the convert key.
     */
    @SerializedName("convert")
    public RewardInfo convert;

    public boolean isShowNumberType() {
        // False for effects, skins, avatar boxes, team skins and gift packs, true for every other
        // type, including unlisted codes such as 0.
        return type != REWARD_EFFECT && type != REWARD_SKIN && type != REWARD_TYPE_AVATAR_BOX
                && type != REWARD_TYPE_TEAM_SKIN && type != REWARD_TYPE_GIFT_PACKS;
    }

    public String getConvertDesc() {
        // Only crystal, coin, apple and happy coin get a text, num followed by the unit, so type 8
        // with num 50 gives 50水晶; any other type returns "0".
        String convert = "0";
        switch (type) {
            case REWARD_CRYSTAL:
                convert = num + "水晶";
                break;

            case REWARD_COIN:
                convert = num + "金币";
                break;

            case REWARD_APPLE:
                convert = num + "苹果";
                break;

            case REWARD_HAPPY_COIN:
                convert = num + "欢乐币";
                break;

        }

        return convert;
    }
}
