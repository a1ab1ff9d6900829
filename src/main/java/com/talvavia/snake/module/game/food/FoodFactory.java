/*
 * Owns a fixed set of 300 map pellets that are reused rather than recreated: each starts at a
 * random spot, reset re-scatters them all, and drawSelf draws them in one MultiNode batch over
 * eight textures. Construction calls OpenGL through MultiNode, so it needs a current GL context.
 */
package com.talvavia.snake.module.game.food;

import com.talvavia.snake.R;
import com.talvavia.snake.module.game.main.MultiNode;
import com.talvavia.snake.module.game.snake.BaseVertexInfo;
import com.talvavia.snake.module.game.snake.GameConfig;
import com.talvavia.snake.module.game.snake.MeshUtil;
import com.talvavia.snake.module.game.util.CoordUtil;

import java.util.ArrayList;
import java.util.Random;

/**
 * 地图上的系统食物：被吃掉后在随机位置重新出现
 */
public class FoodFactory {

    public static final int FOOD_COUNT = 300;

    private static Object[] foodResArray = new Object[]{
            R.drawable.skin_1_food, R.drawable.skin_2_food, R.drawable.skin_3_food, R.drawable.skin_4_food,
            R.drawable.skin_5_food, R.drawable.skin_6_food, R.drawable.skin_7_food, R.drawable.skin_8_food
    };

    private static Random random = new Random();

    public ArrayList<FoodInfo> foodInfos = new ArrayList<>();

    private MultiNode foodNode = new MultiNode(FOOD_COUNT);

    private float foodSize = CoordUtil.screenSize2GLSize(GameConfig.DEFAULT_BODY_RADIUS);

    public FoodFactory() {
        foodNode.initTextures(foodResArray);
        for (int i = 0; i < FOOD_COUNT; i++) {
            FoodInfo foodInfo = new FoodInfo(0, 0, FoodInfo.TYPE_FOOD);
            // Cycles the eight textures: pellet 0 gets zorder 1 and pellet 8 wraps back to 1.
            foodInfo.zorder = i % foodResArray.length + 1;
            randomPlace(foodInfo);
            foodInfos.add(foodInfo);
        }
    }

    /**
     * 放到地图内随机位置
     */
    public static void randomPlace(FoodInfo foodInfo) {
        // nextFloat is in [0,1), so each coordinate falls in [-95%, 95%) of the half extent; with
        // half width 1000, x lies in [-950, 950).
        float w = GameConfig.getMapHalfWidth() * 0.95f;
        float h = GameConfig.getMapHalfHeight() * 0.95f;
        foodInfo.x = (random.nextFloat() * 2 - 1) * w;
        foodInfo.y = (random.nextFloat() * 2 - 1) * h;
        // Clearing isEaten lets an eaten pellet be placed again.
        foodInfo.isEaten = false;
    }

    public void reset() {
        for (FoodInfo foodInfo : foodInfos) {
            randomPlace(foodInfo);
        }
    }

    public void initFoodMesh(MeshUtil meshUtil) {
        // Registers every pellet, eaten or not.
        for (FoodInfo foodInfo : foodInfos) {
            meshUtil.addFood(foodInfo);
        }
    }

    public void drawSelf() {
        int size = foodInfos.size();
        float[] vertexArray = foodNode.getVertexArray(size);
        for (int i = 0; i < size; i++) {
            FoodInfo foodInfo = foodInfos.get(i);
            // 18 floats per quad, as MultiNode expects.
            BaseVertexInfo.updateVertexBySize(vertexArray, i * 18, foodInfo.x, foodInfo.y, foodSize, foodSize, foodInfo.zorder);
        }
        foodNode.refreshVertexBuffer();
        foodNode.drawSelf();
    }
}
