/*
 * Owns every flying food. It creates them at random points, extends each one's path buffer once
 * per turn, and copies buffered positions into each food's OFoodInfo for drawing and collision.
 * mPointArray holds the same OFoodInfo objects as mMovingArray, in the same order, so getTurnFoods
 * can return it after updating positions in place. drawSelf writes vertices for every food into
 * one OMultiNode that uses a single texture.
 */
package com.talvavia.snake.online.main.food;

import android.graphics.Bitmap;

import com.talvavia.snake.R;
import com.talvavia.snake.helper.config.SkinLoadUtil;
import com.talvavia.snake.module.game.util.ResUtil;
import com.talvavia.snake.module.manager.ConfigManager;
import com.talvavia.snake.online.main.controller.OGameConfig;
import com.talvavia.snake.online.main.game.OPointInfo;
import com.talvavia.snake.online.main.main.OBaseVertexInfo;
import com.talvavia.snake.online.main.main.OMultiNode;

import java.util.ArrayList;

public class MovingFactory {
    private double radius;

    public ArrayList<MovingFood> mMovingArray = new ArrayList<>();
    public ArrayList<OFoodInfo> mPointArray = new ArrayList<>();

    private OMultiNode node = new OMultiNode(20);

    public MovingFactory() {
        Object[] textures = new Object[1];
        // Uses the configured remote icon when it loads, and the bundled drawable otherwise.
        Bitmap bitmap = SkinLoadUtil.getBitmapByUrl(ConfigManager.getInstance().mConfigInfo.fly_food_url);
        if (bitmap == null) {
            // 使用本地
            bitmap = ResUtil.getBitmapFromRes(R.drawable.online_fly_food_icon);
        }
        textures[0] = bitmap;

        // Flying foods are drawn at five times the normal food radius.
        radius = OGameConfig.food_radius * 5;

        node.initTextures(textures);
    }

    // 根据seed初始化飞行数据
    public void initFoodsBySeed() {

        // With one group, all ol_fly_food_init_count foods get zorder 1.
        int group = 1;
        int group_food_count = OGameConfig.ol_fly_food_init_count / group;
        for (int i=0;i<group;i++) {
            int zorder = i + 1;
            ArrayList<MovingFood> curMovingArray = initFoodPoints(group_food_count, zorder);
            mMovingArray.addAll(curMovingArray);
        }
    }

    // 快照功能：初始化根据快照数据
     public void initBySnapshot(ArrayList<MovingFood> movingFoods) {
        // Both lists are rebuilt together so that mPointArray keeps holding each food's foodInfo
        // in matching order.
        mMovingArray.clear();
        mMovingArray.addAll(movingFoods);

        mPointArray.clear();
        for (MovingFood movingFood : movingFoods) {
            mPointArray.add(movingFood.foodInfo);
        }
    }

    /**
     * Runs once per turn; without the new segment, getCurRenderPoint keeps returning the last
     * point of the previous turn and the food stops there.
     */
    public void addBuffer(int addTurnNum) {
        int size = mMovingArray.size();
        for (int i=0;i<size;i++) {
            MovingFood movingFood = mMovingArray.get(i);
            movingFood.addBuffer(addTurnNum);
        }
    }

    /** 根据renderIndex更新位置 */
    public void updatePosition(int curRenderIndex) {
        int size = mMovingArray.size();
        for (int i=0;i<size;i++) {
            MovingFood movingFood = mMovingArray.get(i);

            OFoodInfo itemFoodInfo = movingFood.foodInfo;

            // Foods in any other state keep their last x and y.
            if (itemFoodInfo.isNormal()) {

                OPointInfo nextRenderPointInfo = movingFood.bufferInfo.getCurRenderPoint(curRenderIndex);

                itemFoodInfo.x = nextRenderPointInfo.x;
                itemFoodInfo.y = nextRenderPointInfo.y;
            }
        }
    }

    /**
     * Unlike updatePosition, this moves every food, whatever its status, to the end of its
     * buffered turn. It returns the shared mPointArray itself, not a copy.
     */
    public ArrayList<OFoodInfo> getTurnFoods() {
        int size = mMovingArray.size();
        for (int i=0;i<size;i++) {
            MovingFood movingFood = mMovingArray.get(i);
            OFoodInfo itemFoodInfo = movingFood.foodInfo;

            OPointInfo nextRenderPointInfo = movingFood.bufferInfo.getLastBufferPoint();

            itemFoodInfo.x = nextRenderPointInfo.x;
            itemFoodInfo.y = nextRenderPointInfo.y;
        }

        return mPointArray;
    }

    public void refreshFoodAfterCollision() {
        int size = mMovingArray.size();

        for (int i=0;i<size;i++) {
            MovingFood movingFood = mMovingArray.get(i);
            movingFood.setStatusAfterCollision();
        }
    }

    public void drawSelf() {
        // The node's array is requested at the current food count before it is filled.
        float[] moving_vertexArray = node.getVertexArray(mMovingArray.size());
        refreshVertexArray(moving_vertexArray);
        node.refreshVertexBuffer();
        node.drawSelf();
    }

    private void refreshVertexArray(float[] destArray) {
        int size = mMovingArray.size();
        int vindex = 0;
        for (int i=0;i<size;i++) {
            MovingFood movingFood = mMovingArray.get(i);
            OFoodInfo itemFoodInfo = movingFood.foodInfo;
            double foodRadius = movingFood.r;
            double x = itemFoodInfo.x;
            double y = itemFoodInfo.y;

            // Animating foods are drawn at the animation's position rather than their path
            // position.
            if (itemFoodInfo.isAniming()) {
                x = itemFoodInfo.getAnimX();
                y = itemFoodInfo.getAnimY();
            }
            float zorder = itemFoodInfo.zorder;
            OBaseVertexInfo.updateVertexBySize(destArray, vindex, x, y, foodRadius, foodRadius, zorder);

            // Each food takes 18 floats, the same stride ODropInfo uses.
            vindex += 18;
        }
    }

    private ArrayList<MovingFood> initFoodPoints(int itemCount, int zorder) {
        ArrayList<MovingFood> movingFoods = new ArrayList<>();

        for (int i=0;i<itemCount;i++) {
            MovingFood item = new MovingFood(radius, zorder);
            movingFoods.add(item);
            mPointArray.add(item.foodInfo);
        }

        return movingFoods;
    }

}
