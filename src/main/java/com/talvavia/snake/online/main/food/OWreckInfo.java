/*
 * Manages the wreck items scattered when a snake breaks up, and reuses retired items through the
 * inherited pool. addWrecks places new wrecks around the snake's points. refreshVertexArray writes
 * each wreck into a caller-supplied vertex array. clearDieWreck counts down non-normal wrecks and
 * moves finished ones into the pool. Depths cycle through a range set by initZorder, and reset
 * empties both the live list and the pool.
 */
package com.talvavia.snake.online.main.food;

import com.talvavia.snake.online.main.controller.OGameConfig;
import com.talvavia.snake.online.main.controller.PseudoUtil;
import com.talvavia.snake.online.main.game.OCollision;
import com.talvavia.snake.online.main.game.OPointInfo;
import com.talvavia.snake.online.main.game.OSnakeInfo;
import com.talvavia.snake.online.main.main.OBaseVertexInfo;

import java.util.ArrayList;
import java.util.Iterator;

public class OWreckInfo extends  ORecyclePool {

    //惨案
    public ArrayList<OFoodInfo>OFoodInfos = new ArrayList<OFoodInfo>();

    private int startZorder = 1;
    private int endZorder = startZorder;

    public void initZorder(int wreckTypeCount){
        // With 3 wreck types the depth range becomes 1 to 3; until this is called, the range is
        // just 1.
        endZorder = startZorder + wreckTypeCount - 1;
    }

    public void reset(){
       OFoodInfos.clear();
        super.clear();
    }

    /**
     * 清除所有死亡的惨案
     */
    public void clearDieWreck(){
        Iterator<OFoodInfo> it = OFoodInfos.iterator();
        OFoodInfo foodInfo;
        while (it.hasNext()){
            foodInfo = it.next();
            // A newly created wreck has 5 frames, so it is recycled on the second call, when its
            // count reaches 6.
            if (!foodInfo.isNormal()){
                foodInfo.cur_anim_count += 3;
                if (foodInfo.cur_anim_count > foodInfo.anim_frame_count) {
                    push(foodInfo);
                    it.remove();
                    // Status goes back to NORMAL before reuse; addWrecks resets the counter.
                    foodInfo.status = OFoodInfo.STATUS_NORMAL;
                }
            }
        }
    }

    /**
     * 填入惨案数据
     */
    public void refreshVertexArray(float[]vertexArray , int vindex) {
        // vindex is the float offset where wrecks start, so the caller can place them after other
        // items; each wreck takes 18 floats.
        int size = OFoodInfos.size();
        double x , y;
        final double ur = OGameConfig.wreck_radius;
        for (int i = 0; i < size; i++) {
            OFoodInfo foodInfo = OFoodInfos.get(i);
            if (foodInfo.isDie()){
                // Dead wrecks still fill their slot, at (-100, -100), so later wrecks keep their
                // places in the array.
                x = y = -100;
            } else if (foodInfo.isAniming()) {
                x = foodInfo.getAnimX();
                y = foodInfo.getAnimY();

            } else {
                x = foodInfo.x;
                y = foodInfo.y;
            }

            int z = foodInfo.zorder;

            OBaseVertexInfo.updateVertexBySize(vertexArray , vindex , x , y , ur , ur , z);
            vindex += 18;
        }
    }


    public void addWreck(OFoodInfo foodInfo){
        OFoodInfos.add(foodInfo);
    }
    /**
     * 添加随机惨案
     */
    public void addWrecks(OSnakeInfo snakeInfo , ArrayList<OPointInfo> points){
        int len = snakeInfo.length;
        // The loop runs while addCount <= num, so num + 1 wrecks are added. For example, length
        // 100, rate 0.5 and food count 5 give 50 / 5 = 10, which means 11 wrecks.
        int temp = (int) (len * OGameConfig.ol_snake_wreck_rate);
        int num = temp / OGameConfig.ol_eat_wreck_increase_food_count;
        final double ur = OGameConfig.wreck_radius;
        int skinId = snakeInfo.skinInfo.skin_id;

        int z = startZorder;

        double x , y;
        int size = points.size();
        int addCount = 0;
        boolean isStartInc = false;
        int centerIndex = size / 2;
        int i = centerIndex;
        while (addCount <= num){
            OPointInfo pointInfo = points.get(i);
            x = pointInfo.x;
            y = pointInfo.y;

            x += (PseudoUtil.getRandomWreckF() - 0.5F) * ur * 4;
            y += (PseudoUtil.getRandomWreckF() - 0.5F) * ur * 4;

            //越界则对同一个点重新随机
            if (x < OCollision.leftBorder || x > OCollision.rightBorder || y > OCollision.topBorder || y < OCollision.bottomBorder) {
                // An out-of-bounds offset retries the same point with new random values and is not
                // counted.
                continue;
            }
            Object recycleObj = popFoodInfo();
            OFoodInfo foodInfo;
            if (recycleObj ==null){
                foodInfo = new OFoodInfo(x,y);
                foodInfo.type = OFoodInfo.TYPE_WRECK;
                foodInfo.anim_frame_count = 5;
            }else {
                // A reused object keeps its type and frame count; only the fields set below are
                // refreshed.
                foodInfo = (OFoodInfo)recycleObj;
            }


            foodInfo.x = x;
            foodInfo.y = y;

            foodInfo.zorder = z;
            foodInfo.status = OFoodInfo.STATUS_NORMAL;

            foodInfo.cur_anim_count = 0;

            foodInfo.skin_id = skinId;
            OFoodInfos.add(foodInfo);

            //惨案尝试深度
            z++;
            // Depth cycles from start to end, for example 1, 2, 3, 1 for three types.
            if (z > endZorder){
                z = startZorder;
            }

            addCount++;

            //从中间点向前取，越界后回到中间点反向取
            if (isStartInc){
                i++;
            } else {
                i--;
            }
            if (i < 0){
                isStartInc = true;
                i = centerIndex;
                continue;
            }
            if (i > size - 1){
                isStartInc = false;
                i = centerIndex;
            }
        }
    }
}
