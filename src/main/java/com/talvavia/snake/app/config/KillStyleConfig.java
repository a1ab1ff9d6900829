/*
 * Describes one kill effect: its id, a "new" flag, its store listing in KillStyleStoreConfig and
 * its in-game assets in KillStyleGameConfig. The effect in use is kept as a single int under
 * "kill_style_id" in PreferenceHelper, so every instance shares it, and 0 means none is selected.
 * The game config turns its two URL lists into rule arrays and GL texture ids in list order, and
 * uses a bundled drawable when a URL has no texture. The store config derives sale state,
 * discounted prices and Chinese day or hour labels from second-based times compared with the
 * device clock.
 */
package com.talvavia.snake.app.config;

import com.talvavia.snake.R;
import com.talvavia.snake.helper.preference.PreferenceHelper;
import com.talvavia.snake.model.config.ConfigManager;
import com.talvavia.snake.module.game.gl.GlResources;

import java.util.ArrayList;

public class KillStyleConfig {

    public int ks_id;

    public boolean isNew;

    // 道具商店专用字段
    public KillStyleStoreConfig mKillStyleStoreConfig = new KillStyleStoreConfig();
    // 灭杀效果游戏内字段
    public KillStyleGameConfig mKillStyleGameConfig = new KillStyleGameConfig();


    public boolean isKillStyleInUse() {
        // True when the stored id equals this id; a ks_id of 0 would match the "none selected"
        // default.
        return PreferenceHelper.getInstance().getInt("kill_style_id", 0) == ks_id;
    }

    public void setKillStyleUsed(boolean isUsed) {
        // Passing true replaces any earlier choice; passing false stores 0, which clears the
        // selection whichever style held it.
        PreferenceHelper.getInstance().putInt("kill_style_id", isUsed ? ks_id : 0);
    }

    public static int getInUseKillEffectId() {
        return PreferenceHelper.getInstance().getInt("kill_style_id", 0);
    }

    public int getNeedLoadImageCount() {
        // Counts both the kill images and the robcoin images, because getImageUrls joins the two
        // lists.
        return mKillStyleGameConfig.getImageUrls().size();
    }

    public boolean isNew() {
        return this.isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    /**
     * 游戏内的灭杀效果配置
     */
    public static class KillStyleGameConfig {

        public int use_probability; // 狗头使用概率(默认0)
        public int[] ks_turn_time = new int[0];      // 使用灭杀效果的灭杀次数

        public ArrayList<String> mUrls = new ArrayList<>();
        public ArrayList<String> robcoinUrls = new ArrayList<>();

        public int[][] getRules() {
            // Each index maps to a one-element array holding that index; for example three URLs
            // give {{0},{1},{2}}, and an empty list gives an empty array.
            int[][] rule = new int[mUrls.size()][];
            for (int i = 0; i < rule.length; i++) {
                rule[i] = new int[]{i};
            }
            return rule;
        }

        public int[][] getRobcoinRules() {
            int[][] rule = new int[robcoinUrls.size()][];
            for (int i = 0; i < rule.length; i++) {
                rule[i] = new int[]{i};
            }
            return rule;
        }

        public int[] getKsTextureId() {
            int[] texIds = new int[mUrls.size()];
            for (int i = 0; i < texIds.length; i++) {
                int id = GlResources.getTextureIdByUrl(mUrls.get(i));
                // A texture id of 0 is treated as having no texture for this URL, so the default
                // doge drawable's texture is used instead; the result keeps the same length and
                // order as mUrls.
                if (id == 0) {
                    id = GlResources.getTextureIdByRes(R.drawable.ol_kill_effect_doge);
                }
                texIds[i] = id;
            }
            return texIds;
        }

        public int[] getKsRobcoinTextureId() {
            int[] texIds = new int[robcoinUrls.size()];
            for (int i = 0; i < texIds.length; i++) {
                int id = GlResources.getTextureIdByUrl(robcoinUrls.get(i));
                if (id == 0) {
                    id = GlResources.getTextureIdByRes(R.drawable.ol_kill_effect_doge);
                }
                texIds[i] = id;
            }
            return texIds;
        }


        public ArrayList<String> getImageUrls() {
            // Builds a new list on each call, kill URLs first and then robcoin URLs, so changing
            // it does not change the fields.
            ArrayList<String> urls = new ArrayList<>();
            urls.addAll(mUrls);
            urls.addAll(robcoinUrls);
            return urls;
        }
    }

    /**
     * 商店内的灭杀效果配置
     */
    public class KillStyleStoreConfig {

        public static final int KILL_STYLE_TYPE = 1;        // 灭杀图标
        public static final int KILL_STYLE_TYPE_LIMIT = 2;  // 限时灭杀图标
        private int type;   //  1:  普通     2:  限時

        public long add_time;    //  灭杀图标添加时间, type = 2 时有效

        public int base_ks_id;   //  基础灭杀ID,type=2时有效 ( 可以找到对应的基础灭杀图标的信息  )
        public String name;      //  灭杀图标或者限时灭杀图标的  名称
        public int num;          //  对应的灭杀图标展示的张数
        public String chip_url;  //  灭杀兑换的图片
        public String desc;     //  灭杀效果的来源描述
        public int start;       //  灭杀效果生效时间 type = 2 时有效
        public int finish;      //  灭杀效果失效时间 type = 2 时有效
        public int use_dynamic;  //  是否支持动效  type = 1 时有效
        public int cost;        //  灭杀商店购买现在（钻石）
        public int cost_diamond;   //  表情商店购买现在（钻石）
        public int cost_happycoin; //  表情商店购买现在（快乐币）

        public String imgurl;   //  图标的下载地址
        public String corner_desc;//  角标描述
        public String act_desc;//  活动描述

        public int sell_limit;  // 商品限时出售倒计时
        public int discount;    // 商品折扣
        public int buy_chip;    // 每次兑换需要的道具数量
        public int sell_chip;   // 每次兑换可以获得的表情的数量（仅当Get_method ==2时有效）

        public String get_method_desc;// 获得方式的文字描述
        public int get_method;   //  0:钻石，1:快乐币、2:灭杀卡、-1:仅限展示
        public int level;        //  当前的灭杀图标可以购买的等级
        public int use_limit;       //  这个灭杀图标效果的使用限时
        public String btn_text;       //  按钮显示文字

        public boolean isLimitUse() {
            // -1 marks an unlimited use period; any other value is a duration in seconds, which
            // getStoreLimitUseTime reads.
            return use_limit != -1;
        }

        public boolean isDisplay() {
            return get_method != -1;
        }

        public boolean isLimitSell() {
            // sell_limit holds an end time in epoch seconds, or -1 when there is no time-limited
            // sale.
            if (sell_limit != -1) {
                long sub = (sell_limit - System.currentTimeMillis() / 1000);
                // Once the end time passes (0 included), the sale is cleared in place and
                // ConfigManager is asked to refresh; this check therefore has side effects, and
                // later calls return false without refreshing again.
                if (sub <= 0) {
                    sell_limit = -1;
                    discount = 0;
                    ConfigManager.getInstance().refresh();
                }
            } else {
                discount = 0;
            }
            return sell_limit != -1;
        }

        public boolean isNeedBuy() {
            return get_method == 0;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getSellCost() {
            // discount is a percentage of the price with integer truncation; for example 80 and
            // 499 give 399, and a discount of 0 gives 0.
            return discount * cost / 100;
        }

        public int getSellDiamond() {
            return discount * cost_diamond / 100;
        }

        public int getSellCount(int count) {
            return discount * count / 100;
        }

        public boolean isChip() {
            return get_method == 2;
        }

        final static private int DAY_TIME = 24 * 60 * 60;
        final static private int HOUR_TIME = 60 * 60;

        public String getStoreLimitUseTime() {
            if (!isLimitUse()) {
                return "";
            }
            int day = use_limit / DAY_TIME;
            if (day > 0) {
                // The int addition runs before the string concatenation, so any leftover part
                // rounds the day count up; for example 90000 s gives 2天.
                return day + ((use_limit % DAY_TIME <= 0) ? 0 : 1) + "天";
            } else {
                // Below one day the hours also round up; for example 5400 s gives 2小时.
                int hour = use_limit % DAY_TIME / HOUR_TIME;
                return hour + ((use_limit % DAY_TIME % HOUR_TIME <= 0) ? 0 : 1) + "小时";
            }
        }

        public String getPrivateLimitUseTime(int expireTime) {
            String limitUseTime;
            if (expireTime == -1) {
                //永久有效，显示配置的时限
                limitUseTime = getStoreLimitUseTime();
            } else {
                // expireTime is a deadline in epoch seconds, and the gap to the device clock is
                // what gets shown.
                int subTime = (int) (expireTime - System.currentTimeMillis() / 1000);
                if (subTime > 0) {
                    //开始有效
                    int day = subTime / DAY_TIME;
                    if (day > 0) {
                        limitUseTime = day + ((subTime % DAY_TIME <= 0) ? 0 : 1) + "天";
                    } else {
                        int hour = subTime % DAY_TIME / HOUR_TIME + ((subTime % DAY_TIME % HOUR_TIME <= 0) ? 0 : 1);
                        // Rounding up can reach 24; for example 82801 s left gives 23 plus 1,
                        // which is shown as 1天 instead.
                        if (hour == 24) {
                            //大于0小时最多显示到23小时，超过23小时显示1天
                            limitUseTime = "1天";
                        } else {
                            limitUseTime = hour + "小时";
                        }
                    }
                } else {
                    //已经失效了
                    limitUseTime = "";
                }
            }
            return limitUseTime;
        }

        //获得剩余限量出售时间
        public String getLimitSellTime() {
            long currentTime = System.currentTimeMillis() / 1000;
            long subTime = sell_limit - currentTime;
            String limitLabel;
            if (subTime / 86400 > 0) {
                long times = subTime / 86400 + (subTime % 86400 > 0L ? 1 : 0);
                // The prefix reads as a timed sale when discount is 0 and as a timed discount
                // otherwise.
                limitLabel = discount == 0 ? "限时出售" : "限时打折";
                limitLabel += ": 剩余" + times + "天";

            } else {
                // Less than a full hour, including an end time already passed, shows as 1 hour;
                // longer gaps round up, for example 3601 s gives 2.
                long hours = subTime / 3600 > 0 ? (subTime / 3600) + (subTime % 3600 > 0 ? 1 : 0) : 1;
                if (hours == 24) {
                    limitLabel = discount == 0 ? "限时出售" : "限时打折";
                    limitLabel += ": 剩余1天";
                } else {
                    limitLabel = discount == 0 ? "限时出售" : "限时打折";
                    limitLabel += ": 剩余" + hours + "小时";
                }
            }

            return limitLabel;
        }
    }

    /**
     * 用户的灭杀效果使用时限
     */
    public static class KillStyleLimit {
        public int kill_id;
        public int expire_time;// -1 在商店设置 其他 则在过期后失效

        /**
         * -1 never expires; any other value expires once the device clock, in seconds, reaches it.
         */
        public boolean isOutLimit() {
            //不设置默认 其他情况判断是否大于过期时间
            return expire_time != -1 && (expire_time <= System.currentTimeMillis() / 1000);
        }
    }

    /**
     * 用户持有的灭杀碎片数量
     */
    public static class KillStyleChip {
        public int kill_id;
        public int num;
    }
}
