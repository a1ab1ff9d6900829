/*
 * A skin's store configuration, with fields named after their JSON keys, plus helpers that
 * classify and label the skin. get_method, is_display, use_limit and sell_limit decide between
 * purchase, free use, chips or not for sale, and discount scales prices as a percentage. The
 * in-use skin id lives in InUseSkinManager, where -1 means none is chosen, so the static helpers
 * fill in a random or default skin. Time values are Unix seconds compared with the device clock.
 * isLimitSell rewrites sell_limit and discount, which getSellCost and getLimitSellTime read
 * afterwards.
 */
package com.talvavia.snake.app.config.skin;

import com.talvavia.snake.app.config.SkinSkill;
import com.talvavia.snake.helper.prefs.SharedPrefsHelper;
import com.talvavia.snake.model.manager.ConfigManager;
import com.talvavia.snake.model.manager.robcoin.RobcoinDataManager;
import com.talvavia.snake.model.manager.skin.InUseSkinManager;
import com.talvavia.snake.module.game.skin.DefaultSkinImages;

import java.util.ArrayList;
import java.util.Random;

public class SkinConfig {

    private static final int DAY_TIME = 86400;
    private static final int HOUR_TIME = 3600;

    public static final int TYPE_MY_SKIN = 0;//自有皮肤
    public static final int TYPE_SKIN_LIMIT = 1;//可免费使用皮肤

    public String name;//皮肤名称
    public int skin_id;//皮肤id
    public String imgurl;//图片链接
    public String dynamic_imgurl;//帧动画资源链接

    public String desc;//皮肤描述
    public String btn_text;//按钮上的文字
    public String act_desc;//获取皮肤活动描述

    public int get_method;//皮肤get_method 0,现金购买 1,免费可用 2,碎片合成 -1,皮肤不出售
    public int cost_diamond;//苹果价格
    public int cost;//金币价格
    public int cost_happycoin;
    public int buy_chip;//购买碎片数
    public int use_probability = 10;
    public int sell_cost;//打折后的金币价格
    public int sell_diamond;//打折后的苹果价格
    public int is_display = 0;//1 开放出售 0 可出售 且为限时 且 发放日期小于服务器时间才出售, -1 不出售
    public String get_method_desc;
    public String chip_url;
    public int num;//碎片数量
    public int use_limit;//皮肤限时可用的时间 -1,表示永久可用
    public int sell_limit;//皮肤限时出售的结束时间
    public int discount;//打折折扣
    public int add_time;//皮肤发放时间(单位秒)
    public String corner_desc;
    public String headimgurl;
    public ArrayList<SkinSkill> skinSkills = new ArrayList<>();
    public int skin_level;

    public SkinResourceConfig resourceConfig;

    public float team_head_adjust_scale;

    // anchor直至蛇脖子y坐标在snake图上位置比例
    public float snake_neck_anchor_y_pos;

    public boolean isSkinInUse() {
        return InUseSkinManager.getInUseSkinId() == skin_id;
    }

    public void setSkinUsed(boolean isUsedThis) {
        if (isUsedThis) {
            InUseSkinManager.setInUseSkinId(skin_id);
        } else {
            InUseSkinManager.clearInUseSkinId();
        }
    }

    /**
     * With no skin in use, picks id 1 to 5 at random, since nextInt(5) yields 0 to 4. A new Random
     * is created on each call.
     */
    public static int getInUserSkinId() {
        int skinId = InUseSkinManager.getInUseSkinId();

        if (skinId == -1) {
            // 随机1到5号皮肤
            Random rand = new Random();
            skinId = rand.nextInt(5) + 1;
        }

        return skinId;
    }

    /**
     * Falls back to the default skin from DefaultSkinImages. It then records the chosen id in
     * RobcoinDataManager and in shared prefs under robcoin_snake_id, so every call overwrites the
     * stored value.
     */
    public static int getRobcoinInUserSkinId() {
        int skinId = InUseSkinManager.getInUseSkinId();

        if(skinId == -1){
            skinId = DefaultSkinImages.getInstance().getDefaultSkin().skin_id;
        }

        RobcoinDataManager.getInstance().robcoinSkinId = skinId;
        SharedPrefsHelper.getInstance().putInt("robcoin_snake_id", skinId);
        return skinId;
    }

    /**
     * Unlike getInUserSkinId, the fallback is DefaultSkinImages' random skin rather than an id
     * from 1 to 5.
     */
    public static int getSkinIdInUseOrRandomWithoutProbability() {
        int skinId = InUseSkinManager.getInUseSkinId();

        if (skinId == -1) {
            SkinConfig skin = DefaultSkinImages.getInstance().getRandomSkin();
            skinId = skin.skin_id;
        }

        return skinId;
    }

    /**
     * Requires resourceConfig to be set, since this method and isDynamicSkin both dereference it
     * directly.
     */
    public int getNeedLoadImageCount() {
        return resourceConfig.getNeedLoadImageCount();
    }

    public boolean isOpened() {
        return is_display == 1;
    }

    public boolean isNeedBuy() {
        return get_method == 0;
    }

    public boolean isChip() {
        return get_method == 2;
    }

    public boolean isNotSell() {
        return this.get_method == -1;
    }

    private int type = -1;

    public void setSkinType(int type) {
        this.type = type;
    }

    public int getSkinType() {
        return type;
    }

    /**
     * Applies discount as a percentage with integer division, which rounds down: cost 199 at
     * discount 80 gives 15920 / 100 = 159. A discount of 0, which isLimitSell sets when no sale is
     * running, yields 0.
     */
    public int getSellCost() {

        return cost * discount / 100;
    }

    public int getSellDiamond() {
        return (cost_diamond * discount / 100);
    }

    /**
     * Same percentage rule for any value: discount 75 and value 10 give 750 / 100 = 7.
     */
    public int getSellCount(int value) {
        return discount * value / 100;
    }

    private boolean isNew = false;

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    /**
     * Returns a new list holding only the skills whose type SkinSkill.isUsefulType accepts. The
     * skinSkills field itself keeps every entry.
     */
    public ArrayList<SkinSkill> getSkinSkills() {

        ArrayList<SkinSkill> ret = new ArrayList<>();
        for (SkinSkill s : skinSkills) {

            if (SkinSkill.isUsefulType(s.type)) {
                ret.add(s);
            }
        }

        return ret;
    }

    public static class SkinChip {
        public int number;
        public int skin_id;
    }

    public static class LimitSkin {
        public int expire_time;
        public int skin_id;

        /**
         * An expire_time of -1 never expires. Otherwise the limit is over once the current second
         * reaches expire_time.
         */
        public boolean isOutLimit() {

            if (expire_time != -1) {
                long currentTime = System.currentTimeMillis() / 1000;
                if (expire_time <= currentTime) { // 超出限时
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Besides answering, it resets state. An expired sale sets sell_limit to -1, zeroes discount
     * and calls ConfigManager refresh. With no sale at all, discount is also forced to 0, so a
     * discount survives only while a sale is active.
     */
    public boolean isLimitSell() {

        if (sell_limit != -1) {
            long serverTime = System.currentTimeMillis() / 1000;

            if (sell_limit - serverTime <= 0) {
                // not in limit sell
                sell_limit = -1;
                discount = 0;
                //更新配置文件
                ConfigManager.getInstance().refresh();
            }
        } else {
            discount = 0;
        }

        return sell_limit != -1;
    }

    public boolean isLimitUse() {
        return use_limit != -1;
    }

    public boolean isDynamicSkin() {
        return resourceConfig.isDynamicSkin();
    }

    /**
     * Formats use_limit, a duration in seconds, rounding partial units up: 90000 gives 2天 and 5400
     * gives 2小时. There is no 24-hour check here, so 86399 gives 24小时. A use_limit of -1 gives an
     * empty string.
     */
    public String getStoreLimitUseTime() {

        if (!isLimitUse()) return "";

        String str;
        int day = use_limit / DAY_TIME;

        if (day > 0) {
            str = day + (use_limit % DAY_TIME > 0 ? 1 : 0) + "天";
        } else {

            int hour = use_limit % DAY_TIME / HOUR_TIME;
            str = hour + (use_limit % DAY_TIME % HOUR_TIME > 0 ? 1 : 0) + "小时";
        }

        return str;
    }

    /**
     * An expiry_time of -1 falls back to the stored use_limit duration. Any other value counts
     * down to that timestamp, rounding up, so 3601 s left gives 1 + 1 = 2小时. A result of 24 hours
     * shows 1天, and once expired the label is empty.
     */
    public String getPrivateLimitUseTime(int expiry_time) {

        String str;

        if (expiry_time == -1) { // 仓库 直接将 usetime写进来

            str = getStoreLimitUseTime();
        } else {
            long limitTime = System.currentTimeMillis() / 1000;
            int chaTime = (int) (expiry_time - limitTime);

            if (chaTime > 0) {

                int day = chaTime / DAY_TIME;

                if (day > 0) {
                    str = day + (chaTime % DAY_TIME > 0 ? 1 : 0) + "天";
                } else {

                    int hour = chaTime % DAY_TIME / HOUR_TIME + (chaTime % DAY_TIME % HOUR_TIME > 0 ? 1 : 0);
                    if (hour == 24) {
                        str = "1天";
                    } else {
                        str = hour + "小时";
                    }
                }

            } else { // 已过期

                str = "";
            }
        }
        return str;
    }

    /**
     * Counts down to sell_limit, rounding partial days and hours up. Under an hour shows 1 hour,
     * and a 24-hour result shows 1 day. The prefix switches to the discount wording whenever
     * discount is non-zero, so calling isLimitSell first can change it.
     */
    public String getLimitSellTime() {
        String str;
        long limitTime = System.currentTimeMillis() / 1000;
        long chaTime = sell_limit - limitTime;

        if (chaTime / DAY_TIME > 0) {
            long day = chaTime / DAY_TIME + (chaTime % DAY_TIME > 0 ? 1 : 0);
            str = discount == 0 ? "限时出售" : "限时打折";
            str += ": 剩余" + day + "天";
        } else {
            long hours = chaTime / HOUR_TIME;
            if (hours > 0) {
                hours = chaTime / HOUR_TIME + (chaTime % HOUR_TIME > 0 ? 1 : 0);
            } else {
                // 剩余不足1小时,也显示为1小时
                hours = 1;
            }
            str = hours == 24
                    ? (discount == 0 ? "限时出售" : "限时打折") + ": 剩余1天"
                    : (discount == 0 ? "限时出售" : "限时打折") + ": 剩余" + hours + "小时";
        }

        return str;
    }
}
