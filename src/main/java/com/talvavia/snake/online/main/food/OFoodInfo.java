/*
 * Holds one food or wreck item: its position, depth, skin, type, a status (normal, animating or
 * dead) and a frame counter. setEndXY fixes a straight path from the current position to an end
 * point, which getAnimX and getAnimY then walk one step per frame.
 */
package com.talvavia.snake.online.main.food;

public class OFoodInfo {
    public static final int STATUS_NORMAL = 1;
    public static final int STATUS_ANIMING = 2;
    public static final int STATUS_DIE = 3;

    public static final int TYPE_FOOD = 1;
    public static final int TYPE_WRECK = 2;
    public static final int TYPE_DROP = 3;  //掉落的
    public static final int TYPE_MOVING = 4;  //移动的奖励

    //状态
    public int status = STATUS_NORMAL ;

    //动画帧数
    public int anim_frame_count = 10;

    //食物类型
    public int type = TYPE_FOOD;

    /**
     * The owners advance this by 3 per update while the item is not normal, and compare it with
     * anim_frame_count to decide when the item is recycled or relocated.
     */
    public int cur_anim_count = 0;

    //位置坐标
    public double x;
    public double y;
    public int zorder;

    //皮肤id
    public int skin_id;

    private double startX;
    private double startY;
    public double endX;
    public double endY;
    private double stepx;
    private double stepy;
    private int curStep;

    public OFoodInfo(){

    }

    public OFoodInfo(double x , double y){
        this.x = x;
        this.y = y;
    }

    public void setEndXY(double endx , double endy){
        startX = x;
        startY = y;
        endX = endx;
        endY = endy;

        // The path is split into anim_frame_count equal steps, so the frame count must be set
        // before this call; from (0, 0) to (10, 5) with 10 frames, each step is (1, 0.5).
        stepx = (endX - startX) / anim_frame_count;
        stepy = (endY - startY) / anim_frame_count;
        curStep = 0;
    }

    public boolean isNormal(){
        return status == STATUS_NORMAL;
    }

    public boolean isDie(){
        return status == STATUS_DIE;
    }

    public boolean isAniming(){
        return status == STATUS_ANIMING;
    }

    /**
     * Call before getAnimY, since only this method advances curStep. It stops moving once curStep
     * reaches anim_frame_count.
     */
    public double getAnimX(){
        // After the last step x stays at the end point, and getAnimY keeps computing y from that
        // same final step.
        if(curStep >= anim_frame_count){
            return x;
        }
        curStep++;
        x = startX + curStep * stepx;
        return x;
    }

    public double getAnimY(){
        y = startY + curStep * stepy;
        return y;
    }

    public boolean isWreck(){
        return type == TYPE_WRECK;
    }

    public boolean isMovingFood(){
        return type == TYPE_MOVING;
    }
}
