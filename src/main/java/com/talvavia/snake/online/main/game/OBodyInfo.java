/*
 * Keeps one online snake's body path as an ordered list of points, built turn by turn. The body is
 * seeded in one of two ways: from a snapshot's turn list (initFromSnap), or from a random straight
 * line plus a first turn (initStartPoints). Later turns are appended by addTurnInfo, and each
 * continues from the last point in allPoints. For drawing, one point per body node is picked by
 * walking backward through allPoints in steps of the per-node point count. getTurnPoints also
 * frees old turns into a reuse pool. zOrderArray holds one draw order per node, cycling through
 * SkinInfo.bodyZIndexArray.
 */
package com.talvavia.snake.online.main.game;

import com.talvavia.snake.module.game.skin.SkinInfo;
import com.talvavia.snake.online.main.GameStatus;
import com.talvavia.snake.online.main.OSnakeSurfaceView;
import com.talvavia.snake.online.main.controller.OGameConfig;
import com.talvavia.snake.online.main.controller.PseudoUtil;
import com.talvavia.snake.online.net.tcp.packet.SnapshotPackets;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OBodyInfo
{
    public OSnakeInfo snakeInfo;

    // 所有计算出来的点信息
    public ArrayList<OPointInfo> allPoints = new ArrayList<OPointInfo>();
    // 每次渲染需要的点
    public ArrayList<OPointInfo> renderPoints = new ArrayList<OPointInfo>();
    /**
     * Scratch buffer returned by getPointsByIndex; each call clears it, so a caller holding the
     * returned list sees it change on the next call.
     */
    public ArrayList<OPointInfo> tempRenderPoints = new ArrayList<OPointInfo>();
    // 所有转向的点信息
    public ArrayList<TurnInfo> curTurnInfos = new ArrayList<TurnInfo>();
    // 已经回收的转向信息
    public ArrayList<TurnInfo> recycleTurnInfos = new ArrayList<TurnInfo>();

    public int bodyCount;  //总节数

    /**
     * One entry per body node, kept in step with bodyCount by addBodyNode, removeBodyNode and
     * resetZorder.
     */
    public ArrayList<Integer> zOrderArray = new ArrayList<Integer>();
    /**
     * Slot in SkinInfo.bodyZIndexArray for the next node; it wraps within 0 to bodyTypeCount-1.
     */
    public int zIndex = 0;
    public int bodyTypeCount = 1;

    public OBodyInfo(OSnakeInfo snakeInfo)
    {
        this.snakeInfo = snakeInfo;
        bodyTypeCount = snakeInfo.bodyTypeCount;
    }

    /**
     * Rebuilds the point and turn lists from a snapshot. Only the first entry supplies its own
     * start position, heading and turn number, so the list must arrive in turn order.
     */
    public void initFromSnap(List<SnapshotPackets.turn_info> turn_infos, int bodyCount)
    {
        this.bodyCount = bodyCount;
        allPoints.clear();
        curTurnInfos.clear();
        int turnNum = 0;
        double startX = 0, startY = 0, startRad = 0;
        int size = turn_infos.size();
        for (int i = 0; i < size; i++)
        {
            SnapshotPackets.turn_info ti = turn_infos.get(i);
            TurnInfo turnInfo = new TurnInfo(snakeInfo);
            turnInfo.isInitTurn = ti.getIsInitTurn();
            double targetRad = ti.getTargetRad();
            boolean isSpeedUp = ti.getIsSpeedUp();
            int pointCount = ti.getPointCount();
            if (i == 0)
            {
                turnNum = ti.getTurnNum();
                startX = ti.getStartX();
                startY = ti.getStartY();
                startRad = ti.getStartRad();
            }
            else
            {
                // Each later turn starts at the previous turn's last point with the next turn
                // number, e.g. turns 12, 13, 14.
                OPointInfo lastPoint = allPoints.get(allPoints.size() - 1);
                turnNum++;
                startX = lastPoint.x;
                startY = lastPoint.y;
                startRad = lastPoint.curRad;
            }
            // Both calls fill turnInfo.turnPoints, which are then appended to allPoints.
            if (turnInfo.isInitTurn)
            {
                turnInfo.addStartTurnData(turnNum, startX, startY, pointCount, startRad, targetRad, isSpeedUp);
            }
            else
            {
                turnInfo.addData1(turnNum, startX, startY, pointCount, startRad, targetRad, isSpeedUp);
            }
            allPoints.addAll(turnInfo.turnPoints);
            curTurnInfos.add(turnInfo);
        }

        // bodyCount was just replaced, so the z order is rebuilt from slot 0.
        resetZorder(bodyTypeCount);
    }

    /**
     * 生成初始点
     */
    public void initStartPoints(int bodyCount)
    {
        int turnNum = 0;
        int startIndex = 0;
        initRandomStartPoint(startIndex, turnNum, bodyCount);
        // The pseudo-random float is scaled by 360 and truncated to a whole degree for the first
        // heading.
        int targetDegree = (int) (PseudoUtil.nextFloat() * 360);
        addFirstTurnInfo(turnNum, targetDegree);
    }

    /**
     * 根据初始点，填充点集合
     * @param startIndex  初始位置
     */
    public void initRandomStartPoint(double startIndex, int turnNum, int bodyCount)
    {
        // The same startIndex becomes the render index of every seeded point.
        float startPositionX = PseudoUtil.getRandomHeadX();
        float startPositionY = PseudoUtil.getRandomHeadY();
        initSnakePositionByStartTime(startIndex, turnNum, startPositionX, startPositionY, bodyCount);
    }

    public void addFirstTurnInfo(int turnNum, int targetDegree)
    {
        OPointInfo lastPoint = allPoints.get(allPoints.size() - 1);
        TurnInfo turnInfo = new TurnInfo(snakeInfo);
        // Example: render_delay 3 with 10 points per turn gives a 30-point first turn.
        int pointCount = GameStatus.gameInfo.render_delay * OGameConfig.ol_per_turn_points_count;
        addDataByNet(turnInfo, turnNum, lastPoint, pointCount, targetDegree, false);
    }

    /******         当蛇转向时，添加一个TurnInfo        ******/
    public void addTurnInfo(int addTurnNum, int pointCount, int targetDegree, boolean isSpeedUp, boolean isSnapShot)
    {
        OPointInfo lastPoint = allPoints.get(allPoints.size() - 1);
        // Stale or duplicate packets are dropped. If the head point has turnNum 7, a turn numbered
        // 7 or lower is ignored, which keeps both lists in ascending turn order for doRecycle.
        if (addTurnNum <= lastPoint.turnNum)
        {
            // 超时的消息包
            return;
        }
        TurnInfo turnInfo;
        // Turn objects freed by doRecycle are reused before any new one is created.
        if (recycleTurnInfos.size() > 0)
        {
            turnInfo = recycleTurnInfos.get(0);
            recycleTurnInfos.remove(0);
        }
        else
        {
            turnInfo = new TurnInfo(snakeInfo);
        }
        if (isSnapShot)
        {
            addDataBySnapshot(turnInfo, addTurnNum, lastPoint, pointCount, targetDegree, isSpeedUp);
        }
        else
        {
            addDataByNet(turnInfo, addTurnNum, lastPoint, pointCount, targetDegree, isSpeedUp);
        }
    }

    private void addDataByNet(TurnInfo turnInfo, int turnNum, OPointInfo lastPoint, int pointCount, int targetDegree, boolean isSpeedUp)
    {
        double startRad = lastPoint.curRad;
        double targetRad = startRad;
        boolean curSpeedUp = lastPoint.isSpeedUpPoint;
        // 511 keeps the current heading and also inherits the last point's speed-up flag, ignoring
        // isSpeedUp.
        if (targetDegree == 511)
        {
            // 保持当前方向直走
        }
        else
        {
            targetRad = Math.toRadians(targetDegree);
            curSpeedUp = isSpeedUp;
        }
        // The length limit is applied last, so it overrides even an inherited speed-up. It also
        // clears the surface view's flag for the player's own snake and the online flag for an AI
        // snake.
        if (snakeInfo.length <= OGameConfig.ol_speed_up_min_length)
        {
            // 当前长度不到加速的长度，不加速
            curSpeedUp = false;
            if (snakeInfo.isSnakeSelf)
            {
                OSnakeSurfaceView.speedUp = false;
            }
            if (snakeInfo.isSnakeAi)
            {
                snakeInfo.isOnlineSpeedUp = false;
            }
        }
        double startX = lastPoint.x;
        double startY = lastPoint.y;
        turnInfo.addData1(turnNum, startX, startY, pointCount, startRad, targetRad, curSpeedUp);
        allPoints.addAll(turnInfo.turnPoints);
        curTurnInfos.add(turnInfo);
    }

    private void addDataBySnapshot(TurnInfo turnInfo, int turnNum, OPointInfo lastPoint, int pointCount, int targetDegree, boolean isSpeedUp)
    {
        // Snapshot turns set the speed-up flags straight from the packet, with no length check.
        if (snakeInfo.isSnakeSelf)
        {
            OSnakeSurfaceView.speedUp = isSpeedUp;
        }
        snakeInfo.isOnlineSpeedUp = isSpeedUp;

        double startRad = lastPoint.curRad;
        double targetRad = startRad;
        // 511 表示保持当前方向
        if (targetDegree != 511)
        {
            targetRad = Math.toRadians(targetDegree);
        }
        double startX = lastPoint.x;
        double startY = lastPoint.y;
        turnInfo.addData1(turnNum, startX, startY, pointCount, startRad, targetRad, isSpeedUp);
        allPoints.addAll(turnInfo.turnPoints);
        curTurnInfos.add(turnInfo);
    }

    /*
      * 初始化蛇的位置
      * @param startTime
      */
    private void initSnakePositionByStartTime(double startTime, int turnNum, double startPositionX, double startPositionY, int bodyCount)
    {
        // Lays bodyCount * pointCount points on a horizontal line running left from the head,
        // spaced body_speed_gl apart, all with heading 0. Example: 5 nodes of 4 points give 20
        // points, from startX down to startX - 19 * width. Every pointCount-th point, starting
        // with the head, gets a z-order entry and is added to renderPoints.
        ArrayList<OPointInfo> temp = new ArrayList<OPointInfo>();
        this.bodyCount = bodyCount;
        double x,y;
        int pointCount = OGameConfig.ol_snake_node_point_count;
        double width = 0;
        width = OGameConfig.body_speed_gl;
        int totalPointCount = bodyCount * pointCount;
        zOrderArray.clear();
        for (int i = 0; i < totalPointCount; i++)
        {
            x = startPositionX - width * i;
            y = startPositionY + width * 0;
            OPointInfo point = new OPointInfo();
            point.x = x;
            point.y = y;
            point.turnNum = turnNum;
            point.snakeInfo = snakeInfo;
            point.renderIndex = startTime;
            point.isSpeedUpPoint = false;
            point.curRad = 0;
            temp.add(point);
            if (i % pointCount == 0)
            {
                addZorder();
                renderPoints.add(point); //保留本帧需要的节点渲染信息
            }
        }
        int size = temp.size();
        // Reversed so the tail comes first and the head last, matching the order later turns
        // append in.
        for (int i = size - 1; i >= 0; i--)
        {
            allPoints.add(temp.get(i));
        }
        //第一个点为初始的点
        TurnInfo turnInfo = new TurnInfo(snakeInfo);
        turnInfo.turnNum = turnNum;
        turnInfo.startX = allPoints.get(0).x;
        turnInfo.startY = allPoints.get(0).y;
        turnInfo.pointCount = totalPointCount;
        turnInfo.startRad = 0;
        turnInfo.targetRad = 0;
        turnInfo.isSpeedUp = false;
        turnInfo.isInitTurn = true;
        turnInfo.turnPoints.addAll(allPoints);
        curTurnInfos.add(turnInfo);
    }

    /**
     * Scans from the newest point backward and returns the first index whose renderIndex is at or
     * below curRenderIndex. If no point matches it returns 0, which getPointsByIndex treats as
     * nothing to draw.
     */
    private int getRenderIndex(int curRenderIndex)
    {
        int startIndex = 0;
        int size = allPoints.size();
        for (int i = size-1; i >= 0; i--)
        {
            OPointInfo pointInfo = allPoints.get(i);
            if(pointInfo.renderIndex <= curRenderIndex)
            {
                startIndex = i;
                break;
            }
        }
        return startIndex;
    }

    public void initRenderPoints(int curRenderIndex)
    {
        int startIndex = getRenderIndex(curRenderIndex);
        ArrayList<OPointInfo> renderPoints = getPointsByIndex(startIndex);
        // An empty result leaves the previous frame's renderPoints in place; otherwise they are
        // copied out and the shared buffer is cleared.
        if(renderPoints.size() > 0)
        {
            this.renderPoints.clear();
            this.renderPoints.addAll(renderPoints);
            renderPoints.clear();
        }
    }

    /**
     * Finds the newest point of the given turn and returns one point per node from there. If the
     * turn is absent, the start index is 0, so the list comes back empty and nothing is recycled.
     */
    public ArrayList<OPointInfo> getTurnPoints(int turnNum)
    {
        int startIndex = 0;
        int size = allPoints.size();
        for (int i = size - 1; i >= 0; i--)
        {
            if(allPoints.get(i).turnNum == turnNum)
            {
                startIndex = i;
                break;
            }
        }
        ArrayList<OPointInfo> renderPoints = getPointsByIndex(startIndex);
        if(renderPoints.size() != 0)
        {
            // 根据最后一个点，回收旧的转向信息
            int firstTurnNum = renderPoints.get(renderPoints.size() - 1).turnNum;
            // The threshold is 100 turns below the tail-most returned point, e.g. tail turn 250
            // frees turns below 150.
            int recycleNum = firstTurnNum - 100;
            doRecycle(recycleNum);
        }
        return renderPoints;
    }

    /**
     * Steps backward from startIndex by ol_snake_node_point_count, taking at most bodyCount points
     * and stopping before a negative index. Example: start 40, step 4, bodyCount 5 gives indexes
     * 40, 36, 32, 28 and 24, head first.
     */
    private ArrayList<OPointInfo> getPointsByIndex(int startIndex)
    {
        tempRenderPoints.clear();
        if(startIndex != 0)
        {
            int totalPointSize = 1;
            int count = 1;
            int pointCount = OGameConfig.ol_snake_node_point_count;
            for(int i = startIndex; i >= 0 && totalPointSize <= bodyCount; i -= pointCount)
            {
                if(count++>bodyCount)
                {
                    break;
                }
                OPointInfo pointInfo = allPoints.get(i);
                tempRenderPoints.add(pointInfo);
                totalPointSize++;
            }
        }
        return tempRenderPoints;
    }

    /**
     * Both loops stop at the first entry at or above the threshold, relying on ascending turn
     * order. Removed turns are reset through their own doRecycle and pooled for addTurnInfo.
     */
    public void doRecycle(int recycleTurnNum)
    {
        Iterator<TurnInfo> iterator = curTurnInfos.iterator();
        while(iterator.hasNext())
        {
            TurnInfo turnInfo = iterator.next();
            if(turnInfo.turnNum >= recycleTurnNum)
            {
                break;
            }
            turnInfo.doRecycle();
            recycleTurnInfos.add(turnInfo);
            iterator.remove();
        }

        Iterator<OPointInfo> iterator1 = allPoints.iterator();
        while(iterator1.hasNext())
        {
            OPointInfo pointInfo = iterator1.next();
            if(pointInfo.turnNum >= recycleTurnNum)
            {
                break;
            }
            iterator1.remove();
        }
    }

    public void addBodyNode(int nodeCount)
    {
        bodyCount += nodeCount;
        for (int i = 0; i < nodeCount; i++) {
            addZorder();
        }
    }

    /**
     * removeZorder also steps zIndex back, so the next added node reuses the removed node's skin
     * slot.
     */
    public void removeBodyNode()
    {
        bodyCount --;
        removeZorder();
    }

    public void addZorder()
    {
        zOrderArray.add(SkinInfo.bodyZIndexArray[zIndex]);
        nextZIndex();
    }

    /**
     * Restarts the cycle at slot 0 and creates one entry per current body node.
     */
    public void resetZorder(int bodyTypeCount)
    {
        this.bodyTypeCount = bodyTypeCount;
        zIndex = 0;
        int totalCount = bodyCount;
        zOrderArray.clear();
        for (int i = 0; i < totalCount; i++) {
            addZorder();
        }
    }

    public void removeZorder()
    {
        int lastIndex = zOrderArray.size() -1;
        zOrderArray.remove(lastIndex);
        zIndex--;
        if(zIndex < 0)
        {
            // Wraps backward, e.g. with 3 body types, slot 0 becomes 2.
            zIndex = bodyTypeCount-1;
        }
    }

    private void nextZIndex()
    {
        // Cycles forward, e.g. with 3 body types: 0, 1, 2, 0.
        zIndex++;
        if(zIndex >= bodyTypeCount)
        {
            zIndex = 0;
        }
    }

}
