/*
 * Keeps speed-drop and wreck pellets in per-skin lists capped at the newest 400 and draws each
 * list as one MultiNode batch with that skin's extra textures. addDrop and addWrecks add pellets;
 * initExtraMesh purges eaten ones and registers the rest with the MeshUtil collision grid;
 * drawExtra, on the GL thread, uploads and draws them. reset empties the lists but keeps the nodes
 * and their textures.
 */
package com.talvavia.snake.module.game.food;

import com.talvavia.snake.module.game.main.MultiNode;
import com.talvavia.snake.module.game.skin.SkinInfo;
import com.talvavia.snake.module.game.snake.BaseVertexInfo;
import com.talvavia.snake.module.game.snake.GameConfig;
import com.talvavia.snake.module.game.snake.MeshUtil;
import com.talvavia.snake.module.game.snake.PointInfo;
import com.talvavia.snake.module.game.snake.SnakeInfo;
import com.talvavia.snake.module.game.util.CoordUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 道具：加速掉落的食物和死亡蛇的残骸，按皮肤分组绘制
 */
public class ExtraFactory {

    private static final int MAX_PER_SKIN = 400;

    private MeshUtil meshUtil;

    /**
     * LinkedHashMap, so skins iterate and draw in the order they first received a pellet.
     */
    private LinkedHashMap<SkinInfo, ExtraInfo> extraMap = new LinkedHashMap<>();

    /**
     * Pellet side length in GL units: 1.2 times the default body radius.
     */
    private float extraSize = CoordUtil.screenSize2GLSize(GameConfig.DEFAULT_BODY_RADIUS) * 1.2f;

    static class ExtraInfo {
        MultiNode node;
        ArrayList<FoodInfo> foodInfos = new ArrayList<>();
    }

    public ExtraFactory(MeshUtil meshUtil) {
        this.meshUtil = meshUtil;
    }

    private ArrayList<FoodInfo> getList(SkinInfo skinInfo) {
        ExtraInfo extraInfo = extraMap.get(skinInfo);
        if (extraInfo == null) {
            extraInfo = new ExtraInfo();
            extraMap.put(skinInfo, extraInfo);
        }
        return extraInfo.foodInfos;
    }

    /**
     * When a skin's list is full the oldest pellet is dropped first, so the list never exceeds
     * MAX_PER_SKIN and its node never has to grow.
     */
    private void add(SkinInfo skinInfo, FoodInfo foodInfo) {
        ArrayList<FoodInfo> list = getList(skinInfo);
        if (list.size() >= MAX_PER_SKIN) {
            list.remove(0);
        }
        list.add(foodInfo);
    }

    /**
     * 加速时在尾部掉落一个食物
     */
    public void addDrop(SnakeInfo snakeInfo, float x, float y) {
        FoodInfo foodInfo = new FoodInfo(x, y, FoodInfo.TYPE_DROP);
        // Uses the texture just after the wreck textures: with 3 wreck types, zorder 4.
        foodInfo.zorder = snakeInfo.skinInfo.getWreckTypeCount() + 1;
        add(snakeInfo.skinInfo, foodInfo);
    }

    /**
     * 蛇死亡时每节身体变成一块残骸
     */
    public void addWrecks(SnakeInfo snakeInfo) {
        // At least 1, so the modulo below never divides by zero.
        int wreckTypeCount = Math.max(1, snakeInfo.skinInfo.getWreckTypeCount());
        int step = GameConfig.PER_NODE_POINT_COUNT;
        ArrayList<PointInfo> points = snakeInfo.bodyInfo.pointArray;
        // One wreck per PER_NODE_POINT_COUNT body points, starting at the first; with 3 wreck
        // types the wrecks get zorder 1, 2, 3, 1 and so on.
        for (int i = 0; i * step < points.size(); i++) {
            PointInfo p = points.get(i * step);
            FoodInfo foodInfo = new FoodInfo(p.x, p.y, FoodInfo.TYPE_WRECK);
            foodInfo.zorder = i % wreckTypeCount + 1;
            add(snakeInfo.skinInfo, foodInfo);
        }
    }

    public int getExtraCount() {
        int count = 0;
        for (ExtraInfo extraInfo : extraMap.values()) {
            count += extraInfo.foodInfos.size();
        }
        return count;
    }

    /**
     * 去掉被吃掉的，其余放入碰撞网格
     */
    public void initExtraMesh() {
        for (ExtraInfo extraInfo : extraMap.values()) {
            // An iterator allows removing eaten pellets during the walk.
            Iterator<FoodInfo> it = extraInfo.foodInfos.iterator();
            while (it.hasNext()) {
                FoodInfo foodInfo = it.next();
                if (foodInfo.isEaten) {
                    it.remove();
                } else {
                    meshUtil.addFood(foodInfo);
                }
            }
        }
    }

    public void drawExtra() {
        for (Map.Entry<SkinInfo, ExtraInfo> entry : extraMap.entrySet()) {
            ExtraInfo extraInfo = entry.getValue();
            // Made lazily here because MultiNode calls OpenGL and must be built on the GL thread.
            if (extraInfo.node == null) {
                extraInfo.node = new MultiNode(MAX_PER_SKIN);
                extraInfo.node.initTextures(entry.getKey().getExtraTextures());
            }
            int size = extraInfo.foodInfos.size();
            float[] vertexArray = extraInfo.node.getVertexArray(size);
            for (int i = 0; i < size; i++) {
                FoodInfo foodInfo = extraInfo.foodInfos.get(i);
                // Each quad takes 18 floats, six vertices of x, y, z, so pellet i starts at i*18.
                BaseVertexInfo.updateVertexBySize(vertexArray, i * 18, foodInfo.x, foodInfo.y, extraSize, extraSize, foodInfo.zorder);
            }
            extraInfo.node.refreshVertexBuffer();
            extraInfo.node.drawSelf();
        }
    }

    public void reset() {
        for (ExtraInfo extraInfo : extraMap.values()) {
            extraInfo.foodInfos.clear();
        }
    }
}
