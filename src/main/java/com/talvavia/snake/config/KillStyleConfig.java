/*
 * Describes one kill-effect style: its id, the image URLs used in game and its store listing. The
 * active style is kept in shared preferences under kill_style_id, so every instance reads and
 * writes the same stored id. The game part turns its URL list into texture ids and one-image
 * rules. The store part derives discounted prices and remaining-time labels in days or hours from
 * second-based durations and Unix timestamps.
 */
package com.talvavia.snake.config;

import com.talvavia.snake.R;
import com.talvavia.snake.helper.pref.PrefUtil;
import com.talvavia.snake.module.account.AccountManager;
import com.talvavia.snake.module.game.texture.TextureUtil;

import java.util.ArrayList;

public class KillStyleConfig {
    public int ks_id;
    public KillStyleGameConfig mKillStyleGameConfig;
    public KillStyleStoreConfig mKillStyleStoreConfig;

    public static class KillStyleChip {
        public int kill_id;
        public int num;
    }

    /**
     * Returns 0 when no style was ever stored, and -1 after setKillStyleUsed(false).
     */
    public static int getInUseKillEffectId() {
        return PrefUtil.getInstance().getInt("kill_style_id", 0);
    }

    public KillStyleConfig() {
        mKillStyleStoreConfig = new KillStyleStoreConfig();
        mKillStyleGameConfig = new KillStyleGameConfig();
    }

    public boolean isKillStyleInUse() {
        return PrefUtil.getInstance().getInt("kill_style_id", 0) == ks_id;
    }

    /**
     * Clearing writes -1 whatever id is stored, so calling it with false on any instance deselects
     * the current style.
     */
    public void setKillStyleUsed(boolean used) {
        PrefUtil.getInstance().setInt("kill_style_id", used ? ks_id : -1);
    }

    public int getNeedLoadImageCount() {
        return mKillStyleGameConfig.getImageUrls().size();
    }

    public static class KillStyleLimit {
        public int kill_id;
        public int expire_time;

        /**
         * expire_time is in Unix seconds; -1 never expires, and a style counts as expired from the
         * expiry second itself.
         */
        public boolean isOutLimit() {
            if (expire_time != -1 && expire_time <= System.currentTimeMillis() / 1000) {
                return true;
            }
            return false;
        }
    }

    //游戏配置
    public static class KillStyleGameConfig {
        public int[] ks_turn_time;
        public int use_probability;
        //图片url
        public ArrayList<String> mUrls;

        public KillStyleGameConfig() {
            ks_turn_time = new int[0];
            mUrls = new ArrayList<>();
        }

        /**
         * Builds one single-index rule per image, e.g. three URLs give {{0}, {1}, {2}}.
         */
        public int[][] getRules() {
            int size = mUrls.size();
            int[][] rules = new int[size][];
            for (int i = 0; i < size; i++) {
                rules[i] = new int[]{i};
            }
            return rules;
        }

        /**
         * Texture ids are parallel to mUrls; a URL whose texture lookup returns 0 falls back to
         * the bundled ol_kill_effect_doge drawable.
         */
        public int[] getKsTextureId() {
            int size = mUrls.size();
            int[] ksTextureId = new int[size];
            for (int i = 0; i < size; i++) {
                int textureId = TextureUtil.getTextureId(mUrls.get(i));
                if (textureId == 0) {
                    textureId = TextureUtil.getDrawableTextureId(R.drawable.ol_kill_effect_doge);
                }
                ksTextureId[i] = textureId;
            }
            return ksTextureId;
        }

        public ArrayList<String> getImageUrls() {
            return mUrls;
        }
    }

    //商店配置
    public class KillStyleStoreConfig {
        private int type;

        public static final int KILL_STYLE_TYPE = 1;
        public static final int KILL_STYLE_TYPE_LIMIT = 2;

        /**
         * Second counts used to turn durations and timestamps into day and hour labels.
         */
        private static final int HOUR_TIME = 3600;
        private static final int DAY_TIME = 86400;

        public String name;
        public String imgurl;
        public String corner_desc;
        public long add_time;
        public int level;
        public int cost;
        public int cost_diamond;
        public int discount;
        public int sell_limit;
        //限时使用
        public int use_limit;
        public int start;
        public int finish;
        public int buy_chip;
        public int sell_chip;
        public int num;
        public int base_ks_id;
        public int cost_happycoin;
        public int use_dynamic;
        public String chip_url;
        public String desc;
        public String act_desc;
        //获取方式
        public int get_method;
        public String get_method_desc;
        public String btn_text;

        /**
         * A use_limit of -1 means unlimited use; any other value is a duration in seconds.
         */
        public boolean isLimitUse() {
            if (use_limit == -1) {
                return false;
            }
            return true;
        }

        public boolean isDisplay() {
            if (get_method == -1) {
                return false;
            }
            return true;
        }

        /**
         * sell_limit is an end time in Unix seconds, or -1. Once that time has passed, this call
         * clears sell_limit and discount and asks AccountManager to refresh; with no limit
         * discount is zeroed too. So after a false result every getSell method returns 0.
         */
        public boolean isLimitSell() {
            if (sell_limit != -1) {
                long currentTime = System.currentTimeMillis() / 1000;
                long disTime = sell_limit - currentTime;
                if (disTime <= 0) {
                    sell_limit = -1;
                    discount = 0;
                    AccountManager.getInstance().refresh();
                }
            } else {
                discount = 0;
            }

            if (sell_limit == -1) {
                return false;
            }

            return true;
        }

        public boolean isNeedBuy() {
            if (get_method == 0) {
                return true;
            }
            return false;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * discount is a percentage applied with integer division, rounding down: cost 99 at
         * discount 50 gives 49.
         */
        public int getSellCost() {
            return cost * discount / 100;
        }

        public int getSellDiamond() {
            return cost_diamond * discount / 100;
        }

        public int getSellCount(int beforeCount) {
            return beforeCount * discount / 100;
        }

        public boolean isChip() {
            if (get_method == 2) {
                return true;
            }
            return false;
        }

        /**
         * Rounds up to whole days once the duration reaches a day, else to whole hours: 90000
         * seconds gives 2 days, 5400 gives 2 hours, and 86399 gives 24 hours.
         */
        public String getStoreLimitUseTime() {
            if (!isLimitUse()) {
                return "";
            }

            int time = 0;
            String string = "";
            int day = use_limit / DAY_TIME;
            if (day > 0) {
                time = use_limit % DAY_TIME > 0 ? day + 1 : day;
                string = time + "天";
            } else {
                int hour = (use_limit % DAY_TIME) / HOUR_TIME;
                time = (use_limit % DAY_TIME) % HOUR_TIME > 0 ? hour + 1 : hour;
                string = time + "小时";
            }
            return string;
        }

        //到期时间=-1 取商店中使用时间
        public String getPrivateLimitUseTime(int expire_time) {
            long time = 0;
            String str = "";
            if (expire_time == -1) {
                str = getStoreLimitUseTime();
            } else {
                int disTime = (int) (expire_time - System.currentTimeMillis() / 1000);
                if (disTime > 0) {
                    int day = disTime / DAY_TIME;
                    if (day > 0) {
                        time = disTime % DAY_TIME > 0 ? day + 1 : day;
                        str = time + "天";
                    } else {
                        int hour = disTime % DAY_TIME / HOUR_TIME;
                        time = hour + (disTime % DAY_TIME % HOUR_TIME > 0 ? 1 : 0);
                        if (time == 24) {
                            str = "1天";
                        } else {
                            str = time + "小时";
                        }
                    }
                }
            }
            return str;
        }

        //限时出售剩余时间
        public String getLimitSellTime() {
            long currentTime = System.currentTimeMillis() / 1000;
            long disTime = sell_limit - currentTime;
            String value = "";
            long time = 0;
            long days = disTime / DAY_TIME;
            if (days > 0) {
                time = (disTime % DAY_TIME) > 0 ? days + 1 : days;
                value = "限时出售: 剩余" + time + "天";
            } else {
                long hours = disTime / HOUR_TIME;
                if (hours > 0) {
                    time = (disTime % HOUR_TIME) > 0 ? hours + 1 : hours;
                } else {
                    time = 1;
                }
                if (time == 24) {
                    value = "限时出售: 剩余1天";
                } else {
                    value = "限时出售: 剩余" + time + "小时";
                }

            }
            return value;
        }

    }


}
