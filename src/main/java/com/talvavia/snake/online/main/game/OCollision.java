/*
 * Runs one collision pass per call. detection first rebuilds a 16×16 grid of food and body points
 * and records each snake's head and point list. It then checks every head against the map edge and
 * against the body points and food in its own grid cell and the eight cells around it. Touching
 * another body kills the head's snake, head-to-head contact is settled by distances to each
 * other's second point, and food within reach is marked eaten. Scanning AI snakes also record the
 * nearest visible foreign body point and nearest wreck, which changeAiDirection turns into a
 * heading.
 */
package com.talvavia.snake.online.main.game;

import com.talvavia.snake.online.main.GameStatus;
import com.talvavia.snake.online.main.controller.OGameConfig;
import com.talvavia.snake.online.main.controller.PseudoUtil;
import com.talvavia.snake.online.main.controller.callback.GameCenter;
import com.talvavia.snake.online.main.food.OExtraFactory;
import com.talvavia.snake.online.main.food.OFoodInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 碰撞检测，ai改变方向等
 */
public class OCollision {
    private static final float DEFAULT_MIN_AI_DISTANCE = 10000f;
    /**
     * Map edges centred on the origin, set by each constructor call and shared statically with
     * isOutOfBorder; y grows upward, so topBorder is the positive edge.
     */
    public static double leftBorder; //最左边border
    public static double rightBorder;
    public static double topBorder;
    public static double bottomBorder;
    /**
     * Both maps are cleared and refilled by detection, keyed by snake, so doSnakeDie and
     * head-to-head checks can reach a snake's head and full point list.
     */
    private HashMap<OSnakeInfo, OPointInfo> headPointMap = new HashMap<>();
    private HashMap<OSnakeInfo, ArrayList<OPointInfo>> bodyPointMap = new HashMap<>();
    /**
     * These three rates start with defaults, but the constructor overwrites each from OGameConfig.
     */
    private double ol_ai_border_warn_dis_rate = 6; // 离边界这个倍数的身体宽度时发现危险, 然后选择转向 (gl单位)
    private double ol_ai_body_warn_dis_rate = 3; // 离对方身体这个倍数的身体宽度时发现危险
    private float ol_ai_change_dir_probability = 0.01f; // 无需转向的情况下，AI以一定几率改变方向
    /**
     * Range within which an AI snake steers to the nearest wreck and speeds up; when the nearest
     * wreck is farther, speed-up is cleared.
     */
    private double wreck_visible_dis;
    /**
     * Snake with the greatest length in the current pass (the first one on ties, null if no length
     * exceeds 0), used to pick the kill sound.
     */
    private OSnakeInfo longestSnake;
    private static final double AI_TEST_DIS_FACTOR = 3;
    private static final double BORDER_TEST_DIS_FACTOR = 6;
    /**
     * Half of the configured AI view angle in radians, so the cone spans this much on each side of
     * the heading; 120 degrees configured gives about 1.047 either side.
     */
    private double aiVisualAngle;
    private double rad;
    private ArrayList<OPointInfo> curBodyPoints;
    /**
     * Smallest gap between an AI head and a visible foreign body point, measured as centre
     * distance minus collision distance; reset to 10000 for each head.
     */
    private double minSnakeDistance = 10000; // 用于计算要调整视角并调整的距离
    /**
     * x, y and rad hold the head being checked; with curSnake, curBodyGLWidth and curBodyPoints
     * they are scratch state shared by checkPoint and all test helpers.
     */
    private double x;
    private double y;
    private double minDisSnakeX;
    private double minDisSnakeY;
    private OSnakeInfo curSnake;
    private double curBodyGLWidth;
    /**
     * Unlike minSnakeDistance, this is the plain centre distance to the nearest wreck, compared
     * directly with wreck_visible_dis.
     */
    private double minWreckDistance = 10000; // 用于计算要调整视角并调整的距离
    private double minDisWreckX;
    private double minDisWreckY;
    //-------------------------------------距离集合
    private ArrayList<ArrayList<OPointInfo>> allPointArray = new ArrayList<>();
    //-------------------------------------分区算法记录
    private OMeshUtil meshUtil = new OMeshUtil();
    //-------------------------------------工具
    private OExtraFactory OExtraFactory;
    //-------------------------------------碰撞检测机制
    private double foodCollisionWith = OGameConfig.food_radius * OGameConfig.ol_food_collision_dis_rate;
    /**
     * Reach added to the head radius for moving food; the line above does the same for still food
     * and wrecks.
     */
    private double movingCollisionWith = OGameConfig.food_radius * OGameConfig.ol_fly_food_collision_dis_rate;
    private float snakeCollisionRate = OGameConfig.ol_snake_collision_dis_rate;
    /**
     * Number of grid cells (16 × 16); testBottom uses it to stop below the last row.
     */
    private static int size = 256;

    /**
     * Reads AI and border tuning from OGameConfig; the four static borders are overwritten on
     * every construction, so all instances share the latest map size.
     */
    public OCollision() {
        //雷达扫描结果距离
        ol_ai_border_warn_dis_rate = OGameConfig.ol_ai_border_warn_dis_rate;
        ol_ai_body_warn_dis_rate = OGameConfig.ol_ai_body_warn_dis_rate;
        ol_ai_change_dir_probability = OGameConfig.ol_ai_change_dir_probability;
        wreck_visible_dis =  OGameConfig.ol_ai_wreck_eye_dis_rate* OGameConfig.wreck_radius;
        //ai雷达可视角度
        aiVisualAngle = Math.toRadians(OGameConfig.ol_ai_visual_degree) / 2;
        //边界设置
        leftBorder = -OGameConfig.map_w / 2.0;
        rightBorder = OGameConfig.map_w / 2.0;
        topBorder = OGameConfig.map_h / 2.0;
        bottomBorder = -OGameConfig.map_h / 2.0;
    }

    /**
     * Optional: without a factory, dying snakes leave no wrecks but still die.
     */
    public void setOExtraFactory(com.talvavia.snake.online.main.food.OExtraFactory OExtraFactory) {
        this.OExtraFactory = OExtraFactory;
    }
    /**********************************************************************************
     * 该类为碰撞运算类，不含渲染逻辑
     *
     * @param pointArray    玩家集合点信息记录
     * @param aiPointArray  AI集合点信息记录
     * @param foodPoints    正常食物信息记录
     * @param movingPoints  移动食物信息记录
     * @param extraPoints   爆裂残渣
     * @param collisionTurnNum
     **********************************************************************************/
    public void detection(ArrayList<ArrayList<OPointInfo>> pointArray, ArrayList<ArrayList<OPointInfo>> aiPointArray
            , ArrayList<OFoodInfo> foodPoints, ArrayList<OFoodInfo> movingPoints, ArrayList<OFoodInfo> extraPoints
            , int collisionTurnNum) {
        //重置index
        meshUtil.resetIndex();
        //加入食物/残渣信息
        meshUtil.refreshFoodMesh(foodPoints);
        meshUtil.refreshFoodMesh(extraPoints);
        meshUtil.refreshFoodMesh(movingPoints);
        //清除碰撞监测值
        bodyPointMap.clear();
        headPointMap.clear();
        allPointArray.clear();
        // Players are listed before AI, so player heads are checked first within a pass.
        allPointArray.addAll(pointArray);
        allPointArray.addAll(aiPointArray);

        //检测蛇头和身体
        int maxLength = 0;
        // Only a length strictly above the running maximum wins, so with no positive lengths
        // longestSnake stays null.
        longestSnake = null;
        for (ArrayList<OPointInfo> array : allPointArray) {
            // Snakes with fewer than two points are left out of the maps and the grid, since
            // head-to-head resolution reads index 1.
            if (array.size() < 2)
                continue;
            OSnakeInfo snakeInfo = array.get(0).snakeInfo;
            // Point 0 is the head; it is also filed in the body grid, which is how testBodyInfo
            // detects head-to-head contact.
            headPointMap.put(snakeInfo, array.get(0));             //拿到每条蛇的头点
            bodyPointMap.put(snakeInfo, array);
            //加入身体碰撞检测信息（包含头）
            meshUtil.addBodyMesh(array);
            //蛇身长
            if (snakeInfo.length > maxLength) {
                maxLength = snakeInfo.length;
                longestSnake = snakeInfo;
            }
        }
        //检测蛇与其他内容的碰撞
        for (ArrayList<OPointInfo> array : allPointArray) {
            // Heads are checked only after every snake's points are in the grid, so each head sees
            // all others regardless of list order.
            if (array.size() < 2) {
                continue;
            }
            OPointInfo headPoint = array.get(0);
            // A snake killed earlier in this loop is still passed in, but the test helpers return
            // at once when curSnake is not alive.
            checkPoint(headPoint);
        }
    }


    /**
     * 检测某一个点
     *
     * @param pointInfo
     */
    public void checkPoint(OPointInfo pointInfo) {
        // Loads the scratch state for one head, kills it if it crosses the edge, and otherwise
        // scans its cell plus the neighbouring cells including diagonals, then lets an AI snake
        // pick a heading.
        curSnake = pointInfo.snakeInfo;
        curBodyGLWidth = curSnake.bodyGlRadius;
        curBodyPoints = bodyPointMap.get(curSnake);
        x = pointInfo.x;
        y = pointInfo.y;
        rad = pointInfo.curRad;

        // Reset per head so one AI's nearest body or wreck never carries over to the next head.
        minSnakeDistance = 10000;
        minWreckDistance = 10000;

        //检测边界碰撞
        boolean isAlive = checkBorder();
        // Once dead by the edge, no grid tests or steering happen for this head.
        if (isAlive) {
            //检测点在小区域位置
            int meshNum = OMeshUtil.getMeshNum(x, y);
            //检测该位置所有资源（头/身体/食物/残渣）
            testNum(meshNum);
            //资源在上下区域扩展
            testTop(meshNum);
            testBottom(meshNum);
            //最左列不检测左边区域
            if (meshNum % 16 != 0) {
                // Cells are numbered row by row, 16 per row, so a number divisible by 16 is in the
                // leftmost column and has no left neighbour; the left test also covers upper-left
                // and lower-left.
                testLeftMesh(meshNum);
            }
            //最右列不检测右边区域
            if ((meshNum + 1) % 16 != 0) {
                // A number one below a multiple of 16 is in the rightmost column.
                testRightMesh(meshNum);
            }
            //ai调转方向
            changeAiDirection();
        }
    }


    /**
     * 检测边界
     *
     * @return 是否仍在边界内
     */
    private boolean checkBorder() {
        // Kills the current snake with no killer when its head comes within 0.6 of its body radius
        // of an edge; with radius 10 and leftBorder -800, any x below -794 dies.
        boolean isInBorder = true;
        double w = curBodyGLWidth * 0.6f;
        if (x < leftBorder + w || x > rightBorder - w || y > topBorder - w || y < bottomBorder + w) {
            doSnakeDie(curSnake, null);
            isInBorder = false;
        }
        return isInBorder;
    }

    /**
     * Same edge test as checkBorder but with a caller-given margin and no side effects.
     */
    public static boolean isOutOfBorder(double x,double y,double width){
        if (x<leftBorder+width || x>rightBorder-width || y>topBorder-width ||y<bottomBorder+width){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 执行死亡事件
     *
     * @param dieSnake   死掉的snake info
     * @param killerSnake 杀死他的snake info，撞到边界时为空
     */
    private void doSnakeDie(OSnakeInfo dieSnake, OSnakeInfo killerSnake) {

        // A kill is ignored when either snake is in super state; edge deaths have no killer and
        // always go through.
        if (killerSnake != null && (killerSnake.isInSuper() || dieSnake.isInSuper())) {
            return;
        }
        //爆碎
        if (OExtraFactory != null) {
            // Wrecks are made from the snake's point list before doDie runs.
            OExtraFactory.addWrecks(dieSnake, bodyPointMap.get(dieSnake));
        }

        //任务回调 / 设置音效
        String killerName = "";
        String killerUid = "";
        if (killerSnake != null) {        //杀手
            killerName = killerSnake.name;
            killerUid = killerSnake.uid;
            killerSnake.doKill(dieSnake.uid);
        }
        // 只对被杀的自己蛇任务回调（不是自己是killer我们不需要统计，ai也不需要统计
        //被杀, 死者
        if (dieSnake.isSnakeSelf && !GameStatus.isResuming()) {
            // Only the local player's own death is reported, and not while the game is resuming.
            GameCenter.onBeKilled(dieSnake, killerName, dieSnake.length);
        }

        //执行死亡（玩家还是ai,不需要考虑）
        dieSnake.doDie(killerUid);

        //先看死方，再击杀方
        int soundType = getCurrentSoundType(dieSnake, killerSnake);
        // The sound is picked after doKill and doDie, so it reads the snakes' state as those calls
        // left it.
        SoundUtil.setSoundType(soundType);
    }

    /**
     * Returns a sound code in priority order: 100 for an AI death or AI killer, 1 for a kill while
     * the first-kill flag is set, then the local player's own death, longest-snake kill, revenge,
     * and streak codes, falling back to 100 when no tier matches.
     */
    private int getCurrentSoundType(OSnakeInfo dieSnake, OSnakeInfo killerSnake) {
        int soundType = 100;

        if (dieSnake.isSnakeAi){
            return soundType;
        }

        if (killerSnake != null && killerSnake.isSnakeAi) {
            return soundType;
        }

        if (killerSnake != null) {
            SoundUtil.killerName = killerSnake.name;
            SoundUtil.dieName = dieSnake.name;
            // The flag is cleared here, so only the first kill seen while it is true gets code 1,
            // ahead of every tier below.
            if (GameStatus.isFirstKill) {
                GameStatus.isFirstKill = false;
                return 1;
            }
        }

        if (dieSnake.isSnakeSelf) {            //死者
            soundType = 20;               //自己死亡
        }  else if(killerSnake != null){
            if (dieSnake == longestSnake) {        // 击杀最长的蛇
                soundType = 3;
            } else if (killerSnake.isSnakeSelf&& killerSnake.revenged) {  //复仇
                soundType = 4;
            } else {
                // continueKillCount decides first, e.g. a count of 4 gives 6; noneStopKillCount is
                // consulted only when it is below 3.
                int continueKillCount = killerSnake.continueKillCount;
                if (continueKillCount >= 5) {
                    soundType = 5;
                } else if (continueKillCount == 4) {
                    soundType = 6;
                } else if (continueKillCount == 3) {
                    soundType = 7;
                } else {
                    // Counts below 3 leave the default 100.
                    int noneStopKillCount = killerSnake.noneStopKillCount;
                    if (noneStopKillCount >= 7) {
                        soundType = 9;
                    } else if (noneStopKillCount == 6) {
                        soundType = 10;
                    } else if (noneStopKillCount == 5) {
                        soundType = 11;
                    } else if (noneStopKillCount == 4) {
                        soundType = 12;
                    } else if (noneStopKillCount == 3) {
                        soundType = 13;
                    }
                }
            }
        }
        return soundType;
    }


    /**
     * 往上边区域移动
     *
     * @param meshNum
     */
    private void testTop(int meshNum) {
        // Moves one row up by subtracting 16; row 0 has no cell above.
        meshNum -= 16;
        if (meshNum >= 0) {
            testNum(meshNum);
        }
    }

    /**
     * 往下边区域移动
     *
     * @param meshNum
     */
    private void testBottom(int meshNum) {
        // Row 15 has no cell below, since the number would reach size.
        meshNum += 16;
        if (meshNum < size) {
            testNum(meshNum);
        }
    }

    /**
     * 往左边区域移动
     *
     * @param meshNum
     */
    private void testLeftMesh(int meshNum) {
        // Scans the cell to the left and, through testTop and testBottom, its upper and lower
        // neighbours; the caller ensures the cell is not in the leftmost column.
        --meshNum;
        testNum(meshNum);
        testTop(meshNum);
        testBottom(meshNum);
    }

    /**
     * 往右边区域移动
     *
     * @param meshNum
     */
    private void testRightMesh(int meshNum) {
        // Mirror of testLeftMesh for the column to the right.
        ++meshNum;
        testNum(meshNum);
        testTop(meshNum);
        testBottom(meshNum);
    }

    /**
     * 检测区域
     *
     * @param meshNum
     */
    private void testNum(int meshNum) {
        // Body points are tested before food; a head that dies here skips the food because both
        // tests return for a dead snake.
        OMeshInfo meshInfo = meshUtil.meshInfos[meshNum];
        //检测身体
        testBodyInfo(meshInfo);
        //检测食物/残渣
        testFoodInfo(meshInfo);
    }

    /**
     * 检测食物/残渣
     *
     * @param meshInfo
     */
    private void testFoodInfo(OMeshInfo meshInfo) {
        //是否存活
        if (!curSnake.isAlive) {
            return;
        }

        // This array holds still food, moving food and wrecks alike, since detection files all
        // three lists through refreshFoodMesh.
        OFoodInfo[] foodInfos = meshInfo.OFoodInfos;
        //与食物碰撞距离
        double foodDis = curBodyGLWidth + foodCollisionWith;
        //与移动食物碰撞距离
        double movingDis = curBodyGLWidth + movingCollisionWith;

        // foodIndex, not the array length, bounds the loop; slots past it may hold references from
        // earlier passes.
        int len = meshInfo.foodIndex;
        for (int i = 0; i < len; i++) {
            OFoodInfo foodInfo = foodInfos[i];
            if (!foodInfo.isNormal()) {
                continue;
            }
            //检测食物
            double fx = foodInfo.x;
            double fy = foodInfo.y;
            //求两个目标间的距离
            double dis = Math.sqrt((x - fx) * (x - fx) + (y - fy) * (y - fy));
            //根据食物的属性选择宽度

            double testDis;
            // Moving food uses its own reach; with head radius 10 and a food reach of 5, a still
            // item at distance 14 is eaten but one at 15 is not.
            if (foodInfo.isMovingFood()) {
                testDis = movingDis;
            } else {
                testDis = foodDis;
            }
            //碰撞处理
            if (dis < testDis) {
                //标记为已被吃，向蛇头移动
                foodInfo.setEndXY(x, y);
                // Status 2 with the animation count reset starts the item moving toward the head
                // point set above.
                foodInfo.status = 2;
                foodInfo.cur_anim_count = 0;
                if (foodInfo.isWreck()) {
                    curSnake.doEatWreck();
                } else if (foodInfo.isMovingFood()) {
                    curSnake.doEatMovingFood();
                } else {
                    curSnake.doEatFood();
                }
            } else {
                // Only uneaten wrecks count for AI steering, and only the nearest across all
                // scanned cells is kept.
                if (curSnake.isSnakeAi && foodInfo.isWreck()) {
                    if (dis < minWreckDistance) {
                        minWreckDistance = dis;
                        minDisWreckX = fx;
                        minDisWreckY = fy;
                    }
                }
            }
        }
    }

    /**
     * 检测身体
     *
     * @param meshInfo
     */
    private void testBodyInfo(OMeshInfo meshInfo) {
        //是否存活
        if (!curSnake.isAlive) {
            return;
        }

        // Holds every point of every snake filed in this cell, heads included.
        OPointInfo[] pointInfos = meshInfo.bodyInfos;
        int len = meshInfo.bodyIndex;
        for (int i = 0; i < len; i++) {
            OPointInfo pointInfo = pointInfos[i];
            OSnakeInfo testSnake = pointInfo.snakeInfo;

            // Skips the snake's own points, dead snakes, AI-versus-AI contact, and in team mode
            // any snake sharing a positive team_id.
            if (testSnake.equals(curSnake) || !testSnake.isAlive || (testSnake.isSnakeAi && curSnake.isSnakeAi) ||
                    (GameStatus.gameInfo.isGameModeTeam() && testSnake.team_id > 0 && testSnake.team_id == curSnake.team_id)) {
                continue;
            }
            //检测身体
            double fx = pointInfo.x;
            double fy = pointInfo.y;
            //求两个目标间的距离
            double dis = Math.sqrt((x - fx) * (x - fx) + (y - fy) * (y - fy));
            //碰撞距离
            double dt = (testSnake.bodyGlRadius + curSnake.bodyGlRadius) * snakeCollisionRate;

            // Contact when the centre distance is within the summed radii scaled by
            // snakeCollisionRate; radii 10 and 12 with a rate of 0.8 give 17.6.
            if (dis <= dt) {
                // Comparing the touched point with the other snake's head separates head contact
                // from body contact.
                OPointInfo headPoint = headPointMap.get(testSnake);
                double thx = headPoint.x;
                double thy = headPoint.y;
                //碰撞到对方的头
                if (thx == fx && thy == fy) {
                    //头对头：比较各自蛇头到对方第二点的距离，距离小的一方死亡，若距离相等，则两蛇都死
                    OPointInfo secondPoint = bodyPointMap.get(testSnake).get(1);
                    double tsx = secondPoint.x;
                    double tsy = secondPoint.y;
                    OPointInfo curSecondPoint = curBodyPoints.get(1);
                    double csx = curSecondPoint.x;
                    double csy = curSecondPoint.y;
                    //点对点（自己头，别人身体第二点）
                    double curTestDis = Math.sqrt((x - tsx) * (x - tsx) + (y - tsy) * (y - tsy));
                    //点对点（别人头，自己身体第二点）
                    double testCurDis = Math.sqrt((thx - csx) * (thx - csx) + (thy - csy) * (thy - csy));
                    // The snake whose head is closer to the other's second point dies: 5 against 8
                    // kills the current snake.
                    if (curTestDis < testCurDis) {
                        //当前蛇死亡,对方蛇杀死
                        doSnakeDie(curSnake, testSnake);
                    } else if (curTestDis > testCurDis) {
                        //对方蛇死亡,当前蛇杀死
                        doSnakeDie(testSnake, curSnake);
                    } else {
                        // Equal distances kill both, each credited to the other.
                        doSnakeDie(curSnake, testSnake);
                        doSnakeDie(testSnake, curSnake);
                    }
                    // Returns after the first contact, so one head causes at most one death event
                    // per check.
                    return;
                } else {
                    // Touching any non-head point kills the current snake, credited to the body's
                    // owner.
                    doSnakeDie(curSnake, testSnake);
                    return;
                }
            } else {
                //ai检测最近身体距离
                if (curSnake.isSnakeAi && isPointVisual(x, y, fx, fy, rad,aiVisualAngle)) {
                    // Only points inside the AI's view cone count, and the gap dis - dt is
                    // positive here because contact was ruled out.
                    if (dis - dt < minSnakeDistance) {
                        minSnakeDistance = dis - dt;
                        minDisSnakeX = fx;
                        minDisSnakeY = fy;
                    }
                }
            }
        }
    }

    /**
     *  AI改变方向
     */
    private void changeAiDirection() {
        // Only living AI snakes steer.
        if (!curSnake.isAlive || !curSnake.isSnakeAi) {
            return;
        }
        //看不到残渣时取消加速
        if (minWreckDistance>wreck_visible_dis){
            // Speed-up is cleared when no wreck is in range; changeDirectionForWreck turns it back
            // on.
            curSnake.isOnlineSpeedUp = false;
        }
        // Distances from the head to each edge; the smallest decides both priority and the escape
        // heading.
        double leftDis = x - leftBorder;
        double topDis = topBorder - y;
        double rightDis = rightBorder - x;
        double bottomDis = y - bottomBorder;
        //最短边界距离
        double minBorderDis = Math.min(leftDis, rightDis);
        minBorderDis = Math.min(Math.min(minBorderDis, topDis), bottomDis);
        //ai转向距离
        double warnBorderDis = curBodyGLWidth * ol_ai_border_warn_dis_rate;
        // With body radius 10, border rate 6 and body rate 3, the AI reacts to an edge within 60
        // or a body gap within 30.
        double warnAIDis = curBodyGLWidth * ol_ai_body_warn_dis_rate;

        // 优先处理更近的危险（身体或边界），其次接近残渣，否则随机转向
        //身体小于边界 ①
        if (minSnakeDistance < minBorderDis) {
            //转向身体
            if (minSnakeDistance <= warnAIDis) {
                // Here the nearest body is closer than any edge, so body avoidance comes first,
                // then the edge, wrecks and a random turn; the else branch tries the edge before
                // the body.
                changeDirectionForAi();
            } else if (minBorderDis <= warnBorderDis) {
                changeDirectionForBorder(minBorderDis, leftDis, topDis, rightDis, bottomDis);
            } else if(minWreckDistance <= wreck_visible_dis) {
                changeDirectionForWreck();
            }else {
                changeRandomDirection();
            }
        } else {
            //边界小于身体
            // ②
            if (minBorderDis <= warnBorderDis) {
                changeDirectionForBorder(minBorderDis, leftDis, topDis, rightDis, bottomDis);
            } else if (minSnakeDistance <= warnAIDis) {
                changeDirectionForAi();
            } else if(minWreckDistance <= wreck_visible_dis) {
                changeDirectionForWreck();
            }else {
                changeRandomDirection();
            }
        }
    }

    /**
     * 改变ai角度（避开蛇身）
     */
    private void changeDirectionForAi() {
        //和（1,0）向量求弧度cos= dot / (|a|*|b|)
        double newVectorX = x - minDisSnakeX;
        // The vector runs from the nearest body point to the head, so the new heading leads away
        // from it.
        double newVectorY = y - minDisSnakeY;
        // The angle to the positive x axis lies in 0 to π, so a downward vector is mirrored to 2π
        // minus it: (0, -1) gives π/2, then 3π/2, stored as 270.
        double targetDir = getVectorRadians(newVectorX, newVectorY, 1, 0);

        if (newVectorY < 0) {
            //逆时针加上180-360度
            targetDir = (Math.PI * 2 - targetDir);
        }
        // Degrees are truncated to an int.
        curSnake.targetAiDegree = (int) Math.toDegrees(targetDir);
    }

    /**
     * 改变ai角度（接近残渣）
     */
    private void changeDirectionForWreck(){
        //和（1,0）向量求弧度cos= dot / (|a|*|b|)
        double newVectorX = minDisWreckX - x ;
        // The vector runs from the head toward the wreck, the reverse of changeDirectionForAi.
        double newVectorY = minDisWreckY - y;
        double targetDir = getVectorRadians(newVectorX, newVectorY, 1, 0);

        if (newVectorY < 0) {
            //逆时针加上180-360度
            targetDir = (Math.PI * 2 - targetDir);
        }
        curSnake.targetAiDegree = (int) Math.toDegrees(targetDir);
        // Speed-up stays on while the AI heads for a wreck.
        curSnake.isOnlineSpeedUp = true;
    }


    /**
     * 改变ai方向（接近边界）
     *
     * @param minBorderDis
     * @param leftDis
     * @param topDis
     * @param rightDis
     * @param bottomDis
     */
    private void changeDirectionForBorder(double minBorderDis, double leftDis, double topDis, double rightDis, double bottomDis) {
        // Heads away from the nearest edge: left gives 0 (+x), top 270 (down), right 180, bottom
        // 90 (up); ties resolve in the order left, top, right, bottom.
        int targetDir = 0;
        if (minBorderDis == leftDis) {
          targetDir = 0;
        } else if (minBorderDis == topDis) {
            targetDir = 270;
        } else if (minBorderDis == rightDis) {
            targetDir = 180;
        } else if (minBorderDis == bottomDis) {
            targetDir = 90;
        }
        curSnake.targetAiDegree = targetDir;
    }


    /**
     * 随机转向
     */
    private void changeRandomDirection() {
        float random = PseudoUtil.nextFloat();

        // With a rate of 0.01, about one check in a hundred picks a new heading of 360 times a
        // random float, truncated to whole degrees.
        if (random < ol_ai_change_dir_probability) {
            float rd = PseudoUtil.nextFloat();
            int degree = (int) (360 * rd);
            curSnake.targetAiDegree = degree;
        }
    }


    /**
     * 通过两个向量求夹角弧度< 0 - π >
     * 设两个向量为a = (x1, y1), b = (x2, y2)
     * cos<a,b> = (x1 * x2 + y1 * y2) / (|a| * |b|)
     * <a,b> = arccos((x1 * x2 + y1 * y2) / (|a| * |b|))
     *
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     * @return radians < 0 - π >
     */
    public static double getVectorRadians(double x1, double y1, double x2, double y2) {
        // Returns the acos of the normalised dot product; a zero-length vector makes the quotient
        // NaN, and so the result.
        double dotProduct = x1 * x2 + y1 * y2;
        double s1 = Math.sqrt(x1 * x1 + y1 * y1);
        double s2 = Math.sqrt(x2 * x2 + y2 * y2);
        double cosa = dotProduct / (s1 * s2);
        double radians = Math.acos(cosa);
        return radians;
    }

    /**
     * 判断点是否在角度内
     *
     * @param x
     * @param y
     * @param px
     * @param py
     * @param rad
     * @param visual_angle 弧度
     * @return
     */
    private static boolean isPointVisual(double x, double y, double px, double py, double rad,double visual_angle) {
        // Heading as a unit vector from curRad.
        double curVectorX = Math.cos(rad);
        double curVectorY = Math.sin(rad);
        double targetVectorX = px - x;
        double targetVectorY = py - y;
        double targetAndCurDirectionAngle = getVectorRadians(targetVectorX, targetVectorY, curVectorX, curVectorY);//angle[0,PI]
        // True when the point lies strictly within visual_angle of the heading on either side,
        // since the angle is unsigned.
        return targetAndCurDirectionAngle < visual_angle;
    }


}
