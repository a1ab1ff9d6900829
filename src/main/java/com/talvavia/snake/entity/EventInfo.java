/*
 * Describes one event as Gson maps it from JSON, with a nested Reward for the item it grants. It
 * also holds the received flag and the text helpers that turn a reward type code into its item
 * label and the screen where it can be checked. Both classes override equals and hashCode field by
 * field, so two separately parsed copies of the same event compare equal. The flag is the only
 * state changed after parsing: setReceived writes it, and it takes part in equality.
 */
package com.talvavia.snake.entity;

import com.google.gson.annotations.SerializedName;

public class EventInfo {

    /**
     * The seven event type codes run from 0 to 6 and are compared against the type field.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_COIN = 1;
    public static final int TYPE_DIAMOND = 2;
    public static final int TYPE_SKIN = 3;
    public static final int TYPE_TASK = 4;
    public static final int TYPE_WEBVIEW = 5;
    public static final int TYPE_JUMP = 6;

    @SerializedName("id")
    public int id;              //活动id
    @SerializedName("type")
    public int type;            //活动类型：普通活动0，领币活动1，领钻活动2，领皮肤 3， 任务活动 4
    @SerializedName("nailurl")
    public String nailUrl;              //小图片，用于首页展示
    @SerializedName("pop_imgurl")
    public String popImageUrl;           //弹框图片
    @SerializedName("imgurl")
    public String imgurl;            //大图片
    @SerializedName("is_receive")
    public int isReceive;       //是否已经领取奖励
    @SerializedName("title")
    public String title;        //标题
    @SerializedName("btn_text")
    public String btnText;  //按钮文案
    @SerializedName("reward")
    public Reward reward;       //奖励物品
    @SerializedName("btn_link")
    public String btnLink;      //跳转链接
    @SerializedName("img_link")
    public String imgLink;      //大图跳转链接

    /**
     * Any nonzero value counts as received, so a server value of 2 also returns true.
     */
    public boolean isReceive() {
        return isReceive != 0;
    }

    /**
     * isReceive is part of equals and hashCode, so this call changes the event's hash. Don't call
     * it while the event is a key in a HashMap or HashSet, or later lookups will miss it.
     */
    public void setReceived() {
        isReceive = 1;
    }

    /**
     * Uses the same reward type codes 1 to 10 as RewardInfo, and names each code's label through
     * getTypeString and its screen through getExamineString.
     */
    public static class Reward {
        @SerializedName("type")
        public int type;            //奖励类型
        @SerializedName("prop_need")
        public int propNeed;        //礼物消耗道具数量
        @SerializedName("prop_desc")
        public String propDesc;     //礼物消耗品描述
        @SerializedName("prop_url")
        public String propUrl;      //礼物消耗品图片
        @SerializedName("num")
        public int num;             //领取数量
        @SerializedName("skin_id")
        public int skin_id;         //皮肤id

        //奖励的类型
        public String getTypeString() {
            // Codes 1 to 10 each map to their own label. Any other value, such as 0, 11 or a
            // negative code, keeps the default label 物品.
            String reward_str = "物品";
            switch (type) {
                case 1:
                    reward_str = "金币";
                    break;
                case 2:
                    reward_str = "苹果";
                    break;
                case 3:
                    reward_str = "皮肤";
                    break;
                case 4:
                    reward_str = "皮肤碎片";
                    break;
                case 5:
                    reward_str = "击杀效果";
                    break;
                case 6:
                    reward_str = "击杀效果碎片";
                    break;
                case 7:
                    reward_str = "道具";
                    break;
                case 8:
                    reward_str = "水晶";
                    break;
                case 9:
                    reward_str = "礼物";
                    break;
                case 10:
                    reward_str = "欢乐币";
                    break;
            }

            return reward_str;
        }

        //领取奖励所在的界面
        public String getExamineString() {
            // Codes 3, 5, 7 and 9 give 背包 and codes 4, 6 and 8 give 宝箱. Codes 1, 2, 10 and any
            // unknown code keep 商店; for example, type 4 gives 宝箱 and type 12 gives 商店.
            String str = "商店";
            switch (type) {
                case 1:
                    str = "商店";
                    break;  //金币
                case 2:
                    str = "商店";
                    break;  //苹果
                case 3:
                    str = "背包";
                    break;  //皮肤
                case 4:
                    str = "宝箱";
                    break;  //皮肤碎片
                case 5:
                    str = "背包";
                    break;  //击杀效果
                case 6:
                    str = "宝箱";
                    break;  //击杀效果碎片
                case 7:
                    str = "背包";
                    break;  //道具
                case 8:
                    str = "宝箱";
                    break;  //水晶
                case 9:
                    str = "背包";
                    break;  //礼物
                case 10:
                    str = "商店";
                    break;  //欢乐币
            }

            return str;
        }

        /**
         * Two rewards are equal only when all six fields match; two null strings count as a match.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Reward reward = (Reward) o;

            if (type != reward.type) return false;
            if (propNeed != reward.propNeed) return false;
            if (num != reward.num) return false;
            if (skin_id != reward.skin_id) return false;
            if (propDesc != null ? !propDesc.equals(reward.propDesc) : reward.propDesc != null) return false;
            return propUrl != null ? propUrl.equals(reward.propUrl) : reward.propUrl == null;

        }

        /**
         * Mixes the same six fields that equals compares, multiplying by 31 at each step, so equal
         * rewards hash the same. For example, type 1 with every other field 0 or null gives 1, 31,
         * 961, 29791, 923521, then 28629151.
         */
        @Override
        public int hashCode() {
            int result = type;
            result = 31 * result + propNeed;
            result = 31 * result + (propDesc != null ? propDesc.hashCode() : 0);
            result = 31 * result + (propUrl != null ? propUrl.hashCode() : 0);
            result = 31 * result + num;
            result = 31 * result + skin_id;
            return result;
        }
    }

    /**
     * Compares all eleven data fields, including the nested reward through Reward.equals. If you
     * add a field, add it here and in hashCode together.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EventInfo eventInfo = (EventInfo) o;

        if (id != eventInfo.id) return false;
        if (type != eventInfo.type) return false;
        if (isReceive != eventInfo.isReceive) return false;
        if (nailUrl != null ? !nailUrl.equals(eventInfo.nailUrl) : eventInfo.nailUrl != null) return false;
        if (popImageUrl != null ? !popImageUrl.equals(eventInfo.popImageUrl) : eventInfo.popImageUrl != null)
            return false;
        if (imgurl != null ? !imgurl.equals(eventInfo.imgurl) : eventInfo.imgurl != null)
            return false;
        if (title != null ? !title.equals(eventInfo.title) : eventInfo.title != null) return false;
        if (btnText != null ? !btnText.equals(eventInfo.btnText) : eventInfo.btnText != null)
            return false;
        if (reward != null ? !reward.equals(eventInfo.reward) : eventInfo.reward != null)
            return false;
        if (btnLink != null ? !btnLink.equals(eventInfo.btnLink) : eventInfo.btnLink != null)
            return false;
        // The negated ternary returns true when both imgLink values are null or when they are
        // equal strings.
        return !(imgLink != null ? !imgLink.equals(eventInfo.imgLink) : eventInfo.imgLink != null);

    }

    /**
     * Starts from nailUrl rather than id, but it covers the same eleven fields as equals, which is
     * all that consistency needs.
     */
    @Override
    public int hashCode() {
        int result = nailUrl != null ? nailUrl.hashCode() : 0;
        result = 31 * result + id;
        result = 31 * result + type;
        result = 31 * result + (popImageUrl != null ? popImageUrl.hashCode() : 0);
        result = 31 * result + isReceive;
        result = 31 * result + (imgurl != null ? imgurl.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (btnText != null ? btnText.hashCode() : 0);
        result = 31 * result + (reward != null ? reward.hashCode() : 0);
        result = 31 * result + (btnLink != null ? btnLink.hashCode() : 0);
        result = 31 * result + (imgLink != null ? imgLink.hashCode() : 0);
        return result;
    }


}
