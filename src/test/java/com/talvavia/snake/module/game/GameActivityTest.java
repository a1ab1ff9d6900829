/*
 * Exercises the offline game through GameTestSupport, which opens GameActivity and steps its view
 * frame by frame. Here type 1 is the round whose exit is reported as endless, and type 2 is the
 * timed round. The tests cover movement and the camera, touch steering and the speed-up button,
 * the on-screen text, death, relive and restart, pausing, the back key, the exit report, and the
 * relive pack offered on a new day. crash is the shared helper: it parks an AI across the player's
 * path and steps up to 30 frames until the round ends.
 */
package com.talvavia.snake.module.game;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;

import com.talvavia.snake.R;
import com.talvavia.snake.agame.over.ReliveOrderHelper;
import com.talvavia.snake.config.OrderConfig;
import com.talvavia.snake.helper.pref.PrefUtil;
import com.talvavia.snake.helper.prefs.GamePrefs;
import com.talvavia.snake.helper.prefs.SessionPrefs;
import com.talvavia.snake.model.entity.AppleInfo;
import com.talvavia.snake.module.account.AccountManager;
import com.talvavia.snake.module.game.food.FoodInfo;
import com.talvavia.snake.module.game.snake.PointInfo;
import com.talvavia.snake.module.game.snake.SnakeInfo;
import com.talvavia.snake.module.game.util.MatrixUtil;
import com.talvavia.snake.module.game.util.ScreenUtil;

import com.talvavia.snake.testutil.ServerRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The offline game's jobs, through GameActivity as the home screen opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class GameActivityTest {

    @Test
    public void openAndPlay_snakesMoveCameraFollowsFoodGrowsSnake() {
        GameTestSupport g = new GameTestSupport(1);
        // gameType is read by reflection, so this check depends on that field name.
        assertEquals(1, (int) ReflectionHelpers.getField(g.view, "gameType"));
        SnakeInfo self = g.self();
        SnakeInfo ai = g.aiManager().snakeAis.get(0);
        // A type 1 game starts 20 AI snakes.
        assertEquals(20, g.aiManager().snakeAis.size());
        float x0 = self.bodyInfo.getHeadPoint().x;
        float aiX0 = ai.bodyInfo.getHeadPoint().x;
        float aiY0 = ai.bodyInfo.getHeadPoint().y;

        g.frames(10);

        PointInfo head = self.bodyInfo.getHeadPoint();
        // The player first moves toward smaller x, and after 10 frames the camera sits on its
        // head.
        assertTrue(head.x < x0);
        assertEquals(head.x, MatrixUtil.cameraX, 1e-3);
        assertEquals(head.y, MatrixUtil.cameraY, 1e-3);
        assertTrue(ai.bodyInfo.getHeadPoint().x != aiX0 || ai.bodyInfo.getHeadPoint().y != aiY0);

        // six foods in the snake's path make one more body node
        float step = (x0 - head.x) / 10;
        // step is the average advance per frame over the first 10 frames. Six foods placed one
        // step ahead of the head are all eaten on the next frame, taking the body from 5 to 6
        // nodes.
        for (int i = 0; i < 6; i++) {
            FoodInfo food = g.foodFactory().foodInfos.get(i);
            food.x = head.x - step;
            food.y = head.y;
        }
        g.frames(1);
        assertEquals(6, self.bodyInfo.getBodyCount());
        assertTrue(g.shownText().contains("长度: " + self.getLength()));
    }

    @Test
    public void steerAndSpeedUp_touchesTurnTheSnakeAndTheButtonSpeedsIt() {
        GameTestSupport g = new GameTestSupport(1);
        g.clearField();
        RouletteView roulette = (RouletteView) g.activity.findViewById(R.id.main_roulette_view);
        // The left-handed layout applies here, so the roulette centre is centerOffset from the
        // left edge.
        assertEquals(RouletteView.centerOffset, roulette.getCenterX());
        View decor = g.activity.getWindow().getDecorView();
        int screenH = ScreenUtil.getScreenHeight();
        float cx = roulette.getCenterX();
        // Touch y is measured from the top, while the roulette's centre y is taken from the
        // bottom; hence the screen height minus it.
        float cy = screenH - roulette.getCenterY();

        // drag straight up from the roulette centre: the snake turns to 90 degrees
        g.touch(decor, MotionEvent.ACTION_DOWN, cx, cy);
        // A 100 px drag up the screen gives target_rad π/2 and the same knob angle.
        g.touch(decor, MotionEvent.ACTION_MOVE, cx, cy - 100);
        SnakeInfo self = g.self();
        assertEquals(Math.PI / 2, self.moveInfo.target_rad, 1e-3);
        assertTrue(roulette.knobDistance > 0);
        assertEquals(Math.PI / 2, roulette.knobRadians, 1e-3);
        // 20 frames are enough for the current direction to turn all the way to the target.
        g.frames(20);
        assertEquals(Math.PI / 2, self.moveInfo.cur_direction, 1e-3);
        g.touch(decor, MotionEvent.ACTION_UP, cx, cy - 100);
        // Releasing the touch recentres the knob at distance 0.
        assertEquals(0, roulette.knobDistance, 0);

        // the speed-up button: no boost at 5 nodes, boost and food drops above
        View speed = g.activity.findViewById(R.id.main_speedup_bt);
        int[] loc = new int[2];
        speed.getLocationInWindow(loc);
        float sx = loc[0] + speed.getWidth() / 2f;
        float sy = loc[1] + speed.getHeight() / 2f;
        // In this layout the speed-up button's centre lies on the right half of the screen.
        assertTrue(sx > ScreenUtil.getScreenWidth() / 2);
        g.touch(decor, MotionEvent.ACTION_DOWN, sx, sy);
        // At 5 nodes a press leaves speedRate at 1. After two added nodes (7) a press sets it to
        // 2, and 22 boosted frames leave at least one extra.
        assertEquals(1, self.snakeStatus.speedRate);
        g.touch(decor, MotionEvent.ACTION_UP, sx, sy);
        self.bodyInfo.addNode();
        self.bodyInfo.addNode();
        g.touch(decor, MotionEvent.ACTION_DOWN, sx, sy);
        assertEquals(2, self.snakeStatus.speedRate);
        g.frames(22);
        assertTrue(g.extraFactory().getExtraCount() > 0);
        g.touch(decor, MotionEvent.ACTION_UP, sx, sy);
        assertEquals(1, self.snakeStatus.speedRate);

        // right-handed players get the roulette on the right
        GamePrefs.getInstance().putBoolean("is_operate_left", false);
        GameTestSupport right = new GameTestSupport(1);
        RouletteView rightRoulette = (RouletteView) right.activity.findViewById(R.id.main_roulette_view);
        assertEquals(ScreenUtil.getScreenWidth() - RouletteView.viewWidth + RouletteView.centerOffset, rightRoulette.getCenterX());
    }

    @Test
    public void hud_showsLengthKillsRankAndLimitedTimeUntilItRunsOut() throws Exception {
        // Type 2 is the timed round; its ranking covers 21 snakes.
        GameTestSupport g = new GameTestSupport(2);
        g.frames(60);
        String text = g.shownText();
        SnakeInfo self = g.self();
        assertTrue(text, text.contains("长度: " + self.getLength()));
        assertTrue(text, text.contains("击杀: 0"));
        assertTrue(text, text.matches("(?s).*排名: \\d+/21.*"));
        // the clock ticks once a second of real time (java.util.Timer)
        ServerRule.await(() -> g.shownText().matches("(?s).*\\n0[45]:[0-5]\\d\\n.*"));

        // the clock runs out: the round ends at 00:00 and there is no relive
        g.view.remainSecond = 1;
        ServerRule.await(() -> g.view.isGameOver() && g.shownText().contains("游戏结束"));
        text = g.shownText();
        assertTrue(text, text.contains("00:00"));
        assertTrue(text, text.contains("游戏结束"));
        assertFalse(text, text.contains("复活"));
        // The player is checked as dead one frame after game over.
        g.frames(1);
        assertFalse(self.snakeStatus.isAlive);
    }

    @Test
    public void deathAndResult_collisionEndsRoundReliveKeepsLengthRestartStartsAfresh() {
        GameTestSupport g = new GameTestSupport(1);
        g.clearField();
        g.frames(1);
        SnakeInfo self = g.self();
        self.bodyInfo.addNode();
        self.bodyInfo.addNode();
        // The length is captured before the crash so the result panel can be checked against it.
        int length = self.getLength();
        crash(g);
        assertTrue(g.view.isGameOver());
        String text = g.shownText();
        assertTrue(text, text.contains("游戏结束"));
        assertTrue(text, text.contains("长度: " + length));
        assertTrue(text, text.contains("击杀: 0"));
        g.frames(1);
        assertFalse(self.snakeStatus.isAlive);

        // Relive replaces the player with a new SnakeInfo of 7 nodes (the 5 start nodes plus the 2
        // added) and more than 100 shield frames.
        g.click("复活");
        g.frames(1);
        SnakeInfo relived = g.self();
        assertNotEquals(self, relived);
        assertTrue(relived.snakeStatus.isAlive);
        assertEquals(7, relived.bodyInfo.getBodyCount());
        assertTrue(relived.snakeStatus.superFrameCount > 100);
        assertFalse(g.view.isGameOver());
        assertFalse(g.shownText().contains("游戏结束"));

        g.clearField();
        crash(g);
        // Restart builds a fresh player with the starting 5 nodes.
        g.click("再来一局");
        g.frames(1);
        SnakeInfo fresh = g.self();
        assertEquals(5, fresh.bodyInfo.getBodyCount());
        assertFalse(g.view.isGameOver());
        assertTrue(g.shownText().contains("长度: " + fresh.getLength()));

        // the interstitial shows at every third result panel (limit 2), through the ad stand-in
        assertNull(ShadowDialog.getLatestDialog());
        g.clearField();
        crash(g);
        // This third result panel shows the ad dialog and resets ad_unshow_count to 0.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertNotNull(ad);
        assertTrue(ad.isShowing());
        assertEquals(0, SessionPrefs.getInstance().getInt("ad_unshow_count", -1));
    }

    /** Lays an AI across the player's path and runs frames until the round ends. */
    private static void crash(GameTestSupport g) {
        SnakeInfo self = g.self();
        // The shield is zeroed first so the collision counts.
        self.snakeStatus.superFrameCount = 0;
        SnakeInfo ai = g.aiManager().snakeAis.get(0);
        ai.snakeStatus.isAlive = true;
        PointInfo head = self.bodyInfo.getHeadPoint();
        // The AI is placed three body widths ahead along cur_direction, using its cosine and sine.
        float ahead = 3 * self.bodyInfo.bodyGlWith;
        GameTestSupport.layAcross(ai, head.x + ahead * (float) Math.cos(self.moveInfo.cur_direction),
                head.y + ahead * (float) Math.sin(self.moveInfo.cur_direction));
        for (int i = 0; i < 30 && !g.view.isGameOver(); i++) {
            g.frames(1);
        }
        // The AI is switched back off so it cannot affect later steps of the calling test.
        ai.snakeStatus.isAlive = false;
        assertTrue(g.view.isGameOver());
    }

    @Test
    public void pauseResumeAndBackTwice() {
        GameTestSupport g = new GameTestSupport(2);
        g.view.remainSecond = 100;
        g.controller.pause();
        // Pausing drops the timer and keeps the remaining 100 seconds in GameTypeUtil. Resume
        // creates a new timer, and the HUD shows 100 s as 01:40.
        assertNull(ReflectionHelpers.getField(g.view, "timer"));
        assertEquals(100, GameTypeUtil.getRemainTime());
        g.controller.resume();
        GameTestSupport.idle();
        assertNotNull(ReflectionHelpers.getField(g.view, "timer"));
        assertTrue(g.shownText(), g.shownText().contains("01:40"));

        // The first back press only shows a toast; the second finishes the activity.
        g.activity.onBackPressed();
        assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
        assertFalse(g.activity.isFinishing());
        g.activity.onBackPressed();
        assertTrue(g.activity.isFinishing());
    }

    @Test
    public void anEndlessRoundsExitIsReportedAsEndless() {
        GameTestSupport g = new GameTestSupport(1);
        ShadowLog.clear();
        g.activity.exitGame();
        // Logs under tag 999 are scanned for the exit report with type 2 and value 3.
        assertTrue(ShadowLog.getLogsForTag("999").stream().anyMatch(l -> l.msg.endsWith("report type=2 value=3")));
    }

    @Test
    public void aNewDayOffersTheConfigsRelivePackNotYesterdaysOrder() {
        // The config offers one apple pack with goods_id 7 and lists 7 in the relive popup order.
        AppleInfo pack = new AppleInfo();
        pack.goods_id = 7;
        com.talvavia.snake.config.Config config = new com.talvavia.snake.config.Config();
        config.orderConfig = new OrderConfig();
        config.orderConfig.appleInfos.add(pack);
        config.orderConfig.aliveLifePopupOrderList.add(7);
        AccountManager.getInstance().setConfig(config);
        // yesterday's order offered nothing
        PrefUtil pref = PrefUtil.getInstance();
        // A stored order of -1 and past dates make today a new day on which nothing was offered
        // before.
        pref.setString("alive_life_popup_order", "-1");
        pref.setString("alive_life_popup_order_date", "2000-01-01");
        pref.setString("relive_life_pack_date", "2000-01-01");

        ReliveOrderHelper.showReliveIfNeeded(Robolectric.buildActivity(Activity.class).setup().get());
        // The config is cleared at once so later tests do not see it; the dialog shown before that
        // is still the latest.
        AccountManager.getInstance().setConfig(null);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
