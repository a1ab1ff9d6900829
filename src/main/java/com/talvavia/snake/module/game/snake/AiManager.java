/*
 * Runs the AI snakes of an offline round: each frame it steers, moves and adds every living AI to
 * the collision mesh, draws all of them, and checks each for collisions. Dead AIs count frames and
 * are then rebuilt in place, away from the player's head. The player's snake is kept for steering
 * and placement, and callers pass the current one to resetAis and checkAiAliveStatus to keep that
 * reference up to date.
 */
package com.talvavia.snake.module.game.snake;

import com.talvavia.snake.module.game.food.ExtraFactory;
import com.talvavia.snake.module.game.main.MultiNode;

import java.util.ArrayList;
import java.util.Random;

/**
 * 20条Ai蛇：移动、躲避边界和玩家身体、死亡后REVIVE_FRAME帧复活
 */
public class AiManager {

    private static Random random = new Random();

    public ArrayList<SnakeInfo> snakeAis;

    private SnakeInfo selfSnake;

    public AiManager(SnakeInfo selfSnake) {
        this.selfSnake = selfSnake;
        snakeAis = SnakeFactory.createSnakes(selfSnake, null);
    }

    /**
     * 新一局：重新生成Ai，复用原来的绘制节点
     */
    public void resetAis(SnakeInfo selfSnake) {
        this.selfSnake = selfSnake;
        ArrayList<MultiNode> nodes = new ArrayList<>();
        for (SnakeInfo ai : snakeAis) {
            nodes.add(ai.bodyNode);
        }
        snakeAis = SnakeFactory.createSnakes(selfSnake, nodes);
    }

    /**
     * 死亡的Ai计数REVIVE_FRAME帧后在远离玩家处复活（同一对象，排行榜列表不变）
     */
    public void checkAiAliveStatus(SnakeInfo selfSnake) {
        this.selfSnake = selfSnake;
        for (SnakeInfo ai : snakeAis) {
            SnakeStatus status = ai.snakeStatus;
            if (status.isAlive) {
                continue;
            }
            // The first call after a death starts the count, and every later call adds one.
            // needRevive stays set until reviveAi swaps in a fresh status.
            if (!status.isReviving) {
                status.isReviving = true;
                status.reviveFrameCount = 0;
            }
            status.reviveFrameCount++;
            if (status.reviveFrameCount >= SnakeStatus.REVIVE_FRAME) {
                status.needRevive = true;
            }
            if (status.needRevive) {
                reviveAi(ai);
            }
        }
    }

    private void reviveAi(SnakeInfo ai) {
        PointInfo selfHead = selfSnake.bodyInfo.getHeadPoint();
        float x = 0, y = 0;
        // Makes up to 20 random tries and keeps the first spot that is more than 1.5 camera
        // half-widths (or heights) from the player's head on either axis. If all 20 tries fail,
        // the last one is used anyway.
        for (int i = 0; i < 20; i++) {
            x = SnakeFactory.getRandomHeadX();
            y = SnakeFactory.getRandomHeadY();
            if (Math.abs(x - selfHead.x) > 1.5f * GameConfig.getMapHalfWidth() / GameConfig.MAP_WIDTH
                    || Math.abs(y - selfHead.y) > 1.5f * GameConfig.getMapHalfHeight() / GameConfig.MAP_HEIGHT) {
                break;
            }
        }
        // Fresh status, move and body objects clear the reviving flags. The SnakeInfo object
        // itself stays in the list.
        ai.snakeStatus = new SnakeStatus();
        ai.moveInfo = new MoveInfo();
        ai.bodyInfo = new BodyInfo(ai);
        // Passes a random node count from 5 to 14.
        ai.bodyInfo.initBodyPoints(SnakeFactory.getBodyPoints(ai, x, y, 5 + random.nextInt(10)));
        // Sets target and current heading to the same random angle in [0, 2π), so the snake does
        // not turn on its first frame.
        float direction = (float) (random.nextFloat() * Math.PI * 2);
        ai.moveInfo.cur_direction = direction;
        ai.moveInfo.target_rad = direction;
    }

    /**
     * The mesh is refreshed after the move, so collisions see this frame's positions. drawSelf
     * runs for dead AIs too.
     */
    public void doMoveAndDraw(MeshUtil meshUtil, ExtraFactory extraFactory) {
        for (SnakeInfo ai : snakeAis) {
            if (ai.snakeStatus.isAlive) {
                steer(ai);
                ai.doMove(extraFactory);
                ai.bodyInfo.refreshMesh(meshUtil);
            }
            ai.drawSelf();
        }
    }

    public void detAis(CollisionUtil collisionUtil) {
        for (SnakeInfo ai : snakeAis) {
            collisionUtil.detectionSnake(ai);
        }
    }

    /**
     * other的身体节点是否在ai前方视野内且距离小于warnDis
     */
    private static boolean isBodyAhead(SnakeInfo ai, SnakeInfo other, PointInfo head, float warnDis) {
        // A missing or dead snake never blocks the way.
        if (other == null || !other.snakeStatus.isAlive) {
            return false;
        }
        ArrayList<PointInfo> points = other.bodyInfo.pointArray;
        // Checks only the first waypoint of each node, at indices 0, 8, 16 and so on.
        for (int i = 0; i < points.size(); i += GameConfig.PER_NODE_POINT_COUNT) {
            PointInfo p = points.get(i);
            float dx = p.x - head.x;
            float dy = p.y - head.y;
            // Compares squared distances, so no square root is needed.
            if (dx * dx + dy * dy < warnDis * warnDis && ai.isPointVisual(p.x, p.y)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 靠近边界转向地图中心；前方看见别的蛇身体则转开；否则偶尔随机转向
     */
    private void steer(SnakeInfo ai) {
        PointInfo head = ai.bodyInfo.getHeadPoint();
        MoveInfo moveInfo = ai.moveInfo;
        // Beyond 85% of the half-size on either axis, it aims at the origin: a head at (5, 0)
        // gives atan2(0, -5) = π, which heads toward -x.
        if (Math.abs(head.x) > GameConfig.getMapHalfWidth() * 0.85f || Math.abs(head.y) > GameConfig.getMapHalfHeight() * 0.85f) {
            moveInfo.setTargetDirection((float) Math.atan2(-head.y, -head.x));
            return;
        }
        // The warning distance is six body half-widths.
        float warnDis = ai.bodyInfo.bodyGlWith * 6;
        if (isBodyAhead(ai, selfSnake, head, warnDis)) {
            // Sets the target a quarter turn counter-clockwise; MoveInfo limits how fast the snake
            // actually turns.
            moveInfo.setTargetDirection(moveInfo.cur_direction + (float) (Math.PI / 2));
            return;
        }
        // The player is checked first, and the first body found ahead decides the turn.
        for (SnakeInfo other : snakeAis) {
            if (other != ai && isBodyAhead(ai, other, head, warnDis)) {
                moveInfo.setTargetDirection(moveInfo.cur_direction + (float) (Math.PI / 2));
                return;
            }
        }
        // About 1% of frames pick a new target within ±π/2 of the current heading.
        if (random.nextFloat() < 0.01f) {
            moveInfo.setTargetDirection(moveInfo.cur_direction + (float) ((random.nextFloat() - 0.5f) * Math.PI));
        }
    }
}
