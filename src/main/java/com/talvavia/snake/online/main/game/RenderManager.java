/*
 * Runs the per-frame loop of the online game. It turns a smoothed server time into a turn number
 * and runs collision for each turn after the last processed one that is both already due and
 * confirmed. It then draws the map, foods, extras and snakes, recycles old actions, and fires game
 * over once the end turn is processed. initNodes must run before doRender, because it creates the
 * map, factories and snake manager. lastCollisionNum is the shared progress marker: doCollision
 * writes it, and doRender reads it to start the loop, prune actions and detect the end.
 */
package com.talvavia.snake.online.main.game;

import com.talvavia.snake.base.SkApplication;
import com.talvavia.snake.online.eventbus.ActionInfo;
import com.talvavia.snake.online.main.GameStatus;
import com.talvavia.snake.online.main.controller.entity.ActionRecyclePool;
import com.talvavia.snake.online.main.controller.CallbackManager;
import com.talvavia.snake.online.main.controller.GameLogic;
import com.talvavia.snake.online.main.food.OExtraFactory;
import com.talvavia.snake.online.main.food.OFoodFactory;
import com.talvavia.snake.online.main.food.OFoodInfo;
import com.talvavia.snake.online.main.map.OMapRect;

import java.util.ArrayList;
import java.util.Iterator;

public class RenderManager {

    private OMapRect mapRect;
    private OFoodFactory foodFactory;
    public OExtraFactory extraFactory;
    public OSnakeManager snakeManager;

    public OCollision collision;
    public int lastCollisionNum = 0;//最后一次碰撞的帧数
    public long lastFrameTime = 0;
    /**
     * This value is overwritten on the first getCurRenderTime call, so the initial value only
     * matters before any frame has been rendered.
     */
    public long lastFrameTimeStep = -1010100;//减少运动抖动

    private int count = 0;

    public RenderManager() {
        collision = new OCollision();
    }

    /**
     * 初始化节点对象
     */
    public void initNodes() {
        mapRect = new OMapRect(SkApplication.getInstance());
        foodFactory = new OFoodFactory();
        extraFactory = new OExtraFactory();
        snakeManager = new OSnakeManager();

        foodFactory.initFoodsBySeed();//初始化食物

        // The collision checker needs the extra factory created just above, so this line must
        // follow the factory's construction.
        collision.setOExtraFactory(extraFactory);
    }

    /**
     * 渲染方法
     *
     * @param latestValidTurnNum 当前最新回合数
     * @param actionArray 操作信息数组 由外层指定
     */
    public void doRender(int latestValidTurnNum, ArrayList<ActionInfo> actionArray) {
        long time = getCurRenderTime();//获取当前渲染时间
        // Turns are 1-based and each lasts turn_time ms. For example, with start_time 1000,
        // turn_time 100 and time 1350, the result is 350/100+1 = 4.
        int curRenderNum = (int) ((time - GameStatus.gameInfo.start_time) / GameStatus.gameInfo.turn_time) + 1;//获取当前渲染帧号

        int i = lastCollisionNum + 1;//之后的回合的碰撞待检测
        //以下检测对滞后碰撞检测异常处理
        for (; i < curRenderNum && i <= latestValidTurnNum; i++) {
            doCollision(i, actionArray);//执行碰撞检测
        }

        mapRect.drawSelf();
        foodFactory.drawSelf();
        extraFactory.drawExtra();
        snakeManager.drawSnake(time);//绘制蛇

        snakeManager.recycleUnusePoints();//回收节点对象

        Iterator<ActionInfo> iter = actionArray.iterator();
        while (iter.hasNext()) {
            ActionInfo action = iter.next();
            // Actions of the last processed turn are kept and only older ones are returned to the
            // pool. The removal uses the iterator, so the list can shrink while it is being
            // walked.
            if (action.turnNum < lastCollisionNum) {
                ActionRecyclePool.push(action);
                iter.remove();
            }
        }

        // Raising lastCollisionNum past the end turn makes this test false on later frames, so
        // game over and the end message fire only once.
        if (GameStatus.gameInfo.gameEndTurnNum > 0 && lastCollisionNum == GameStatus.gameInfo.gameEndTurnNum) {
            //游戏结束
            lastCollisionNum = lastCollisionNum + 1;
            CallbackManager.getInstance().onGameOver(snakeManager.snakeArray);
            snakeManager.doSendEndMsg();//触发提交游戏结束信息
        }
    }

    /**
     * 执行碰撞检测
     */
    public void doCollision(int checkTrunNum, ArrayList<ActionInfo> actionArray) {
        // The turn counts as processed even if the early return below skips collision for it.
        lastCollisionNum = checkTrunNum;

        checkCommand(checkTrunNum, actionArray);//检查命令控制

        // Commands for the turn have already been applied by this point, so snakes revived in this
        // turn take part in its collision.
        ArrayList<ArrayList<OPointInfo>> tmpMatrix = snakeManager.getTurnCollisionPoints(checkTrunNum);//获取该回合的碰撞检测矩阵
        if (tmpMatrix.size() == 0) {
            return;
        }

        snakeManager.checkDrop(tmpMatrix, extraFactory);//检查是否掉落道具
        ArrayList<OFoodInfo> foodPoints = foodFactory.sysOFoodInfos;//获取可以碰撞的食物
        ArrayList<OFoodInfo> extraPoints = extraFactory.getExtraPoints();//获取可以碰撞的道具
        collision.detection(tmpMatrix, foodPoints, extraPoints, checkTrunNum);//执行碰撞检测
        // Both refreshes run only after detection has used the current food and extra lists.
        snakeManager.refreshSnakeAfterCollision();//碰撞后刷新蛇的状态数据
        foodFactory.refreshFoodAfterCollision();//碰撞后刷新食物的状态数据
    }

    /**
     * 检查命令控制
     */
    private void checkCommand(int checkTurnNum, ArrayList<ActionInfo> actionArray) {
        // The list must be in ascending turnNum order, because the loop stops at the first action
        // with a later turn. Only the first action matching the turn is applied.
        int size = actionArray.size();
        for (int i = 0; i < size; i++) {
            ActionInfo action = actionArray.get(i);
            int turnNum = action.turnNum;
            if (checkTurnNum == turnNum) {
                doRevive(actionArray, action);
                break;
            } else if (checkTurnNum < turnNum) {
                break;
            }
        }
    }

    /**
     * 执行复活
     */
    private void doRevive(ArrayList<ActionInfo> actionArray, ActionInfo action) {
        int[] reviveArray = action.reviveIndexArray;
        //发现复活操作，则执行复活
        if (reviveArray != null) {
            int revivalTurnNum = action.turnNum;
            // Each listed index revives one snake, stamped with the action's turn.
            for (int i = 0; i < reviveArray.length; i++) {
                int index = reviveArray[i];
                snakeManager.reviveSnake(index, revivalTurnNum, actionArray);
            }
        }

        ArrayList<ActionInfo.JoinInfo> joinArray = action.joinArray;
        if (joinArray != null) {
            int size = joinArray.size();
            for (int i = 0; i < size; i++) {
                ActionInfo.JoinInfo joinInfo = joinArray.get(i);
                int itemId = joinInfo.num;
                String useId = joinInfo.uid;
                int skinId = joinInfo.skin_id;
            }
        }
    }

    /**
     * 获取实际的渲染时间点,用于修复更新帧率造成的帧抖动
     */
    private long getCurRenderTime() {
        // Server time is smoothed into a steady render clock. Inside the ±1000 ms range, each step
        // may grow by at most 1 ms over the previous step and is never below 16 ms. For example,
        // with a previous step of 18, a raw gap of 25 yields 19 and a raw gap of 10 yields 16. In
        // that range the clock therefore never moves backwards.
        count++;
        long value;
        long renderServerTime = GameLogic.getRenderServerTime();
        //异常处理
        if (lastFrameTime == 0) {
            lastFrameTime = renderServerTime;
            value = 18;
            lastFrameTimeStep = value;
        } else {
            value = renderServerTime - lastFrameTime;//当前帧时间与上一次时间差
        }

        if (Math.abs(value) < 1000) {
            //控制每次步进的最大值为1
            if (value - lastFrameTimeStep > 1) {
                value = lastFrameTimeStep + 1;
            }

            //异常处理
            if (value < 16) {
                value = 16;
            }

            if (count == 100) {
                count = 0;
            }
            lastFrameTimeStep = value;
        } else {
            lastFrameTimeStep = 18;
        }
        lastFrameTime += value;
        return lastFrameTime;
    }

    /**
     * 返回所有蛇的数组
     *
     * @return 所有蛇的数组
     */
    public OSnakeInfo[] getAllSnakes() {
        // This returns the manager's own array rather than a copy, and it requires initNodes to
        // have run first.
        return snakeManager.snakeArray;
    }

}
