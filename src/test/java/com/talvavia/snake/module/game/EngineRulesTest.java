/*
 * Runs the game engine frame by frame through GameTestSupport on a landscape 640×360dp screen, and
 * checks its rules by placing snakes by hand. Each test builds a game of type 1 and clears the
 * field. It then sets the points, directions or speeds of the player or an AI directly before
 * stepping frames. aimAiAtSelf serves the kill test: it gives the first AI a fresh status, lines
 * its body up at smaller y than a point on the player's body, and heads it toward that point.
 */
package com.talvavia.snake.module.game;

import com.talvavia.snake.module.game.snake.GameConfig;
import com.talvavia.snake.module.game.snake.PointInfo;
import com.talvavia.snake.module.game.snake.SnakeInfo;
import com.talvavia.snake.module.game.snake.SnakeStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The rules under the game: kills, the shield, speed-up drops and AI respawn, frame by frame.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class EngineRulesTest {

    /** Points an AI's head at the player's body, a few body widths away. */
    private static SnakeInfo aimAiAtSelf(GameTestSupport g) {
        SnakeInfo self = g.self();
        SnakeInfo ai = g.aiManager().snakeAis.get(0);
        ai.snakeStatus = new SnakeStatus();
        // The target is the first point of the player's third node, since each node spans
        // PER_NODE_POINT_COUNT points. The test expects the AI, not the player, to die from this
        // contact.
        PointInfo target = self.bodyInfo.pointArray.get(2 * GameConfig.PER_NODE_POINT_COUNT);
        float r = self.bodyInfo.bodyGlWith;
        for (int i = 0; i < ai.bodyInfo.pointArray.size(); i++) {
            PointInfo p = ai.bodyInfo.pointArray.get(i);
            p.x = target.x;
            // Each point sits 3 body widths before the target plus a tenth of a width per index,
            // so the head (index 0) is closest. Example with r = 10: y - 30, y - 31, y - 32, and
            // so on.
            p.y = target.y - 3 * r - i * r * 0.1f;
        }
        // π/2 points the AI along +y, toward the target above its head.
        ai.moveInfo.cur_direction = ai.moveInfo.target_rad = (float) (Math.PI / 2);
        return ai;
    }

    @Test
    public void aiHittingThePlayerDiesLeavesWrecksAndCountsAKill() {
        GameTestSupport g = new GameTestSupport(1);
        g.clearField();
        SnakeInfo self = g.self();
        self.moveInfo.target_rad = self.moveInfo.cur_direction = 0;
        self.snakeStatus.speedRate = 0; // hold the player still
        SnakeInfo ai = aimAiAtSelf(g);
        int aiNodes = ai.bodyInfo.getBodyCount();
        // Runs at most 30 frames and stops as soon as the AI dies, so a missed collision fails the
        // assert rather than looping forever.
        for (int i = 0; i < 30 && ai.snakeStatus.isAlive; i++) {
            g.frames(1);
        }
        assertFalse(ai.snakeStatus.isAlive);
        assertTrue(self.snakeStatus.isAlive);
        assertEquals(1, self.snakeStatus.getSafeKillNum());
        // One wreck is left per AI node.
        assertEquals(aiNodes, g.extraFactory().getExtraCount());
        assertTrue(g.shownText().contains("击杀: 1"));

        // the player eats the wrecks: each is worth three foods, two make a node
        int nodes = self.bodyInfo.getBodyCount();
        // Example: an AI of 5 nodes leaves 5 wrecks, and integer division gives 5 / 2 = 2 new
        // nodes for the player.
        for (int i = 0; i < aiNodes; i++) {
            PointInfo wreck = ai.bodyInfo.pointArray.get(i * GameConfig.PER_NODE_POINT_COUNT);
            self.bodyInfo.getHeadPoint().x = wreck.x;
            self.bodyInfo.getHeadPoint().y = wreck.y;
            g.frames(1);
        }
        assertEquals(0, g.extraFactory().getExtraCount());
        assertEquals(nodes + aiNodes / 2, self.bodyInfo.getBodyCount());

        // a kill count changed behind the check is not trusted
        ReflectionHelpers.setField(self.snakeStatus, "killNum", 9);
        assertEquals(0, self.snakeStatus.getSafeKillNum());
    }

    @Test
    public void shieldKeepsThePlayerAliveUntilItRunsOut() {
        GameTestSupport g = new GameTestSupport(1);
        g.clearField();
        SnakeInfo self = g.self();
        // A new player starts with its shield frames already counting.
        assertTrue(self.snakeStatus.superFrameCount > 0);
        SnakeInfo ai = g.aiManager().snakeAis.get(0);
        ai.snakeStatus.isAlive = true;
        PointInfo head = self.bodyInfo.getHeadPoint();
        // The AI lies across a point two body widths from the player's head along x, held still
        // with speed 0.
        GameTestSupport.layAcross(ai, head.x - 2 * self.bodyInfo.bodyGlWith, head.y);
        ai.snakeStatus.speedRate = 0;
        // With 20 shield frames, 19 frames leave one, and the protection marker is still placed (x
        // above -100).
        self.snakeStatus.superFrameCount = 20;
        g.frames(19);
        assertFalse(g.view.isGameOver());
        assertTrue(self.protectionPoint.x > -100);
        // back onto the AI's body once the shield is gone
        self.moveInfo.target_rad = self.moveInfo.cur_direction = 0;
        head = self.bodyInfo.getHeadPoint();
        GameTestSupport.layAcross(ai, head.x, head.y);
        ai.snakeStatus.speedRate = 0;
        // Two more frames use the last shield frame. The counter reaches 0, the marker moves away
        // (x below -100) and the round ends.
        g.frames(2);
        assertEquals(0, self.snakeStatus.superFrameCount);
        assertTrue(self.protectionPoint.x < -100);
        assertTrue(g.view.isGameOver());
    }

    @Test
    public void speedUpDropsNodeThenFoodAndStopsAtFiveNodes() {
        GameTestSupport g = new GameTestSupport(1);
        g.clearField();
        SnakeInfo self = g.self();
        // A fresh snake has 5 nodes; one more gives 6, one above the count at which speed-up
        // stops.
        self.bodyInfo.addNode();
        g.view.speedUp();
        assertEquals(2, self.snakeStatus.speedRate);
        // The first drop point, after FRAMES_COUNT_FOR_DROP_FOOD + 1 frames, takes the body from 6
        // to 5 nodes and leaves no food. The second drop point leaves one extra.
        g.frames(GameConfig.FRAMES_COUNT_FOR_DROP_FOOD + 1);
        assertEquals(5, self.bodyInfo.getBodyCount());
        assertEquals(0, g.extraFactory().getExtraCount());
        g.frames(GameConfig.FRAMES_COUNT_FOR_DROP_FOOD + 1);
        assertEquals(1, g.extraFactory().getExtraCount());
        // five more drops use up the food; the next drop point slows the snake at five nodes
        g.frames(6 * (GameConfig.FRAMES_COUNT_FOR_DROP_FOOD + 1));
        // 6 is the earlier single extra plus five more, while the body stays at 5 nodes.
        assertEquals(6, g.extraFactory().getExtraCount());
        assertEquals(5, self.bodyInfo.getBodyCount());
        assertEquals(1, self.snakeStatus.speedRate);
    }

    @Test
    public void deadAiRespawnsAfterReviveFrames() {
        GameTestSupport g = new GameTestSupport(1);
        g.clearField();
        // AI index 3 gets a fresh status before dying, so no earlier state affects its revive
        // countdown.
        SnakeInfo ai = g.aiManager().snakeAis.get(3);
        ai.snakeStatus = new SnakeStatus();
        ai.doDie();
        // After REVIVE_FRAME - 1 frames the AI is still dead. The next frame revives the same
        // SnakeInfo instance, with at least 5 nodes.
        g.frames(SnakeStatus.REVIVE_FRAME - 1);
        assertFalse(ai.snakeStatus.isAlive);
        g.frames(1);
        assertSame(ai, g.aiManager().snakeAis.get(3));
        assertTrue(ai.snakeStatus.isAlive);
        assertTrue(ai.bodyInfo.getBodyCount() >= 5);
    }
}
