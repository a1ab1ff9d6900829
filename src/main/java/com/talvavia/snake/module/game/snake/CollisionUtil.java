/*
 * Checks one snake's head per call against the map border, nearby food and nearby bodies, using
 * the mesh already filled for this frame. The order is border, then eating, then body hits, so a
 * snake can eat in the same frame it hits a body, but not in a frame where it leaves the map.
 * Deaths and eating are reported through the callback.
 */
package com.talvavia.snake.module.game.snake;

import com.talvavia.snake.module.game.SnakeSurfaceView;
import com.talvavia.snake.module.game.food.ExtraFactory;
import com.talvavia.snake.module.game.food.FoodFactory;
import com.talvavia.snake.module.game.food.FoodInfo;

import java.util.ArrayList;

/**
 * 碰撞检测：头部吃食物/掉落物/残骸，撞到别的蛇身体或地图边界则死亡
 */
public class CollisionUtil {

    private MeshUtil meshUtil;
    private ExtraFactory extraFactory;
    private SnakeSurfaceView.GameStatusCallback callback;

    /**
     * Scratch lists reused on every call; collectNear clears them first.
     */
    private ArrayList<PointInfo> nearBodies = new ArrayList<>();
    private ArrayList<FoodInfo> nearFoods = new ArrayList<>();

    public CollisionUtil(MeshUtil meshUtil, ExtraFactory extraFactory, SnakeSurfaceView.GameStatusCallback callback) {
        this.meshUtil = meshUtil;
        this.extraFactory = extraFactory;
        this.callback = callback;
    }

    public void detectionSnake(SnakeInfo snakeInfo) {
        if (!snakeInfo.snakeStatus.isAlive) {
            return;
        }
        PointInfo head = snakeInfo.bodyInfo.getHeadPoint();
        float r = snakeInfo.bodyInfo.bodyGlWith;

        // 地图边界
        if (Math.abs(head.x) > GameConfig.getMapHalfWidth() || Math.abs(head.y) > GameConfig.getMapHalfHeight()) {
            // A border death has no killer, so no kill is credited.
            onSnakeDie(snakeInfo, null);
            return;
        }

        // Only the head's cell and its eight neighbours are searched.
        meshUtil.collectNear(head.x, head.y, nearBodies, nearFoods);

        // 吃食物
        float eatDis = r * 1.5f;
        // Eating uses a radius of 1.5 body half-widths and hitting uses 1.6; both are compared as
        // squares.
        boolean isEat = false;
        for (FoodInfo foodInfo : nearFoods) {
            if (foodInfo.isEaten || distance2(head.x, head.y, foodInfo.x, foodInfo.y) > eatDis * eatDis) {
                continue;
            }
            isEat = true;
            // Ordinary food is moved to a new random spot rather than removed. Other items are
            // flagged as eaten, so addFood leaves them out of the mesh from then on.
            if (foodInfo.type == FoodInfo.TYPE_FOOD) {
                FoodFactory.randomPlace(foodInfo);
                snakeInfo.doEatFood();
            } else {
                foodInfo.isEaten = true;
                if (foodInfo.type == FoodInfo.TYPE_WRECK) {
                    snakeInfo.doEatWreck();
                } else {
                    snakeInfo.doEatFood();
                }
            }
        }
        // Fires once per frame even when several items are eaten.
        if (isEat) {
            callback.onSnakeLengthChange(snakeInfo);
        }

        // 保护状态下不会撞死
        if (snakeInfo.snakeStatus.superFrameCount > 0) {
            // Protection skips only body hits; leaving the map still kills.
            return;
        }
        float hitDis = r * 1.6f;
        for (PointInfo pointInfo : nearBodies) {
            SnakeInfo other = pointInfo.snakeInfo;
            // Skips the snake's own points and any point with no owner or a dead owner.
            if (other == snakeInfo || other == null || !other.snakeStatus.isAlive) {
                continue;
            }
            if (distance2(head.x, head.y, pointInfo.x, pointInfo.y) < hitDis * hitDis) {
                onSnakeDie(snakeInfo, other);
                return;
            }
        }
    }

    /**
     * 玩家死亡结束本局；Ai死亡变成残骸，被玩家撞死时记一次击杀
     */
    private void onSnakeDie(SnakeInfo deadSnake, SnakeInfo killer) {
        // A player death only reports game over; its status is not changed here.
        if (deadSnake.isSnakeAi) {
            extraFactory.addWrecks(deadSnake);
            deadSnake.doDie();
            if (killer != null && !killer.isSnakeAi) {
                killer.addKillNum();
                callback.onKillAi();
            }
        } else {
            callback.onGameOver();
        }
    }

    private static float distance2(float x1, float y1, float x2, float y2) {
        return (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
    }
}
