/*
 * Precomputes the path of one moving food as a list of points along a straight heading, each
 * tagged with the render index at which the food should be there. addTurnData (or addInitData at
 * start, addSnapshotInitData on restore) fills a turn's points. getCurRenderPoint reads them back
 * while rendering, and doRecycle moves them to recyclePoints so the next turn reuses the objects.
 * changeDir picks each turn's heading.
 */
package com.talvavia.snake.online.main.food;

import com.talvavia.snake.online.main.GameStatus;
import com.talvavia.snake.online.main.controller.OGameConfig;
import com.talvavia.snake.online.main.controller.PseudoUtil;
import com.talvavia.snake.online.main.game.OCollision;
import com.talvavia.snake.online.main.game.OPointInfo;

import java.util.ArrayList;

/**
 * 缓冲点信息
 *    负责填充缓冲点，回收缓冲队列
 */
public class BufferInfo {
    public double rad;  // 记录move方向
    public ArrayList<OPointInfo> bufferPoints = new ArrayList<>();
    public ArrayList<OPointInfo> recyclePoints = new ArrayList<>();

    public void doRecycle() {
        recyclePoints.clear();

        recyclePoints.addAll(bufferPoints);
        bufferPoints.clear();
    }

    /**
     * Precondition: bufferPoints is not empty.
     */
    public OPointInfo getLastBufferPoint() {
        return bufferPoints.get(bufferPoints.size() - 1);
    }

    // 获取某一时刻应该在哪里
    public OPointInfo getCurRenderPoint(int curRenderIndex) {
        int size = bufferPoints.size();
        for (int i = size - 1; i >= 0; i--) {
            OPointInfo curPoint = bufferPoints.get(i);
            if (curPoint.renderIndex <= curRenderIndex) {
                return curPoint;
            }
        }
        return bufferPoints.get(size -1);
    }

    public void addInitData() {
        double startX = PseudoUtil.getRandomMovingX();
        double startY = PseudoUtil.getRandomMovingY();
        int startRenderIndex = 0;
        // The first buffer covers render_delay turns' worth of points; a product of zero falls
        // back to 24 points, indexed 0 to 23.
        int needTurnCount = GameStatus.gameInfo.render_delay * OGameConfig.ol_per_turn_points_count;
        if (needTurnCount == 0) {
            needTurnCount = 24;
        }

        addData(startX, startY, rad, startRenderIndex, needTurnCount);
    }

    // 快照功能：添加第一次需要填充的数据
    public void addSnapshotInitData(int addTurnNum, double startX, double startY) {
        OPointInfo pointInfo = new OPointInfo();
        pointInfo.x = startX;
        pointInfo.y = startY;
        // A turn's window starts one past the previous turn's end; with 8 points per turn, turn 2
        // spans 17 to 24. The single point is tagged with the window's end, so it is returned for
        // every render index until the next turn is added.
        double startIndex = addTurnNum * OGameConfig.ol_per_turn_points_count + 1;
        double endIndex = startIndex + OGameConfig.ol_per_turn_points_count - 1;
        pointInfo.renderIndex = endIndex;
        bufferPoints.clear();

        bufferPoints.add(pointInfo);
    }

    // 添加移动信息
    public void addTurnData(int addTurnNum, double startX, double startY, double rad) {
        double startIndex = addTurnNum * OGameConfig.ol_per_turn_points_count + 1;
        addData(startX, startY, rad, startIndex, OGameConfig.ol_per_turn_points_count);
    }

    /**
     * Each point lies moving_food_speed further along rad, so even the first point is one step
     * past (curX, curY). Objects come from the head of recyclePoints while any remain, which is
     * filled only by doRecycle.
     */
    private void addData(double curX, double curY, double rad, double startRenderIndex, int needTurnCount) {
        this.rad = rad;

        double curSumRenderIndex = startRenderIndex;
        double endRenderIndex = startRenderIndex + needTurnCount - 1;
        double step = 1;
        bufferPoints.clear();
        double step_distance_gl = OGameConfig.moving_food_speed;

        for (double renderIndex = curSumRenderIndex; renderIndex <= endRenderIndex; renderIndex += step) {
            double vx = step_distance_gl * Math.cos(rad);
            double vy = step_distance_gl * Math.sin(rad);
            OPointInfo curPointInfo = null;
            if (recyclePoints.size() > 0) {
                curPointInfo = recyclePoints.get(0);// 优先用回收的点
                recyclePoints.remove(0);
            } else {
                curPointInfo = new OPointInfo();
            }

            curX += vx;
            curY += vy;

            curPointInfo.x = curX;
            curPointInfo.y = curY;
            curPointInfo.renderIndex = renderIndex;
            bufferPoints.add(curPointInfo);
        }
    }

    //--------------------------------------------------------------------------//
    //方向控制
    //--------------------------------------------------------------------------//
    public static double changeDir(double x, double y, double r, double lastRad) {
        double resultRad = lastRad;
        if (OCollision.isOutOfBorder(x, y, r)) {
            double distance_left = x - OCollision.leftBorder;
            // The top distance is topBorder minus y, so y grows upward; a border that has been
            // overshot gives a negative distance and wins the minimum.
            double distance_top = OCollision.topBorder - y;
            double distance_right = OCollision.rightBorder - x;
            double distance_bottom = y - OCollision.bottomBorder;
            double minBorderDis = Math.min(distance_left, distance_right);
            resultRad = changeDirectionForBorder(Math.min(Math.min(minBorderDis, distance_top), distance_bottom), distance_left, distance_top, distance_right, distance_bottom);
        } else if (PseudoUtil.nextFloat() < 0.02f) {
            resultRad = Math.toRadians(360 * PseudoUtil.nextFloat());
        }

        return resultRad;
    }

    // 边界控制方向
    private static double changeDirectionForBorder(double minDistance, double distance_left, double distance_top, double distance_right, double distance_bottom) {
        double border_rad = 0;
        if (minDistance == distance_left) {
            return 0;    // 0 rad
        } else if (minDistance == distance_top) {
            return Math.toRadians(270);
        } else if (minDistance == distance_right) {
            return Math.toRadians(180);
        } else if (minDistance == distance_bottom) {
            return Math.toRadians(90);
        }
        return border_rad;
    }
}
