/*
 * A spatial grid reused every frame: resetIndex empties the cells, addBody and addFood fill them,
 * and collectNear reads a 3×3 block of cells. The bounds and cell sizes are static, so every
 * instance shares the values last set by resetAll, which must run again whenever the map size
 * changes.
 */
package com.talvavia.snake.module.game.snake;

import com.talvavia.snake.module.game.food.FoodInfo;

import java.util.ArrayList;

/**
 * 16*16网格：每帧把身体节点、食物和掉落物放入所在格子，碰撞只查附近格子
 */
public class MeshUtil {

    private static final int COUNT = 16;
    private static float halfWidth = 1;
    private static float halfHeight = 1;
    private static float unitX = 2f / COUNT;
    private static float unitY = 2f / COUNT;

    private ArrayList<ArrayList<PointInfo>> bodyMesh = new ArrayList<>();
    private ArrayList<ArrayList<FoodInfo>> foodMesh = new ArrayList<>();

    public MeshUtil() {
        for (int i = 0; i < COUNT * COUNT; i++) {
            bodyMesh.add(new ArrayList<PointInfo>());
            foodMesh.add(new ArrayList<FoodInfo>());
        }
        // Sizes the cells from the current map before any use.
        resetAll();
    }

    /**
     * 由点得到所在格子序号，地图外的点归入边上的格子
     */
    public static int getMeshNum(float x, float y) {
        // Columns count from the left edge and rows from the top, because y grows upward. With
        // halfWidth 6 and unitX 0.75, x = 0 falls in column 8, and x = 6 gives 16, which is
        // clamped to 15.
        int m = clamp((int) ((halfWidth + x) / unitX));
        int n = clamp((int) ((halfHeight - y) / unitY));
        return n * COUNT + m;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v >= COUNT ? COUNT - 1 : v);
    }

    /**
     * 每帧开始时清空格子
     */
    public void resetIndex() {
        for (int i = 0; i < COUNT * COUNT; i++) {
            bodyMesh.get(i).clear();
            foodMesh.get(i).clear();
        }
    }

    /**
     * 新一局：按当前地图大小重新划分并清空
     */
    public void resetAll() {
        halfWidth = GameConfig.getMapHalfWidth();
        halfHeight = GameConfig.getMapHalfHeight();
        // For example, a half-width of 6 gives cells 12 / 16 = 0.75 wide.
        unitX = halfWidth * 2 / COUNT;
        unitY = halfHeight * 2 / COUNT;
        resetIndex();
    }

    public void addBody(PointInfo pointInfo) {
        bodyMesh.get(getMeshNum(pointInfo.x, pointInfo.y)).add(pointInfo);
    }

    public void addFood(FoodInfo foodInfo) {
        // Eaten items are left out, so collisions never see them.
        if (!foodInfo.isEaten) {
            foodMesh.get(getMeshNum(foodInfo.x, foodInfo.y)).add(foodInfo);
        }
    }

    /**
     * 收集(x,y)所在格及周围8格的身体节点和食物
     */
    public void collectNear(float x, float y, ArrayList<PointInfo> bodies, ArrayList<FoodInfo> foods) {
        // Reads up to nine cells, and fewer at the grid's edges.
        bodies.clear();
        foods.clear();
        int m0 = clamp((int) ((halfWidth + x) / unitX));
        int n0 = clamp((int) ((halfHeight - y) / unitY));
        for (int n = Math.max(0, n0 - 1); n <= Math.min(COUNT - 1, n0 + 1); n++) {
            for (int m = Math.max(0, m0 - 1); m <= Math.min(COUNT - 1, m0 + 1); m++) {
                bodies.addAll(bodyMesh.get(n * COUNT + m));
                foods.addAll(foodMesh.get(n * COUNT + m));
            }
        }
    }
}
