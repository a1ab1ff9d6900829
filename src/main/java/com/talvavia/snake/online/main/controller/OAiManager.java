/*
 * Manages the computer-controlled snakes of an online match: an array of OSnakeInfo plus a map
 * from each snake to its OBodyInfo body state. Setup either builds new snakes (initByGameInfo,
 * then initStartPoints) or rebuilds them from a snapshot (initFromSnap, then addSnapshotSnake for
 * each index), and refreshNode then builds their render nodes. Each turn, addTurnBuffer queues
 * every snake's heading. getTurnCollisionPoints and checkDrop handle that turn's points and the
 * food dropped while speeding up. refreshSnakeAfterCollision then grows living snakes, counts down
 * shields and revives dead ones. Each frame, updateRenderPosition fills render points and shield
 * circles before drawSnake draws them.
 */
package com.talvavia.snake.online.main.controller;

import android.opengl.GLSurfaceView;

import com.talvavia.snake.module.game.skin.SkinManager;
import com.talvavia.snake.online.main.food.OExtraFactory;
import com.talvavia.snake.online.main.game.OBodyInfo;
import com.talvavia.snake.online.main.game.OPointInfo;
import com.talvavia.snake.online.main.game.OSnakeInfo;
import com.talvavia.snake.online.main.game.Protection;

import java.util.ArrayList;
import java.util.HashMap;

public class OAiManager {

    public GLSurfaceView surfaceView;

    public OSnakeInfo[] snakeArray;

    /**
     * Body state for each snake; reviveSnake puts a new OBodyInfo in for a revived snake, so an
     * OBodyInfo fetched earlier can go stale after a turn.
     */
    public HashMap<OSnakeInfo,OBodyInfo> infoMap = new HashMap<OSnakeInfo,OBodyInfo>();

    Protection protection;

    //临时存放蛇碰撞的点
    ArrayList<ArrayList<OPointInfo>> tempTurnPoints = new ArrayList<ArrayList<OPointInfo>>();

    //无敌保护罩绘制点集合
    public ArrayList<OPointInfo> protectionPoints = new ArrayList<OPointInfo>();

    public OAiManager(GLSurfaceView surfaceView){
        this.surfaceView = surfaceView;
    }

    /**
     * Creates ol_ai_count snakes, each marked as AI and given the single ol_ai_skin_id skin. It
     * then appends one shield point per snake, so protectionPoints index i belongs to
     * snakeArray[i]; updateRenderPosition relies on that pairing.
     */
    public void initByGameInfo(){
        int player_count = OGameConfig.ol_ai_count;

        snakeArray  = new OSnakeInfo[player_count];

        OSnakeInfo snakeInfo;
        OBodyInfo bodyInfo;

        for (int i=0;i<player_count;i++){
            snakeInfo = new OSnakeInfo();

            bodyInfo = new OBodyInfo(snakeInfo);
            infoMap.put(snakeInfo,bodyInfo);

            snakeArray[i] = snakeInfo;

            int skin_id = OGameConfig.ol_ai_skin_id;
            snakeInfo.isSnakeAi = true;

            snakeInfo.skinInfo = SkinManager.getInstance().getSkin(skin_id); //皮肤
        }

        protection = new Protection();

        for (int i=0;i<player_count;i++){
            OPointInfo pointInfo = new OPointInfo();
            // x = -200 is the same value updateRenderPosition writes for snakes with no active
            // shield.
            pointInfo.x = -200;
            protectionPoints.add(pointInfo);
        }
    }

    /**
     * Leaves every slot of snakeArray null; addSnapshotSnake must fill each index before
     * refreshNode, initStartPoints or any per-turn call, since those dereference every element.
     */
    public void initFromSnap(){
        int player_count = OGameConfig.ol_ai_count;
        snakeArray  = new OSnakeInfo[player_count];

        protection = new Protection();

        for (int i=0;i<player_count;i++){
            OPointInfo pointInfo = new OPointInfo();
            pointInfo.x = -200;
            protectionPoints.add(pointInfo);
        }
    }

    /**
     * i must lie in 0..ol_ai_count-1 as read when initFromSnap sized the array.
     */
    public void addSnapshotSnake(OSnakeInfo ai,int i){
        snakeArray[i] = ai;

        OBodyInfo bodyInfo = new OBodyInfo(ai);
        infoMap.put(ai,bodyInfo);
    }

    public void refreshNode(){
        for (int i=0;i<snakeArray.length;i++){
            OSnakeInfo snake = snakeArray[i];
            snake.initNode(snake.skinInfo, "野生小蛇");
            // Z-order is reset from the snake's bodyTypeCount, which is read after initNode has
            // run.
            getSnakeBodyInfo(snake).resetZorder(snake.bodyTypeCount);
        }
    }

    public void initStartPoints(){
        // Turns the default AI length into a body node count (info[0]) and leftover food
        // (info[1]). If it gives fewer nodes than ol_snake_init_node_count, the count is raised
        // and the leftover food is dropped. With a hypothetical result of {3, 2} and a minimum of
        // 5, snakes start with 5 nodes and 0 food.
        int[] info = OSnakeInfo.getBodyCountByLength(OGameConfig.ol_ai_length_default);
        int bodyCount =0;
        int foodCount =0;
        bodyCount = info[0];
        foodCount = info[1];

        if (bodyCount<OGameConfig.ol_snake_init_node_count) {
            bodyCount = OGameConfig.ol_snake_init_node_count;
            foodCount = 0;
        }

        OBodyInfo bodyInfo;

        for (OSnakeInfo snakeInfo : snakeArray){
            bodyInfo = infoMap.get(snakeInfo);
            bodyInfo.initStartPoints(bodyCount);

            snakeInfo.foodCount = foodCount;
        }

    }

    public void addTurnBuffer(int turnNum){
        OBodyInfo bodyInfo;

        int degree;
        boolean speedUp;
        for (OSnakeInfo snakeInfo : snakeArray){
            bodyInfo = infoMap.get(snakeInfo);

            degree = snakeInfo.targetAiDegree;
            speedUp = snakeInfo.isOnlineSpeedUp;

            // Every snake, alive or not, gets ol_per_turn_points_count points for turnNum, steered
            // by its targetAiDegree and speed-up flag.
            bodyInfo.addTurnInfo(turnNum,OGameConfig.ol_per_turn_points_count,degree,speedUp,false);
        }
    }

    public OBodyInfo getSnakeBodyInfo(OSnakeInfo snakeInfo){
        return infoMap.get(snakeInfo);
    }

    public void updateRenderPosition(int curRenderIndex){
        int len = snakeArray.length;
        OSnakeInfo snakeInfo;
        OBodyInfo bodyInfo;
        OPointInfo pointInfo;
        ArrayList<OPointInfo> renderPoints;
        // Indexed loop so the same i addresses both snakeArray and protectionPoints.
        for (int i=0;i<len;i++){
            snakeInfo = snakeArray[i];
            pointInfo = protectionPoints.get(i);

            if (!snakeInfo.isAlive){
                pointInfo.x = -200;
                continue;
            }

            bodyInfo = infoMap.get(snakeInfo);
            bodyInfo.initRenderPoints(curRenderIndex);

            //保护罩
            if (snakeInfo.isInSuper()){
                renderPoints = bodyInfo.renderPoints;
                initProtectionPoint(renderPoints,pointInfo);
            }
            else{
                pointInfo.x = -200;
            }
        }
    }

    public void drawSnake(){
        OSnakeInfo snakeInfo;
        OBodyInfo bodyInfo;

        // Shields are drawn before the snakes; dead or unshielded snakes still have an entry, with
        // x set to -200.
        protection.drawProtection(protectionPoints);

        for (OSnakeInfo s : snakeArray){
            snakeInfo = s;
            if (!snakeInfo.isAlive) continue;

            bodyInfo = infoMap.get(snakeInfo);

            snakeInfo.drawSelf(bodyInfo.renderPoints,bodyInfo.zOrderArray);
        }
    }

    //保护罩绘制的点
    private void initProtectionPoint(ArrayList<OPointInfo> renderPoints,OPointInfo pointInfo){
        //渲染点的区域
        double minX = 0;
        double maxX = 0;
        double minY = 0;
        double maxY = 0;
        int pointSize = renderPoints.size();
        for (int i=0;i<pointSize;i++){
            OPointInfo info = renderPoints.get(i);
            double xi = info.x;
            double yi = info.y;
            // The first point seeds both min and max, so the box does not take in the 0 start
            // values.
            if (i==0){
                maxX = minX = xi;
                maxY = minY = yi;
                continue;
            }

            if (xi < minX){
                minX = xi;
            }
            if (xi > maxX){
                maxX = xi;
            }
            if (yi < minY){
                minY = yi;
            }
            if (yi > maxY){
                maxY = yi;
            }
        }

        // The shield centre is the middle of the render points' bounding box, and its radius is
        // 1.8 × half the longer side. Points spanning x 0..40 and y 10..30 give a centre of (20,
        // 20) and a radius of 1.8 × 40 / 2 = 36. An empty list leaves a centre of (0, 0) and a
        // radius of 0.
        pointInfo.x = (minX + maxX) / 2;
        pointInfo.y = (maxY + minY) / 2;
        //保护半径
        double protectionRadius = 1.8 * Math.max(maxX - minX,maxY-minY) / 2;
        pointInfo.protectionRadius = protectionRadius;
    }

    public ArrayList<ArrayList<OPointInfo>> getTurnCollisionPoints(int collisionTurnNum){
        // The returned list is this shared field, cleared on every call, so callers must finish
        // with it before calling again; it holds only living snakes with at least one point.
        tempTurnPoints.clear();

        OSnakeInfo snakeInfo;
        OBodyInfo bodyInfo;
        for (OSnakeInfo s : snakeArray){
            snakeInfo = s;
            if (!snakeInfo.isAlive) continue;

            bodyInfo = infoMap.get(snakeInfo);

            ArrayList<OPointInfo> pointInfos = bodyInfo.getTurnPoints(collisionTurnNum);
            if (pointInfos.size()>0) {
                tempTurnPoints.add(pointInfos);
            }
        }
        return tempTurnPoints;
    }

    public void checkDrop(ArrayList<ArrayList<OPointInfo>> pointArray,OExtraFactory extraFactory){
        ArrayList<OPointInfo> pointInfos;
        OSnakeInfo snakeInfo;
        OPointInfo tailPoint;

        OBodyInfo bodyInfo;
        int bodyCount;

        for (ArrayList<OPointInfo> a : pointArray){
            pointInfos = a;
            // Each inner list must be non-empty, and its first point names the owning snake.
            snakeInfo = pointInfos.get(0).snakeInfo;

            if (pointInfos.get(0).isSpeedUpPoint){
                // Speed-up lists add 3 per turn; with the default threshold of 24, the 9th adds 27
                // > 24 and triggers a drop.
                snakeInfo.speedUpCount += 3;
            }
            if (snakeInfo.speedUpCount>OGameConfig.ol_speed_up_drop_node_frames){
                snakeInfo.speedUpCount = 0;

                // With no banked food, a node is cut only when the body has more than 5. The bank
                // is then refilled from getFoodCountForIncreaseNode for the count after removal,
                // so later drops spend it before another node goes.
                if (snakeInfo.foodCount == 0){
                    bodyInfo = infoMap.get(snakeInfo);
                    bodyCount = bodyInfo.bodyCount;
                    if (bodyCount>5){
                        bodyInfo.removeBodyNode();
                        snakeInfo.foodCount = OSnakeInfo.getFoodCountForIncreaseNode(bodyCount-1);
                    }
                }

                if (snakeInfo.foodCount>0){
                    snakeInfo.foodCount--;

                    // Dropped food appears at the last point of the snake's turn list.
                    tailPoint = pointInfos.get(pointInfos.size()-1);
                    extraFactory.addDrop(snakeInfo,tailPoint.x,tailPoint.y);
                }
            }
        }
    }

    public void refreshSnakeAfterCollision(int turnNum){
        OSnakeInfo snakeInfo;
        OBodyInfo bodyInfo;
        for (OSnakeInfo s : snakeArray){
            snakeInfo = s;
            if (!snakeInfo.isAlive){
                // Dead snakes are revived in the same pass, without waiting.
                reviveSnake(snakeInfo,turnNum);
                continue;
            }

            bodyInfo = infoMap.get(snakeInfo);

            // Order matters: checkFoodCount runs before addBodyNode consumes needAddNodeCount, and
            // refreshLength reads the updated bodyCount. Zeroing needAddNodeCount afterwards stops
            // the same nodes being added on the next turn.
            snakeInfo.checkFoodCount(bodyInfo.bodyCount);
            bodyInfo.addBodyNode(snakeInfo.needAddNodeCount);
            snakeInfo.refreshLength(bodyInfo.bodyCount);

            snakeInfo.needAddNodeCount = 0;

            if (snakeInfo.isInSuper()){
                // The shield counts down one per turn here.
                snakeInfo.superFrameCount--;
            }
        }
    }

    private void reviveSnake(OSnakeInfo snakeInfo,int turnNum){
        int bodyCount = 0;
        int foodCount = 0;
        // Uses the same length-to-nodes rule and minimum clamp as initStartPoints.
        int[] info = OSnakeInfo.getBodyCountByLength(OGameConfig.ol_ai_length_default);
        bodyCount = info[0];
        foodCount = info[1];

        if (bodyCount<OGameConfig.ol_snake_init_node_count) {
            bodyCount = OGameConfig.ol_snake_init_node_count;
            foodCount = 0;
        }

        snakeInfo.isAlive = true;

        snakeInfo.foodCount = foodCount;
        // Revived snakes start shielded for ol_super_frame_count turns (40 by default).
        snakeInfo.superFrameCount = OGameConfig.ol_super_frame_count;

        OBodyInfo bodyInfo = new OBodyInfo(snakeInfo);

        // Index of the first point of the previous turn: turnNum 5 with 12 points per turn gives
        // (5 - 1) × 12 = 48. The product is computed in int and then widened to long.
        long startIndex = (turnNum - 1) * OGameConfig.ol_per_turn_points_count;

        bodyInfo.initRandomStartPoint(startIndex,turnNum-1,bodyCount);

        int degree = 0;

        // The first queued turn heads at degree 0.
        bodyInfo.addFirstTurnInfo(turnNum,degree);

        infoMap.put(snakeInfo,bodyInfo);
    }
}
