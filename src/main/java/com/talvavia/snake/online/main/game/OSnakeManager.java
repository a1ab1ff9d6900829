/*
 * Owns one OSnakeInfo per player slot, each mapped to an OBodyInfo that holds its points, and runs
 * the per-frame drawing and per-turn work on them. Slot i belongs to the player with sid i + 1,
 * and protectionPoints uses the same index. Network turns enter through addBufferByNet, drawSnake
 * renders a frame, getTurnCollisionPoints gathers a turn's points for checkDrop, and
 * refreshSnakeAfterCollision applies growth and counts down the super state. Dead snakes keep
 * their slot and most loops skip them; reviveSnake gives a dead slot a fresh body.
 */
package com.talvavia.snake.online.main.game;

import com.talvavia.snake.module.game.skin.SkinManager;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.online.eventbus.ActionInfo;
import com.talvavia.snake.online.eventbus.GamerInfo;
import com.talvavia.snake.online.main.GameStatus;
import com.talvavia.snake.online.main.controller.GameConnect;
import com.talvavia.snake.online.main.food.OExtraFactory;

import java.util.ArrayList;
import java.util.HashMap;

public class OSnakeManager {
    public OSnakeInfo[] snakeArray;
    /**
     * Each snake's body; reviveSnake replaces the entry, and getSmallMapInfo reads it even for
     * dead snakes.
     */
    public HashMap<OSnakeInfo, OBodyInfo> infoMap = new HashMap<>();
    //受保护点
    public ArrayList<OPointInfo> protectionPoints = new ArrayList<>();

    /**
     * Reused output of getSmallMapInfo: champion x and y, then own x and y (or -1 when the own
     * snake leads), each as a fraction of map width or height.
     */
    public float[] smallMapInfo = new float[4];

    //保护效果
    Protection protection;

    public OSnakeManager() {
        int count = GameStatus.gameInfo.player_count;
        //创建蛇
        createSnakes(count);

        protection = new Protection();

        //protectionPoints按下标与snakeArray对应
        //将受保护点，位置初始化为不可见
        for (int i = 0; i < 20; i++) {
            OPointInfo pointInfo = new OPointInfo();
            pointInfo.x = -200;
            protectionPoints.add(pointInfo);
        }
    }

    /**
     * Slots beyond the gamerInfos list get uid "" and skin 1; the nickname comes from
     * UserManager.getLocalUser for that uid.
     */
    private void createSnakes(int count) {
        snakeArray = new OSnakeInfo[count];
        ArrayList<GamerInfo> list = GameStatus.gameInfo.gamerInfos;
        for (int i = 0; i < count; i++) {
            OSnakeInfo snakeInfo = new OSnakeInfo();

            String uid = "";
            int skin_id = 1;
            if (i < list.size()) {
                GamerInfo gamerInfo = list.get(i);
                uid = gamerInfo.uid;
                skin_id = gamerInfo.skin_id;
            }
            //获取玩家信息
            UserInfo gamer = UserManager.getInstance().getLocalUser(uid);

            snakeInfo.uid = uid;
            snakeInfo.initNode(SkinManager.getInstance().getSkin(skin_id), gamer.nickname);
            //创建蛇身
            OBodyInfo bodyInfo = new OBodyInfo(snakeInfo);

            infoMap.put(snakeInfo, bodyInfo);
            snakeArray[i] = snakeInfo;
        }
    }

    //标记自己的蛇
    public OSnakeInfo initSelfSnake(int local_sid) {
        // local_sid is 1-based: sid 1 marks snakeArray[0].
        OSnakeInfo selfSnake = snakeArray[local_sid - 1];

        selfSnake.isSnakeSelf = true;
        return selfSnake;
    }

    //初始化起始点，到时间画了
    public void initStartPoints() {
        // Bodies start render_delay before the game start; for example, start_time 10000 and
        // render_delay 200 give 9800.
        long startTime = GameStatus.gameInfo.start_time - GameStatus.gameInfo.render_delay;
        for (OSnakeInfo snake : snakeArray) {
            OBodyInfo bodyInfo = infoMap.get(snake);
            bodyInfo.initStartPoints(startTime);
        }
    }

    /**
     * Array index i is slot i; indexes past snakeArray and dead snakes are skipped, and a speedUp
     * value of 1 means accelerate.
     */
    public void addBufferByNet(int turnNum, int[] directArray, int[] speedUpArray) {
        for (int i = 0; i < directArray.length; i++) {
            OSnakeInfo snakeInfo = getSnakeByIndex(i);
            if (snakeInfo == null || !snakeInfo.isAlive) continue;
            OBodyInfo bodyInfo = infoMap.get(snakeInfo);
            int angle = directArray[i];
            int speedUp = speedUpArray[i];
            //1:加速
            bodyInfo.addTurnInfo(turnNum, GameStatus.gameInfo.turn_time, angle, speedUp == 1);
        }
    }

    /**
     * Two passes: the first places each slot's protection point and rebuilds render points for
     * alive snakes, and the second draws the alive bodies from those points after protection has
     * been drawn.
     */
    public void drawSnake(long sysTime) {
        int len = snakeArray.length;
        //更新保护点位置，取蛇头与蛇尾的中点
        for (int i = 0; i < len; i++) {
            OSnakeInfo snakeInfo = snakeArray[i];
            OPointInfo pointInfo = protectionPoints.get(i);
            if (!snakeInfo.isAlive) {
                pointInfo.x = -200;
            } else {
                OBodyInfo bodyInfo = infoMap.get(snakeInfo);
                bodyInfo.initRenderPoints(sysTime);
                if (snakeInfo.isInSuper()) {
                    ArrayList<OPointInfo> renderPoints = bodyInfo.renderPoints;
                    //真实头点
                    OPointInfo node0 = renderPoints.get(0);
                    //真实尾点
                    OPointInfo tailPoint = renderPoints.get(renderPoints.size() - 1);
                    // Midpoint of head and tail; for example, head (1, 2) and tail (3, 4) give (2,
                    // 3).
                    pointInfo.x = (node0.x + tailPoint.x) / 2.0;
                    pointInfo.y = (node0.y + tailPoint.y) / 2.0;
                } else {
                    pointInfo.x = -200;
                }
            }
        }
        protection.drawProtection(protectionPoints);

        for (OSnakeInfo snakeInfo : snakeArray) {
            if (!snakeInfo.isAlive) continue;
            OBodyInfo bodyInfo = infoMap.get(snakeInfo);
            //画蛇身
            snakeInfo.drawSelf(bodyInfo.renderPoints, bodyInfo.zOrderArray);
            if (snakeInfo.isSnakeSelf) {
                bodyInfo.checkRemainPoints();
            }
        }
    }

    /**
     * Returns one point list per alive snake that has points for the turn; empty lists are left
     * out, so checkDrop always finds an element at index 0.
     */
    public ArrayList<ArrayList<OPointInfo>> getTurnCollisionPoints(int turnStartIndex) {
        ArrayList<ArrayList<OPointInfo>> list = new ArrayList<>();
        for (OSnakeInfo snakeInfo : snakeArray) {
            if (!snakeInfo.isAlive) continue;
            OBodyInfo bodyInfo = infoMap.get(snakeInfo);
            ArrayList<OPointInfo> pointList = bodyInfo.getTurnPoints(turnStartIndex);
            if (pointList.size() > 0)
                list.add(pointList);
        }
        return list;
    }

    //检测道具掉落
    public void checkDrop(ArrayList<ArrayList<OPointInfo>> collisionList, OExtraFactory extraFactory) {
        for (ArrayList<OPointInfo> pointList : collisionList) {
            OSnakeInfo snakeInfo = pointList.get(0).snakeInfo;
            //这里做计数
            if (pointList.get(0).isSpeedUpPoint) {
                snakeInfo.speedUpCount += 3;
            }

            if (snakeInfo.speedUpCount <= 8) {
                continue;
            }
            //叠加足够了后，归0
            snakeInfo.speedUpCount = 0;

            // With no food left to drop, a snake longer than 5 nodes loses a node and gets a new
            // food count for its new node count; at 5 nodes or fewer nothing is dropped.
            if (snakeInfo.foodCount == 0) {
                OBodyInfo bodyInfo = infoMap.get(snakeInfo);

                int bodyCount = bodyInfo.bodyCount;
                //到5节了，不掉食物了
                if (bodyCount > 5) {
                    bodyInfo.removeBodyNode();
                    //食物增加
                    snakeInfo.foodCount = snakeInfo.getFoodCountForIncreaseNode(bodyCount - 1);
                    //长度减少
                    snakeInfo.length = bodyInfo.getLength();
                }
            }
            // Each triggered turn drops at most one item, at the last point of the turn's list,
            // and uses up one unit of foodCount.
            if (snakeInfo.foodCount > 0) {
                snakeInfo.foodCount--;
                //尾点
                OPointInfo tailPoint = pointList.get(pointList.size() - 1);
                extraFactory.addDrop(snakeInfo, tailPoint.x, tailPoint.y);
            }
        }
    }

    //刷新
    public void refreshSnakeAfterCollision() {
        for (OSnakeInfo snakeInfo : snakeArray) {
            if (!snakeInfo.isAlive) continue;
            OBodyInfo bodyInfo = infoMap.get(snakeInfo);
            //增加身体
            bodyInfo.addBodyNode(snakeInfo.needAddNodeCount);
            snakeInfo.needAddNodeCount = 0;

            //更新长度
            snakeInfo.length = bodyInfo.getLength();
            //超级状态递减
            if (snakeInfo.isInSuper()) {
                snakeInfo.superFrameCount--;
            }
        }
    }

    //回收不用的点
    public void recycleUnusePoints() {
        for (OSnakeInfo snakeInfo : snakeArray) {
            if (!snakeInfo.isAlive) continue;
            OBodyInfo bodyInfo = infoMap.get(snakeInfo);
            bodyInfo.doRecycle();
        }
    }

    //复活
    public void reviveSnake(int sid, int beginTurnIndex, ArrayList<ActionInfo> list) {
        try {
            OSnakeInfo snakeInfo = getSnakeByIndex(sid - 1);
            if (snakeInfo == null || snakeInfo.isAlive) return;
            //创建新的蛇身
            OBodyInfo bodyInfo = new OBodyInfo(snakeInfo);

            //从哪一桢开始初始化点
            long start = GameStatus.gameInfo.start_time + GameStatus.gameInfo.turn_time * (beginTurnIndex - 1);
            //初始化起始点
            bodyInfo.initRandomStartPoint(start, beginTurnIndex - 1, 5);

            //初始化第一帧
            bodyInfo.addFirstTurnInfo(beginTurnIndex, 0);

            //补充历史数据
            for (int i = 0; i < list.size(); i++) {
                ActionInfo actionData = list.get(i);
                if (actionData.turnNum >= beginTurnIndex + 1) {
                    int angle = actionData.actionArray[sid - 1];
                    int speedUp = actionData.speedArray[sid - 1];
                    bodyInfo.addTurnInfo(actionData.turnNum, GameStatus.gameInfo.turn_time, angle, speedUp == 1);
                }
            }

            // Any exception before this line leaves the snake dead, since the catch only prints
            // the stack trace.
            snakeInfo.isAlive = true;
            //超级状态
            snakeInfo.superFrameCount = OGameConfig.SUPER_FRAME_COUNT;

            //加入列表，下次循环的时候，就有了
            infoMap.put(snakeInfo, bodyInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //根据位置下标查找对应蛇
    private OSnakeInfo getSnakeByIndex(int snakeIndex) {
        if (snakeIndex < 0 || snakeIndex >= snakeArray.length) {
            return null;
        }
        return snakeArray[snakeIndex];
    }

    /**
     * Kill counts and lengths are sent as two arrays in slot order, dead snakes included.
     */
    public void doSendEndMsg() {
        int[] killNumArray = new int[snakeArray.length];
        int[] lengthArray = new int[snakeArray.length];

        StringBuilder sb1 = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();

        sb1.append("kill: ");
        sb2.append("length: ");
        for (int i = 0; i < snakeArray.length; i++) {
            OSnakeInfo snakeInfo = snakeArray[i];
            int killNum = snakeInfo.killNum;
            int length = snakeInfo.length;
            killNumArray[i] = killNum;
            lengthArray[i] = length;

            sb1.append(killNum + ",");
            sb2.append(length + ",");
        }

        GameConnect.getInstance().re_reportScore(killNumArray, lengthArray);
    }

    /**
     * Map coordinates are centered on the origin and y is flipped, so x becomes (w/2 + x)/w and y
     * becomes (h/2 - y)/h. For example, with w = 10, x = -5 gives 0 and x = 0 gives 0.5. Own
     * entries are -1 when the own snake leads.
     */
    public float[] getSmallMapInfo() {
        //排名第一的节数
        int maxScore = 0;
        //排名第一的实时位置
        double championX = 0.0, championY = 0.0;
        //自己实时位置
        double selfX = 0.0, selfY = 0.0;
        //是否当前排名第一
        boolean isChampion = false;
        for (OSnakeInfo snake : snakeArray) {
            OBodyInfo body = infoMap.get(snake);
            //头点
            OPointInfo head = body.renderPoints.get(0);
            // Strict comparison keeps the earliest slot on a tie, and if every bodyCount is 0 the
            // champion stays at (0, 0), giving 0.5 for both entries.
            if (body.bodyCount > maxScore) {
                maxScore = body.bodyCount;
                championX = head.x;
                championY = head.y;
                isChampion = head.snakeInfo.isSnakeSelf;
            }
            if (head.snakeInfo.isSnakeSelf) {
                selfX = head.x;
                selfY = head.y;
            }
        }

        double w = OGameConfig.map_w;
        double h = OGameConfig.map_h;
        //计算百分比位置

        smallMapInfo[0] = (float) ((w / 2.0 + championX) / w);
        smallMapInfo[1] = (float) ((h / 2.0 - championY) / h);

        smallMapInfo[2] = isChampion ? -1F : (float) ((w / 2.0 + selfX) / w);
        smallMapInfo[3] = isChampion ? -1F : (float) ((h / 2.0 - selfY) / h);

        return smallMapInfo;
    }
}
