/*
 * Represents one flying food: foodInfo holds its drawing and collision data, bufferInfo its
 * precomputed path, and startX/startY the point where the next turn's segment begins. addBuffer
 * chains segments end to start. A finished collision animation moves the start to a random point.
 */
package com.talvavia.snake.online.main.food;

import com.talvavia.snake.online.main.controller.PseudoUtil;
import com.talvavia.snake.online.main.game.OPointInfo;

/**
 * 泛游食物信息
 */
public class MovingFood {
    public double r;    // 半径
    public int turnNum;
    public OFoodInfo foodInfo;
    public BufferInfo bufferInfo;
    public double startX;
    public double startY;

    public MovingFood() {}

    public MovingFood(double r, int zorder) {
        this.foodInfo = new OFoodInfo();

        this.r = r;

        // foodInfo's first position and the buffer's path start come from separate random draws,
        // so they differ until the factory copies a buffered point in.
        double x = PseudoUtil.getRandomMovingX();
        double y = PseudoUtil.getRandomMovingY();

        foodInfo.x = x;
        foodInfo.y = y;

        foodInfo.zorder = zorder;
        // Flying foods use type 4, while new drops in ODropInfo use type 3.
        foodInfo.type = 4;

        bufferInfo = new BufferInfo();
        bufferInfo.addInitData();

        OPointInfo lastPoint = bufferInfo.getLastBufferPoint();
        startX = lastPoint.x;
        startY = lastPoint.y;
    }

    public void initBySnapshot(double x, double y, double r,
                               int zorder, int add_turn_num, double rad,
                               int food_status, int cur_anim_count) {
        this.foodInfo = new OFoodInfo();

        this.r = r;

        this.startX = x;
        this.startY = y;

        foodInfo.x = x;
        foodInfo.y = y;

        foodInfo.zorder = zorder;
        foodInfo.type = 4;

        foodInfo.status = food_status;
        foodInfo.cur_anim_count = cur_anim_count;

        bufferInfo = new BufferInfo();
        bufferInfo.addSnapshotInitData(add_turn_num, x, y);
        // The heading is restored after addSnapshotInitData so the next addBuffer continues in the
        // saved direction.
        bufferInfo.rad = rad;
    }

    public void addBuffer(int turnNum) {
        this.turnNum = turnNum;

        double curRad = bufferInfo.rad;
        // The old heading is read before doRecycle empties bufferPoints.
        bufferInfo.doRecycle();

        double changeRandomRad = BufferInfo.changeDir(startX, startY, r, curRad);
        bufferInfo.addTurnData(turnNum, startX, startY, changeRandomRad);

        OPointInfo lastPoint = bufferInfo.getLastBufferPoint();
        // The end of the new segment becomes the start of the next turn.
        startX = lastPoint.x;
        startY = lastPoint.y;
    }

    //被蛇碰撞后：根据状态进行修改
    public void setStatusAfterCollision(){
        if (foodInfo.isAniming()) {
            foodInfo.cur_anim_count += 3;
            // The animation advances 3 frames per call. Once past anim_frame_count, the food
            // returns to status 1 and its next segment begins at a new random point.
            if (foodInfo.cur_anim_count > foodInfo.anim_frame_count) {
                foodInfo.status = 1;

                startX = PseudoUtil.getRandomMovingX();
                startY = PseudoUtil.getRandomMovingY();
            }
        }
    }
}
