/*
 * Tests ClanRaceManager's race schedule, which it reads from the clan config held by
 * AccountManager, and its race-info request. The schedule test builds whole-day races relative to
 * today. A race running today counts as race time with no start delay. With only tomorrow's race
 * configured, that race is next and starts within a day. The request test checks that two
 * back-to-back calls are both answered by the fake server. The config is cleared after each test
 * so it does not carry over.
 */
package com.talvavia.snake.model.manager.clan;

import com.talvavia.snake.config.ClanConfig;
import com.talvavia.snake.entity.ClanRaceInfo;
import com.talvavia.snake.config.Config;
import com.talvavia.snake.module.account.AccountManager;
import com.talvavia.snake.module.net.handler.BaseHandler;
import com.talvavia.snake.testutil.LoginSupport;
import com.talvavia.snake.testutil.ServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClanRaceManagerTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** A whole-day race, days from today (week_day as the config counts: 0/7 Sunday, 1 Monday). */
    private static ClanConfig.Race race(int daysFromToday) {
        ClanConfig.Race race = new ClanConfig.Race();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Subtracting 1 gives the config's 0 to
        // 6, and mod 7 wraps past Saturday: on a Saturday, race(1) gives (7 - 1 + 1) % 7 = 0,
        // Sunday.
        race.dayInWeek = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1 + daysFromToday) % 7;
        // Covering the whole day keeps the results independent of when the test runs.
        race.startTime = "00:00:00";
        race.endTime = "23:59:59";
        return race;
    }

    private static void configWith(ClanConfig.Race... races) {
        Config config = new Config();
        config.clanConfig = new ClanConfig();
        config.clanConfig.raceTime = new ArrayList<>();
        for (ClanConfig.Race r : races) config.clanConfig.raceTime.add(r);
        AccountManager.getInstance().setConfig(config);
    }

    @After
    public void forgetConfig() {
        AccountManager.getInstance().setConfig(null);
    }

    @Test
    public void todaysRaceRunsAndTomorrowsComesNext() {
        ClanConfig.Race today = race(0);
        ClanConfig.Race tomorrow = race(1);
        configWith(today, tomorrow);
        assertTrue(ClanRaceManager.isRaceTime());
        // Today's race ends at 23:59:59, so the time left to its end is at most a day.
        assertTrue(ClanRaceManager.getRaceEndDelay() <= 24 * 3600 * 1000L);
        // A race that is already running has no start delay.
        assertEquals(0, ClanRaceManager.getRaceStartDelay());

        configWith(tomorrow);
        assertFalse(ClanRaceManager.isRacing());
        // assertSame requires the very Race object from the config.
        assertSame(tomorrow, ClanRaceManager.getNextRace());
        long delay = ClanRaceManager.getRaceStartDelay();
        // Tomorrow's race starts at midnight, which is more than zero and at most 24 hours away.
        assertTrue(delay > 0 && delay <= 24 * 3600 * 1000L);
    }

    @Test
    public void aSecondCallerWhileTheFirstRequestRunsAlsoGetsTheRaceInfo() throws Exception {
        LoginSupport.loginVisitor();
        final int[] answered = new int[1];
        BaseHandler.Callback<ClanRaceInfo> callback = new BaseHandler.Callback<ClanRaceInfo>() {
            @Override
            public void onSuccess(ClanRaceInfo info, String msg) {
                answered[0]++;
            }

            @Override
            public void onFail(String msg) {
                throw new AssertionError(msg);
            }
        };
        ClanRaceManager.getInstance().requestRaceInfo(false, callback);
        // The second request is made before the first is answered; both callbacks must run, so the
        // test waits for a count of 2, and onFail turns any failure into a test error.
        ClanRaceManager.getInstance().requestRaceInfo(false, callback);
        ServerRule.await(() -> answered[0] == 2);
    }
}
