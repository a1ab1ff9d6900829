package com.talvavia.snake.module.manager.clan;

import com.talvavia.snake.config.ClanConfig;
import com.talvavia.snake.module.account.AccountManager;

/**
 * A clan's season grade by its reward id, from the config's clan reward grades.
 */
public class ClanGradeManager {

    public static ClanConfig.Grade getGrade(int rewardId) {
        ClanConfig clanConfig = AccountManager.getInstance().config == null ? null : AccountManager.getInstance().config.clanConfig;
        if (clanConfig == null || clanConfig.clanRewardConfig == null) {
            return null;
        }
        for (ClanConfig.Grade grade : clanConfig.clanRewardConfig) {
            if (grade.rewardId == rewardId) {
                return grade;
            }
        }
        return null;
    }
}
