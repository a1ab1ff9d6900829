/*
 * Checks how grade levels are chosen from star counts, using a rank config built in setUp. The
 * config has six levels of ten stars each: 0–9, 10–19, and so on up to 50–59. setUp swaps
 * AccountManager's configHolder for this config and tearDown puts the saved one back. The first
 * test covers GradeManager's lookups with and without challenger status, and checks that they
 * agree with QualifyingConfigManager and QualifyingManager. The second checks how StarView counts
 * total and lit stars within a level.
 */
package com.talvavia.snake.module.qualifying;

import com.talvavia.snake.base.SkApplication;
import com.talvavia.snake.config.Config;
import com.talvavia.snake.config.RankConfig;
import com.talvavia.snake.module.account.AccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GradeManagerTest {

    private Config saved;

    @After
    public void tearDown() {
        AccountManager.getInstance().configHolder = saved;
    }

    @Before
    public void setUp() {
        saved = AccountManager.getInstance().configHolder;
        RankConfig rank = new RankConfig();
        // Level i covers stars i*10 to i*10+9, so 45 falls in the fifth level (40–49) and 50–59 is
        // the last level, 王者.
        String[] names = {"青铜", "白银", "黄金", "铂金", "钻石", "王者"};
        for (int i = 0; i < names.length; i++) {
            RankConfig.LevelInfo level = new RankConfig.LevelInfo();
            level.name = names[i];
            level.star_start_num = i * 10;
            level.star_end_num = i * 10 + 9;
            rank.level.add(level);
        }
        Config config = new Config();
        config.rankConfig = rank;
        AccountManager.getInstance().configHolder = config;
    }

    @Test
    public void starsMapToLevelsAndOnlyChallengersReachTheKing() {
        GradeManager grades = GradeManager.getInstance();
        assertEquals("青铜", grades.getLevelInfo("1", 0, false).name);
        assertEquals("白银", grades.getLevelInfo("1", 10, false).name);
        assertEquals("白银", grades.getLevelInfo("1", 19, false).name);
        // a non-challenger with king-range stars stays diamond
        assertEquals("钻石", grades.getLevelInfo(55, false).name);
        // With challenger set, the same 55 stars reach the top level.
        assertEquals("王者", grades.getLevelInfo(55, true).name);
        // 999 is past every range, and the test still expects the top level.
        assertEquals("王者", grades.getLevelByStar(999).name);
        // 45 stars fall in 40–49, and both managers must return the very same diamond level
        // object.
        assertSame(grades.getDiamondLevel(), QualifyingConfigManager.getInstance().getLevelByStar(45));
        // 50 is the first star of the top range, so a challenger there is expected to get the
        // crown.
        assertTrue(QualifyingManager.getInstance().shouldShowCrown(50, true));
        assertFalse(QualifyingManager.getInstance().isPrimeKing(50, false));
    }

    @Test
    public void starViewLightsTheStarsWithinTheLevel() {
        StarView view = new StarView(SkApplication.getInstance());
        // level 10-19: ten stars, 13 stars lights four (the start counts as the first star)
        view.setLevelInfo(GradeManager.getInstance().getLevelByStar(13), 13, false);
        assertEquals(10, view.getTotalCount());
        // 13 − 10 + 1 = 4 lit stars out of 19 − 10 + 1 = 10.
        assertEquals(4, view.getLitCount());
        // level 0-9: the start is no star
        view.showStars(3);
        assertEquals(9, view.getTotalCount());
        // 9 − 0 = 9 stars in total and 3 − 0 = 3 lit, since the level start adds no star.
        assertEquals(3, view.getLitCount());
        // a challenger shows one star with the count
        view.showDiamondStars(45);
        assertEquals(1, view.getTotalCount());
        // 45 stars sit in the 40–49 level, so the one star shows 45 − 40 + 1 = 6.
        assertEquals(6, view.getLitCount());
    }
}
