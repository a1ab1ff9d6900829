/*
 * Each lookup reads the level list afresh from AccountManager's config holder, so a new config
 * takes effect on the next call. The getLevelInfo-style overloads, getUserLevelInfo and
 * getRankInfo all end in the two-argument getLevelInfo.
 */
package com.talvavia.snake.module.qualifying;

import com.talvavia.snake.config.RankConfig;
import com.talvavia.snake.module.account.AccountManager;

import java.util.List;

/**
 * 排位段位解析：由服务器下发的 rank_config.level（按星数从低到高排列）把星数换成段位。
 * 最后一级是王者，倒数第二级是钻石；没有挑战者标记的玩家最高停在钻石。
 * QualifyingManager、QualifyingConfigManager 是同一解析器的另外两个名字。
 */
public class GradeManager {

    /**
     * Created lazily on the first getInstance; the subclass aliases return this same instance.
     */
    private static GradeManager instance;

    public static GradeManager getInstance() {
        if (instance == null) {
            instance = new GradeManager();
        }
        return instance;
    }

    private List<RankConfig.LevelInfo> levels() {
        RankConfig config = AccountManager.getInstance().configHolder.rankConfig;
        return config.level;
    }

    /**
     * 星数所在的段位，低于第一级取第一级，高于最后一级取最后一级。返回的是配置中的同一对象。
     */
    public RankConfig.LevelInfo getLevelByStar(int star) {
        List<RankConfig.LevelInfo> levels = levels();
        // Returns the first level whose star_end_num is at least star: with ends 10, 25 and 50, a
        // star count of 25 gives the second level, and 60 gives the last through the fallback.
        for (RankConfig.LevelInfo info : levels) {
            if (star <= info.star_end_num) {
                return info;
            }
        }
        return levels.get(levels.size() - 1);
    }

    public RankConfig.LevelInfo getLevelInfo(int star, boolean isChallenger) {
        RankConfig.LevelInfo level = getLevelByStar(star);
        // The identity compare works because getLevelByStar returns the list's own objects; a
        // non-challenger at the top level gets the second-to-last level instead.
        if (level == getKingLevelInfo() && !isChallenger) {
            return getDiamondLevel();
        }
        return level;
    }

    public RankConfig.LevelInfo getLevelInfo(int season, int star, boolean isChallenger) {
        return getLevelInfo(star, isChallenger);
    }

    public RankConfig.LevelInfo getLevelInfo(String uid, int star, boolean isChallenger) {
        return getLevelInfo(star, isChallenger);
    }

    public RankConfig.LevelInfo getUserLevelInfo(String uid, int star, boolean isChallenger) {
        return getLevelInfo(star, isChallenger);
    }

    public RankConfig.LevelInfo getRankInfo(String uid, int star, boolean isChallenger) {
        return getLevelInfo(star, isChallenger);
    }

    public RankConfig.LevelInfo getKingLevelInfo() {
        List<RankConfig.LevelInfo> levels = levels();
        return levels.get(levels.size() - 1);
    }

    public RankConfig.LevelInfo getTopKingLevel() {
        return getKingLevelInfo();
    }

    public RankConfig.LevelInfo getDiamondLevel() {
        List<RankConfig.LevelInfo> levels = levels();
        // Math.max keeps the index at 0 when the list holds one level, so king and diamond are
        // then the same object.
        return levels.get(Math.max(0, levels.size() - 2));
    }

    /**
     * 挑战者且星数进入王者段：排行榜第一名显示王冠
     */
    public boolean isPrimeKing(int star, boolean isChallenger) {
        // Compares with the king level's start, not its end, so any star count at or above that
        // start qualifies.
        return isChallenger && star >= getKingLevelInfo().star_start_num;
    }

    public boolean shouldShowCrown(int star, boolean isChallenger) {
        return isPrimeKing(star, isChallenger);
    }
}
