/*
 * Builds the chain of body points a snake passes through during one turn: either a curve that
 * steers from a start heading toward a target heading, or a straight run along +x for the opening
 * turn. Each instance belongs to one snake and fixes its per-frame turn limit, in radians, from
 * the AI or player settings when it is constructed. addData1 walks forward from a start position,
 * placing each new point one body step beyond the previous one, and takes point objects from the
 * pool that doRecycle fills from the previous turnPoints.
 */
package com.talvavia.snake.online.main.game;

import com.talvavia.snake.helper.other.FileCacheUtil;
import com.talvavia.snake.online.main.controller.OGameConfig;
import com.talvavia.snake.online.main.controller.PseudoUtil;

import java.util.ArrayList;

public class TurnInfo
{

    public int turnNum;// 当前是第几圈
    public double startX;
    public double startY;
    public int pointCount;
    public double startRad;// 从这个方向转弯
    public double targetRad;// 转到目标位置
    public boolean isInitTurn = false;
    public boolean isSpeedUp;
    /**
     * Largest heading change per frame in radians; speed_up_frame_rad is the same limit while
     * speeding up.
     */
    public double per_frame_rad;
    public double speed_up_frame_rad;
    public ArrayList<OPointInfo> turnPoints = new ArrayList<>();
    public ArrayList<OPointInfo> recyclePoints = new ArrayList<>();
    public OSnakeInfo snakeInfo;

    public TurnInfo(OSnakeInfo snakeInfo)
    {
        this.snakeInfo = snakeInfo;

        if (snakeInfo.isSnakeAi)
        {
            // Converts the configured degrees to radians, e.g. 6 degrees becomes 6 * π / 180 ≈
            // 0.105 rad.
            per_frame_rad = (OGameConfig.ol_ai_max_dir_change_per_frame * Math.PI) / 180.0;
            speed_up_frame_rad = (OGameConfig.ol_ai_max_dir_change_per_frame_speedup * Math.PI)
                    / 180.0;
        }
        else
        {
            per_frame_rad = (OGameConfig.ol_max_direction_change_per_frame * Math.PI) / 180.0;
            speed_up_frame_rad = (OGameConfig.ol_max_direction_change_per_frame_on_speedup * Math.PI)
                    / 180.0;
        }

    }

    /**
     * Moves the current points into the reuse pool so the next addData1 can refill them instead of
     * allocating.
     */
    public void doRecycle()
    {
        // Clearing first drops any pool objects left unused by the last turn, so the pool never
        // grows beyond one turn's worth of points.
        recyclePoints.clear();
        this.recyclePoints.addAll(this.turnPoints);
        this.turnPoints.clear();

        this.isInitTurn = false;
    }

    /**
     * Fills turnPoints with a curved path whose render indexes run from turnNum *
     * ol_per_turn_points_count + 1 across pointCount slots.
     */
    public void addData1(int turnNum, double startX, double startY, int pointCount, double startRad,
            double targetRad,
            boolean isSpeedUp)
    {
        this.turnNum = turnNum;
        this.startX = startX;
        this.startY = startY;
        this.pointCount = pointCount;
        this.startRad = startRad;
        this.targetRad = targetRad;
        this.isSpeedUp = isSpeedUp;

        int turnPointCount = OGameConfig.ol_per_turn_points_count;
        // With 10 points per turn, turnNum 2 and pointCount 10, the indexes run from 21 to 30.
        double startIndex = turnNum * turnPointCount + 1;
        double endIndex = pointCount + startIndex - 1;

        double step;

        if (isSpeedUp)
        {
            // A fractional step puts more points in the same index span: with rate 2 the step is
            // 0.5, giving 21, 21.5, … 30, which is 19 points.
            step = 1.0 / OGameConfig.ol_snake_speedup_rate;
        }
        else
        {
            step = 1.0f;
        }

        // ----------------------求每次要改变的方向----------------------------
        double max_step_rad;
        if (isSpeedUp)
        {
            max_step_rad = speed_up_frame_rad;
        }
        else
        {
            max_step_rad = per_frame_rad;
        }

        // Three headings, each at most one max step closer to the target, so the path bends
        // gradually over the turn's thirds.
        double rad1 = getMoveDir(startRad, targetRad, max_step_rad);
        double rad2 = getMoveDir(rad1, targetRad, max_step_rad);
        double rad3 = getMoveDir(rad2, targetRad, max_step_rad);

        double step_distance_gl = OGameConfig.body_speed_gl;

        // -----------------------按照三个方向求每个点的坐标-----------------------------------------
        turnPoints.clear();
        // Using the span of 21 to 30 (deltIndex 10), indexes below 23.33 use rad1, those below
        // 26.67 use rad2, and the rest use rad3.
        double deltIndex = endIndex - startIndex + 1;
        double curRad;
        for (double index = startIndex; index <= endIndex; index += step)
        {
            if (index < endIndex - 2 * deltIndex / 3)
            {
                curRad = rad1;
            }
            else if (index < endIndex - deltIndex / 3)
            {
                curRad = rad2;
            }
            else
            {
                curRad = rad3;
            }

            // Spacing is always body_speed_gl whatever the step, so a speed-up turn yields more
            // points at the same spacing.
            double vx = step_distance_gl * Math.cos(curRad);
            double vy = step_distance_gl * Math.sin(curRad);

            OPointInfo pointInfo;
            // Reuses the oldest pooled object; only when the pool is empty is a new point
            // allocated.
            if (recyclePoints.size() > 0)
            {
                pointInfo = recyclePoints.get(0);
                recyclePoints.remove(0);
            }
            else
            {
                pointInfo = new OPointInfo();
            }

            double tx = startX + vx;
            double ty = startY + vy;

            pointInfo.x = tx;
            pointInfo.y = ty;
            pointInfo.turnNum = turnNum;
            pointInfo.snakeInfo = snakeInfo;
            pointInfo.isSpeedUpPoint = isSpeedUp;
            pointInfo.curRad = curRad;
            pointInfo.renderIndex = index;

            // Only the parameter copies advance; this.startX and this.startY keep the turn's
            // origin.
            startX = tx;
            startY = ty;

            turnPoints.add(pointInfo);
        }

    }

    /**
     * Appends pointCount points along +x at body_speed_gl spacing with heading 0, all sharing one
     * render index; unlike addData1, it neither clears turnPoints nor draws from the pool, and its
     * first point sits on the start position itself.
     */
    public void addStartTurnData(int turnNum, double startX, double startY, int pointCount,
            double startRad, double targetRad,
            boolean isSpeedUp)
    {
        this.turnNum = turnNum;
        this.startX = startX;
        this.startY = startY;
        this.pointCount = pointCount;
        this.startRad = startRad;
        this.targetRad = targetRad;
        this.isSpeedUp = isSpeedUp;

        // Turn 0 would give a negative index, so it is clamped to 0.
        long startIndex = (turnNum - 1) * OGameConfig.ol_per_turn_points_count;
        if (startIndex < 0)
        {
            startIndex = 0;
        }
        double dis = OGameConfig.body_speed_gl;
        double x;
        double y;
        for (int i = 0; i < pointCount; i++)
        {
            x = startX + i * dis;
            y = startY + 0;

            OPointInfo point = new OPointInfo();
            point.x = x;
            point.y = y;
            point.turnNum = turnNum;
            point.snakeInfo = snakeInfo;
            point.renderIndex = startIndex;
            point.isSpeedUpPoint = false;

            point.curRad = 0;

            turnPoints.add(point);
        }

    }

    /**
     * Appends the turn number, a value from PseudoUtil.getRandomCount, the head position, degree
     * and speedUp to a file through FileCacheUtil.
     */
    private void log(OPointInfo headPoint, int degree, boolean speedUp)
    {
        String s = headPoint.turnNum + " " + PseudoUtil.getRandomCount();
        String s1 = "   x=" + headPoint.x + " y=" + headPoint.y;
        String s2 = "   degree=" + degree + " speedUp=" + speedUp;
        String s3 = s + s1 + "\r\n" + s2 + "\r\n\r\n";
        FileCacheUtil.writeFile2(s3);
    }


    /**
     * 将当前方向向目标方向旋转，每次最多 max_step_rad，走较短的一侧，结果归一化到 [0, 2π)
     */
    public static double getMoveDir(final double cur_rad, final double target_rad,
            final double max_step_rad)
    {
        double new_rad = cur_rad;

        if (target_rad != cur_rad)
        {
            // This is the raw difference without wrapping, so dr above π means going the other way
            // around the circle is shorter.
            final double dr = Math.abs(target_rad - cur_rad);
            // Snaps straight to the target once it is within one step, so the heading never
            // overshoots.
            if (dr <= max_step_rad)
            {
                new_rad = target_rad;
            }
            else
            {
                int dir;
                if (target_rad > cur_rad)
                {
                    // Example: current 0.2 and target 6.0 give dr 5.8, which is above π, so dir
                    // becomes -1 and the heading turns clockwise through 0.
                    if (dr < Math.PI)
                    {
                        dir = 1;
                    }
                    else
                    {
                        dir = -1;
                    }
                }
                else
                {
                    if (dr > Math.PI)
                    {
                        dir = 1;
                    }
                    else
                    {
                        dir = -1;
                    }
                }

                new_rad += dir * max_step_rad;
                // The wrap is applied only after stepping, so the result stays in [0, 2π) only
                // when both inputs already were.
                if (new_rad < 0)
                {
                    new_rad += 2 * Math.PI;
                }
                if (new_rad >= 2 * Math.PI)
                {
                    new_rad -= 2 * Math.PI;
                }
            }
        }

        return new_rad;
    }

}
