/*
 * Keeps one snake's waypoints and a z value for each node. moveBody recycles tail waypoints to the
 * front, so the list length stays fixed, while addNode and removeNode change it by one node's
 * worth and keep bodyCount and zOrderArray in step. initBodyPoints must run first, and zOrderArray
 * needs an entry for every node index that refreshVertexArray reads.
 */
package com.talvavia.snake.module.game.snake;

import com.talvavia.snake.module.game.skin.SkinInfo;
import com.talvavia.snake.module.game.util.CoordUtil;

import java.util.ArrayList;

/**
 * 蛇身路点：pointArray[0]为头，每PER_NODE_POINT_COUNT个路点为一节身体。
 * 移动时在头部前方插入新路点、回收尾部路点。
 */
public class BodyInfo {

    private SnakeInfo snakeInfo;

    public float bodyGlWith = CoordUtil.screenSize2GLSize(GameConfig.DEFAULT_BODY_RADIUS); // 身体半宽(GL)
    public float initX;
    public float initY;
    public ArrayList<PointInfo> pointArray = new ArrayList<>();

    private int bodyCount;
    private ArrayList<Integer> zOrderArray = new ArrayList<>();
    private int zIndex = 0;

    public BodyInfo(SnakeInfo snakeInfo) {
        this.snakeInfo = snakeInfo;
    }

    public void initBodyPoints(ArrayList<PointInfo> points) {
        pointArray = points;
        // Integer division drops any leftover points: 40 points at 8 per node give 5 nodes.
        bodyCount = points.size() / GameConfig.PER_NODE_POINT_COUNT;
        initX = points.get(0).x;
        initY = points.get(0).y;
    }

    public int getBodyCount() {
        return bodyCount;
    }

    /**
     * 按实际路点数算出的节数，不受计数被改动影响
     */
    public int getSafeBodyCount() {
        return Math.min(bodyCount, pointArray.size() / GameConfig.PER_NODE_POINT_COUNT);
    }

    public PointInfo getHeadPoint() {
        return pointArray.get(0);
    }

    public PointInfo getTailPoint() {
        return pointArray.get(pointArray.size() - 1);
    }

    /**
     * 第二个路点指向头部的角度
     */
    public float getFirstTwoPointAngle() {
        if (pointArray.size() < 2) {
            return snakeInfo.moveInfo.cur_direction;
        }
        PointInfo p0 = pointArray.get(0);
        PointInfo p1 = pointArray.get(1);
        // Two points in the same place would give atan2(0, 0) = 0, so the stored direction is used
        // instead.
        if (p0.x == p1.x && p0.y == p1.y) {
            return p0.direction;
        }
        return (float) Math.atan2(p0.y - p1.y, p0.x - p1.x);
    }

    /**
     * 头部沿(dx,dy)前进rate步，每步尾部路点移到头部前方
     */
    public void moveBody(float dx, float dy, int rate, float direction) {
        // Each step builds on the new head: with rate 2 and dx 0.1 from (0, 0), the new heads are
        // (0.1, 0) and then (0.2, 0). Reusing the tail object avoids allocating.
        for (int i = 0; i < rate; i++) {
            PointInfo head = pointArray.get(0);
            PointInfo p = pointArray.remove(pointArray.size() - 1);
            p.x = head.x + dx;
            p.y = head.y + dy;
            p.direction = direction;
            pointArray.add(0, p);
        }
    }

    public void addNode() {
        // All new waypoints are stacked on the tail's position and heading until moveBody recycles
        // them to the head.
        PointInfo tail = getTailPoint();
        for (int i = 0; i < GameConfig.PER_NODE_POINT_COUNT; i++) {
            PointInfo p = new PointInfo();
            p.setPointsByDirection(bodyGlWith, tail.x, tail.y, tail.direction);
            p.snakeInfo = snakeInfo;
            pointArray.add(p);
        }
        bodyCount++;
        addZorder();
    }

    public void removeNode() {
        // The body never shrinks below one node.
        if (bodyCount <= 1) {
            return;
        }
        for (int i = 0; i < GameConfig.PER_NODE_POINT_COUNT; i++) {
            pointArray.remove(pointArray.size() - 1);
        }
        bodyCount--;
        zOrderArray.remove(zOrderArray.size() - 1);
        // Steps zIndex back by one with wrap-around: adding count − 1 avoids a negative modulo, so
        // with a count of 3 an index of 0 becomes 2.
        zIndex = (zIndex + getTypeCount() - 1) % getTypeCount();
    }

    public void clearZorder() {
        zOrderArray.clear();
        zIndex = 0;
    }

    /**
     * 身体贴图按皮肤的身体图片循环
     */
    public void addZorder() {
        zOrderArray.add(SkinInfo.bodyZIndexArray[zIndex]);
        zIndex = (zIndex + 1) % getTypeCount();
    }

    private int getTypeCount() {
        // The count is at least 1, so the modulo never divides by zero.
        return Math.max(1, Math.min(snakeInfo.skinInfo.bodyTypeCount, SkinInfo.bodyZIndexArray.length));
    }

    /**
     * 从尾到颈写入身体矩形（头部节点另画），靠近头部的在上层
     */
    public void refreshVertexArray(float[] vertexArray, int offset) {
        int step = GameConfig.PER_NODE_POINT_COUNT;
        int index = offset;
        // Node 0 is skipped, so bodyCount − 1 rectangles are written and the array needs that many
        // times 18 floats from offset.
        for (int i = bodyCount - 1; i >= 1; i--) {
            PointInfo p = pointArray.get(i * step);
            BaseVertexInfo.updateVertexByDirection(vertexArray, index, p.x, p.y, bodyGlWith, bodyGlWith, p.direction, zOrderArray.get(i));
            index += 18;
        }
    }

    /**
     * 把每节的中心点放入碰撞网格
     */
    public void refreshMesh(MeshUtil meshUtil) {
        int step = GameConfig.PER_NODE_POINT_COUNT;
        // Unlike the vertex array, this includes node 0.
        for (int i = 0; i < bodyCount; i++) {
            meshUtil.addBody(pointArray.get(i * step));
        }
    }
}
