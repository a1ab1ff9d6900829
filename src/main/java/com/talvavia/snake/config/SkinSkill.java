/*
 * Maps a skin skill type number to its icon resource and a format pattern for its description, and
 * scales a length by the init-length skill. Types are 1-based: type n uses index n-1 in both
 * tables, which hold seven entries each, so valid types are 1 through 7.
 */
package com.talvavia.snake.config;

import com.talvavia.snake.R;

/**
 * 皮肤技能类
 *
 */
public class SkinSkill {
    public static final int TYPE_INIT_LENGTH = 1;    // 初始长度
    public static final int TYPE_REVIVE_REMAIN_LENGTH = 2;    // 复活长度
    public static final int TYPE_STAR_SCORE = 3;    /// 星星分数
    public static final int TYPE_FOOD_SCORE = 4;    /// 彩点分数
    public static final int TYPE_SPEEDUP_EXPEND = 5;    /// 加速消耗

    /**
     * 技能的类型 1 初始长度 2 复活长度 3 星星收集效率 4 彩点收集效率
     */
    public int type;
    public double value;

    private static int[] sSkinSkillIcon = {
            R.drawable.skin_start_length_skill,
            R.drawable.skin_resurgence_length_skill,
            R.drawable.skin_star_get_skill,
            R.drawable.skin_foot_get_skill,
            R.drawable.skin_speed_consume_skill,
            R.drawable.skin_magnet_time_skill,
            R.drawable.skin_shield_time_skill
    };
    private static String[] sSkinSkill = {
            "初始长度增加%d%%",
            "复活长度增加%d%%",
            "星星收集效率增加%d%%",
            "彩点收集效率增加%d%%",
            "加速消耗减少%d%%",
            "磁铁时间增加%d%%",
            "护盾时间增加%d%%"};

    /**
     * Out-of-range types fall back to the first icon, while getSkinSkillDesc returns an empty
     * string; isUsefulType is the same range test.
     */
    public static int getSkinSkillIconByType(int type) {
        if (type > 0 && type <= sSkinSkillIcon.length) {
            return sSkinSkillIcon[type - 1];
        }
        return sSkinSkillIcon[0];
    }

    public static String getSkinSkillDesc(int type) {
        if (type > 0 && type <= sSkinSkill.length) {
            return sSkinSkill[type - 1];
        }
        return "";
    }

    public static boolean isUsefulType(int type){
        return type <= sSkinSkillIcon.length && type > 0;
    }

    /**
     * E.g. length 100 with scale 0.2 gives 120.0.
     */
    public static double getInitLength(int totalLength, double initLengthSkillScale) {
        return totalLength * (1 + initLengthSkillScale);
    }

}
