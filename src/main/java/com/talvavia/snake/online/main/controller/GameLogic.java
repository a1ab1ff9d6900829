/*
 * Runs the client side of an online snake match in turn steps. It starts or resumes a match from a
 * push-start or a history frame (optionally restoring a gzipped snapshot first), keeps received
 * per-turn actions in contiguous turn order in actionArray for the renderer, and parks early turns
 * in disorderEvents until their gap closes. A fixed-rate timer sends the local steering angle;
 * each send is logged in sendArray and matched against echoed actions to estimate delay. Static
 * fields hold the client-server clock offset sampled by doSyncTimeRs, which getRealServerTime and
 * both timers depend on.
 */
package com.talvavia.snake.online.main.controller;

import android.opengl.GLSurfaceView;
import android.util.Log;

import com.talvavia.snake.helper.pref.PrefUtil;
import com.talvavia.snake.module.game.GameTypeUtil;
import com.talvavia.snake.online.eventbus.ActionInfo;
import com.talvavia.snake.online.eventbus.HistoryFrameInfo;
import com.talvavia.snake.online.main.GameStatus;
import com.talvavia.snake.online.main.OGameActivity;
import com.talvavia.snake.online.main.OSnakeSurfaceView;
import com.talvavia.snake.online.main.controller.callback.GameCenter;
import com.talvavia.snake.online.main.controller.entity.ActionSendInfo;
import com.talvavia.snake.online.main.game.OSnakeInfo;
import com.talvavia.snake.online.main.map.OMapRect;
import com.talvavia.snake.online.main.ui.team.TeamColorManage;
import com.talvavia.snake.online.main.util.GZipUtil;
import com.talvavia.snake.online.net.tcp.packet.SnapshotPackets;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class GameLogic {
    /**
     * Reset to 0 by startGame and restartGame, and incremented in onGetHistoryFrames only when
     * history fills a gap rather than resuming.
     */
    public static int historyCount = 0;// 丢包补全的次数
    public static int invalid_action_count = 0;// 无效action的个数
    public static boolean showExtraInfo = false;
    static int count = 0;
    /**
     * Zero means no sample has been taken yet; doSyncTimeRs treats it as the first-sample case.
     */
    static long diffCSTime = 0;// 客户端与服务端时间差
    /**
     * Smallest round trip seen so far; only a sample with an equal or smaller delay replaces
     * diffCSTime.
     */
    static long lastDelayTime = 0; //上次延时时间
    /**
     * Copied from GameStatus in startGame and restartGame; getRealServerTime subtracts it from the
     * local clock.
     */
    public static long mDiffCSTime = 0;
    /**
     * Every turn up to this number is covered by actionArray, a snapshot or a replay, so pushes at
     * or below it are dropped.
     */
    public int lastValidReceiveTurnNum = 0; // 当前收到有效的turn_num
    public RenderManager renderManager;
    public GLSurfaceView surfaceView;
    public OSnakeManager snakeManager;
    public OAiManager aiManager;
    public OSnakeInfo snakeSelf;
    private Timer actionTimer;
    private Timer countDownTimer;

    /**
     * Contiguous turns in ascending order, passed to renderManager on each draw.
     */
    private ArrayList<ActionInfo> actionArray = new ArrayList<>();
    /**
     * Turns received ahead of a gap, kept unique by turnNum and drained by
     * checkDisorderAndNetworkDrop.
     */
    private ArrayList<ActionInfo> disorderEvents = new ArrayList<>();
    /**
     * Sent actions awaiting their echo, in send order; guarded by its own monitor because the
     * timer thread appends while checkReceiveSendActionInfo trims.
     */
    private final ArrayList<ActionSendInfo> sendArray = new ArrayList<>();
    /**
     * Reusable ActionSendInfo objects, filled and drained only while the sendArray lock is held.
     */
    private ArrayList<ActionSendInfo> sendRecyclePool = new ArrayList<>();

    /**
     * Orders by ascending turnNum using comparisons rather than subtraction, so extreme values
     * cannot overflow.
     */
    private Comparator<ActionInfo> actionComparator = new Comparator<ActionInfo>() {
        @Override
        public int compare(ActionInfo event1, ActionInfo event2) {
            int num1 = event1.turnNum;
            int num2 = event2.turnNum;
            return num1 == num2 ? 0 : (num1 > num2 ? 1 : -1);
        }
    };

    public GameLogic(GLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    /**
     * Sequence number of the next send; reset to 1 by startActionTimer, and the value 1 also
     * triggers the countdown.
     */
    int sendNum = 0; // 发送action的num
    long lastSendTime;
    private int remainSecond;  // 剩余时间
    private long mRtt = 0; // 延时
    private int checkCount = 0; // 每20次取一次平均值
    private Random random = new Random();

    private ArrayList<ActionSendInfo> tempSendArray = new ArrayList<>();

    /**
     * 在线服务器时间
     * @return
     */
    public static long getRealServerTime() {
        // Example: local clock 10,000 and mDiffCSTime 300 give a server time of 9,700.
        return System.currentTimeMillis() - mDiffCSTime;
    }


    public void startGameByHistoryFrame(HistoryFrameInfo event) {
        boolean isRenderInfoPrepared = isRenderInfoPrepared();
        Log.i("999", "----->startGameByHistoryFrame isRenderInfoPrepared =" + isRenderInfoPrepared);
        if (!isRenderInfoPrepared) return;

        int snapNum = event.snapNum;

        // A positive snapNum means the server sent a snapshot of that turn; otherwise the state is
        // rebuilt from the initial seed.
        if (snapNum > 0) {
            byte[] bytes = GZipUtil.decompress(event.snapshot);
            // On a decode failure, history is requested again with argument 1 and the method
            // returns without restarting.
            Object object = SnapUtil.getProtoMsgFromBytes(bytes, "com.talvavia.snake.online.net.tcp.packet.SnapshotPackets$snap_info");

            if (object != null) {
                SnapshotPackets.snap_info snap_info = (SnapshotPackets.snap_info) object;
                glResumeSnapRenderInfo(snapNum, snap_info);
            } else {
                // 获取快照失败
                GameConnect.getInstance().re_rq_historyFrame(1);
                return;
            }
        } else {
            glInitRenderInfo();
        }

        // The actions are replayed before refreshNode so that the nodes reflect the replayed
        // state.
        calculateGameInfo(event.actions);
        snakeManager.refreshNode();
        aiManager.refreshNode();
        restartGame();
    }

    public void startGameByPushStart() {
        boolean isRenderInfoPrepared = isRenderInfoPrepared();
        Log.i("999", "----->startGameByPushStart isRenderInfoPrepared =" + isRenderInfoPrepared);
        if (!isRenderInfoPrepared) return;

        glInitRenderInfo();
        snakeManager.refreshNode();
        aiManager.refreshNode();
        startGame();
    }

    /**
     * Returns false in two cases: the activity is hidden (the resume is deferred) or the config
     * version is stale (a new config is requested). Only a valid config is loaded and returns
     * true.
     */
    private boolean isRenderInfoPrepared() {
        if (!OGameActivity.isShow) {
            GameStatus.isWaitingForResume = true;
            return false;
        } else if (!OGameConfigManager.getInstance().isGameVersionValid()) {
            GameConnect.getInstance().ms_rq_gameConfig(GameStatus.gameInfo.game_config_version);
            return false;
        } else {
            OGameConfig.initFromProto(OGameConfigManager.getInstance().getGameConfig());
            return true;
        }
    }

    /**
     * 清空之前的数据  初始化
     */
    public void glInitRenderInfo() {
        clear();

        // Resets the map scale to its default for the new match.
        OGameConfig.factor = OGameConfig.ol_map_scale_default;
        // 初始化伪随机
        PseudoUtil.initBySeed(GameStatus.gameInfo.seed);
        // A new RenderManager replaces the old one, and snakeManager and aiManager are re-pointed
        // to its members.
        resetRenderManager();

        // 初始化节点
        renderManager.initNodes();
        // 找到对应的snakeInfo
        snakeSelf = snakeManager.getSelfSnake(GameStatus.gameInfo.getSelfNum());
        // Start points are only set on a fresh init; the snapshot path takes positions from the
        // snapshot instead.
        snakeManager.initStartPoints();
        aiManager.initStartPoints();
    }

    public void glResumeSnapRenderInfo(int snapNum, SnapshotPackets.snap_info snap_info) {
        Log.e("999", "------>GameLogic 从快照恢复 snapNum=" + snapNum);
        clear();

        OGameConfig.factor = OGameConfig.ol_map_scale_default;
        PseudoUtil.initBySeed(GameStatus.gameInfo.seed);

        resetRenderManager();
        renderManager.initBySnapshot(snap_info);

        // 更改turnNum
        lastValidReceiveTurnNum = snapNum;
        renderManager.lastAddBufferTurnNum = snapNum;
        renderManager.lastCollisionNum = snapNum;

        snakeSelf = snakeManager.getSelfSnake(GameStatus.gameInfo.getSelfNum());
    }

    private void resetRenderManager() {
        renderManager = new RenderManager(surfaceView);
        snakeManager = renderManager.snakeManager;
        aiManager = renderManager.aiManager;
    }

    public void startGame() {
        TeamColorManage.refreshSrc();
        mDiffCSTime = GameStatus.getDiffCSTime();

        // Converts the server start time to the local clock and starts 20 ms early. Example: start
        // 100,000 and offset 300 give a local start of 100,280.
        long startTime = GameStatus.gameInfo.start_time + mDiffCSTime - 20;
        startActionTimer(startTime);
        surfaceView.setRenderMode(surfaceView.RENDERMODE_CONTINUOUSLY);
        GameCenter.showGaming(0);
        // 重置一些数据
        GameLogic.historyCount = 0;
        GameLogic.invalid_action_count = 0;
        GameLogic.showExtraInfo = PrefUtil.getInstance().getBoolean("ol_extra_info", false);
        GameCenter.refreshExtraInfo();

        // 队伍得分
        renderManager.checkTeamScore();
        GameCenter.refreshTeamInfo(renderManager.teamInfos, snakeSelf);
    }

    public void restartGame() {
        // A joining player re-requests the join; otherwise a dead own snake shows the killed
        // screen.
        if (GameStatus.isJoin()) {
            GameConnect.getInstance().re_rq_join_game(null);
        } else if (!snakeSelf.isAlive) {
            // 已死亡！
            GameCenter.onBeKilled(snakeSelf, null, -1);
        }

        TeamColorManage.refreshSrc();
        mDiffCSTime = GameStatus.getDiffCSTime();
        // Set to 1 here; tryContinuePausedGame sets 2 when not joining.
        GameStatus.connect_type = 1;
        // The match is already running, so sending starts immediately.
        startActionTimer(System.currentTimeMillis());
        surfaceView.setRenderMode(surfaceView.RENDERMODE_CONTINUOUSLY);
        GameCenter.showGaming(500);
        // 重置一些数据
        GameLogic.historyCount = 0;
        GameLogic.invalid_action_count = 0;
        GameLogic.showExtraInfo = PrefUtil.getInstance().getBoolean("ol_extra_info", false);
        GameCenter.refreshExtraInfo();

        // 队伍得分
        renderManager.checkTeamScore();
        GameCenter.refreshTeamInfo(renderManager.teamInfos, snakeSelf);
    }

    /**
     * 收到gameAction
     *
     * @param event
     */
    public void onPushAction(ActionInfo event) {
        // 先判断请求返回
        checkReceiveSendActionInfo(event);
        // 处理放入缓存的逻辑
        doPushAction(event, false);
    }


    /**
     * 处理放入缓存的逻辑
     *
     * @param event
     */
    private void doPushAction(ActionInfo event, boolean isHistoryFrameEvent) {
        int addTurnNum = event.turnNum;

        // Turns at or below lastValidReceiveTurnNum are stale or duplicate and are ignored.
        if (addTurnNum > lastValidReceiveTurnNum) {
            // While resuming, newer turns are only parked and nothing is buffered.
            if (GameStatus.isResuming()) {  //是否恢复游戏ing...
                if (!isInDisorderEvents(addTurnNum)) {
                    disorderEvents.add(event);
                }
            } else {
                // A gap exists. Example: last turn 10 and received turn 13 means turns 11 and 12
                // are missing, so 13 is parked.
                if (addTurnNum > lastValidReceiveTurnNum + 1) {
                    Log.e("999", "------->GameLogic onGLPushAction 乱序了, addTurnNum=" + addTurnNum + " lastTurnNum=" + lastValidReceiveTurnNum + " isGettingHistory=" + GameStatus.isGettingHistory);

                    // 放入乱序数组
                    if (!isInDisorderEvents(addTurnNum)) {
                        disorderEvents.add(event);
                    }

                    // 检查乱序和网络丢帧
                    checkDisorderAndNetworkDrop();

                    //TODO 该什么时候补历史帧返回
                    if (!isHistoryFrameEvent && (addTurnNum == GameStatus.gameInfo.gameEndTurnNum || disorderEvents.size() > 1)) {
                        Log.e("999", "------->GameLogic onGLPushAction 游戏结束或乱序过多 re_rq_historyFrame missing num=" + lastValidReceiveTurnNum);
                        //补历史帧
                        GameConnect.getInstance().re_rq_historyFrame(lastValidReceiveTurnNum + 1);
                    }
                } else {
                    // 取buffer 放内存里 drawFrame 从里面取
                    addBuffer(event);
                    // 检查乱序和网络丢帧
                    checkDisorderAndNetworkDrop();
                }
            }
        }
    }

    /**
     * 在当前乱序序列里是否存在
     * @param turnNum
     * @return
     */
    private boolean isInDisorderEvents(int turnNum) {
        // Linear scan; disorderEvents stays small because it is drained on every buffered turn.
        for (int i = 0, size = disorderEvents.size(); i < size; i++) {
            if (disorderEvents.get(i).turnNum == turnNum) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查乱序和网络丢帧
     */
    private void checkDisorderAndNetworkDrop() {
        if (disorderEvents.size() == 0) {
            return;
        }
        // Sorts, then drops stale turns, appends the next expected turn, and stops at the first
        // gap. Example: last 10 and parked [11,13] append 11, set last to 11, and stop at 13.
        Collections.sort(disorderEvents, actionComparator);
        Iterator<ActionInfo> iterator = disorderEvents.iterator();
        while (iterator.hasNext()) {
            ActionInfo event = iterator.next();
            int curTurnNum = event.turnNum;
            if (curTurnNum < lastValidReceiveTurnNum + 1) {
                iterator.remove();
            } else if (curTurnNum == lastValidReceiveTurnNum + 1) {
                addBuffer(event);
                iterator.remove();
            } else {
                return;
            }
        }
    }


    /**
     * Each append advances lastValidReceiveTurnNum, so the drain loop's expected turn moves with
     * it.
     */
    private void addBuffer(ActionInfo event) {
        actionArray.add(event);
        lastValidReceiveTurnNum = event.turnNum;
    }

    /**
     * 处理丢失的数据
     *
     * @param event
     */
    public void onGetHistoryFrames(HistoryFrameInfo event) {
        // The flag is cleared before either branch, so a new gap can request history again.
        GameStatus.isGettingHistory = false;

        // When resuming, the whole match is rebuilt from the frame; otherwise each action goes
        // through the normal push path, flagged as history.
        if (GameStatus.isResuming()) {
            // 开始恢复游戏
            Log.e("999", "------>GameLogic onGetHistoryFrames 开始恢复游戏");
            startGameByHistoryFrame(event);
        } else {
            // 填充丢失的数据
            GameLogic.historyCount++;
            GameCenter.refreshExtraInfo();

            Log.e("999", "------>GameLogic onGetHistoryFrames 填充丢失的数据");
            ArrayList<ActionInfo> actions = event.actions;
            for (ActionInfo info : actions) {
                doPushAction(info, true);
            }
        }
    }

    /**
     * getConfig. 获得配置文件成功
     */
    public static void tryContinuePausedGame() {
        Log.e("999", "------>GameLogic getConfig success, tryContinuePausedGame");
        // connect_type becomes 2 only when not joining.
        if (!GameStatus.isJoin()) {
            GameStatus.connect_type = 2;
        }

        // re_rq_historyFrame_snapshot
        boolean snapshotNeeded = false;
        // The snapshot is requested only in team mode; other modes replay from turn 1.
        if (GameStatus.gameInfo.isGameModeTeam()) {
            snapshotNeeded = true;
        }
        GameConnect.getInstance().re_rq_historyFrame_snapshot(1, snapshotNeeded);
    }

    public void draw(OMapRect mapRect) {
        // The renderer gets the contiguous turn count together with the buffered actions.
        renderManager.doRender(lastValidReceiveTurnNum, actionArray, mapRect);

    }

    /**
     * Estimates clock offset from a request round trip. Example: sent at 1,000, reply at 1,100
     * gives a delay of 100; a server time of 800 gives a diff of 1,100 - 850 = 250.
     */
    public static void doSyncTimeRs(long client_cur_time, long server_cur_time) {
        // A zero server time skips the sample but still counts toward the 50 rounds.
        if (server_cur_time != 0) {
            long delay = System.currentTimeMillis() - client_cur_time;  // 是这一波的延时时间
            long diff = System.currentTimeMillis() - (server_cur_time + delay / 2); // 本机时间差值
            if (diffCSTime == 0) { //第一次可以执行
                count = 0;
                diffCSTime = diff;
                lastDelayTime = delay;
            }
            // 取本次延时最小时的差值
            if (delay <= lastDelayTime) {
                diffCSTime = diff;
                lastDelayTime = delay;
                GameStatus.saveDiffCSTime(diffCSTime);
            }
        }
        count++;
        // Requests another sync until 50 rounds have run.
        if (count < 50) {
            GameConnect.getInstance().re_syncTime();
        } else {
            Log.i("999", "------>GameLogic doSyncTimeRs end, diffCSTime=" + GameStatus.getDiffCSTime());
        }
    }

    public void clear() {
        lastValidReceiveTurnNum = 0;
        // Resets the sync round counter as well, but diffCSTime and lastDelayTime are kept.
        count = 0;

        actionArray.clear();
        disorderEvents.clear();
        synchronized (sendArray) {
            sendArray.clear();
        }
        // Both timers are stopped so that no send or countdown survives into the new state.
        stopTimer();
    }

    public void stopTimer() {
        closeActionTimer();
        closeCountDownTimer();
    }

    /**
     * 关闭发送动作定时器
     */
    private void closeActionTimer() {
        try {
            if (actionTimer != null) {
                // Cancelling stops future runs; the field is nulled so the next start creates a
                // fresh Timer.
                actionTimer.cancel();  // 取消当前的所有任务，并且停止定时器
                actionTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据收到的渲染数据  计算生成游戏的渲染信息
     * @param events
     */
    private void calculateGameInfo(ArrayList<ActionInfo> events) {
        long startTime = System.currentTimeMillis();
        // An empty list leaves lastValidReceiveTurnNum as set by the init or snapshot.
        int size = events.size();

        Log.i("999", "------->GameLogic calculateGameInfo size=" + size);
        if (events.size() > 0) {
            // The last element is taken as the highest turn, so the list must be in ascending
            // order.
            int lastReceiveNum = events.get(events.size() - 1).turnNum;
            // 恢复渲染
            renderManager.doResumeCollision(events);
            lastValidReceiveTurnNum = lastReceiveNum;

            if (GameStatus.gameInfo.isGameModeTeam()) {
                // In team mode, a match that ended within the replayed turns shows the over screen
                // and stops.
                if (renderManager.isGameEndAfterCollision(lastReceiveNum)) {
                    // 游戏已结束
                    GameCenter.onGameResumeOver("游戏已结束");
                    // 游戏已结束
                    renderManager.resetGameStatus();
                    return;
                }
            }
        }
        Log.i("999", "------->GameLogic calculateGameInfo time=" + (System.currentTimeMillis() - startTime) + " lastValidReceiveTurnNum=" + lastValidReceiveTurnNum);
    }

    /**
     * 开启发送动作定时器
     * @param startTime
     */
    private void startActionTimer(long startTime) {
        // Only one action timer exists at a time.
        closeActionTimer();

        actionTimer = new Timer();
        long curTime = System.currentTimeMillis();
        // A start time already in the past is clamped to now, so sending begins immediately.
        if (startTime < curTime) {
            Log.e("999", "------->GameLogic startActionTimer 预期时间比当前时间小, startTime=" + startTime + " curTime=" + curTime);
            startTime = curTime;
        }

        if (GameStatus.gameInfo.turn_time > 0) {
            sendNum = 1;

            // 这里为啥要除以2
            actionTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    //当前显示当前则不停产生数据
                    if (OGameActivity.isShow) {
                        // 第一次发送前，启动倒计时定时器
                        if (sendNum == 1) {
                            startCountdownTimer();
                        }

                        // 游戏结束了，不再发送
                        if (getRealServerTime() - GameStatus.gameInfo.getGameEndServerTime() > 0) {
                            Log.e("999", "------>GameLogic 超过游戏最大时间, 关闭定时器");
                            closeActionTimer();
                            closeCountDownTimer();
                        } else {
                            //发送网络请求
                            int degree = OSnakeSurfaceView.curDegress; //当前角度
                            boolean isSpeedUp = OSnakeSurfaceView.speedUp; //是否加速
                            //发送时间
                            long sendTime = System.currentTimeMillis();
                            lastSendTime = sendTime;
                            byte[] bytes = BinaryUtil.getRqActionBytes(sendNum, GameStatus.gameInfo.player_uid, GameStatus.gameInfo.player_sid, degree, isSpeedUp); // 发送序号
                            // The count of whole 65,536 blocks in sendNum. Example: 70,000 gives
                            // 1.
                            int rate = sendNum / (16 * 16 * 16 * 16);

                            byte[] rateBytes = BinaryUtil.getRqActionRateBytes(rate);
                            GameConnect.getInstance().re_rq_action(bytes, rateBytes);

                            // The sent angle is recorded so that its echo can be matched for
                            // delay.
                            addActionSendInfo(degree);

                            sendNum++;
                        }
                    }
                }
            }, new Date(startTime), GameStatus.gameInfo.turn_time / 2); // 这里为啥要除以2

            Log.i("999", "-------->GameLogic startActionTimer local startTime=" + startTime + " turn_time=" + GameStatus.gameInfo.turn_time + " local time=" + System.currentTimeMillis());
        }
    }

    /**
     * 开启倒计时定时器
     */
    private void startCountdownTimer() {
        closeCountDownTimer();
        // 开启倒计时
        remainSecond = (int) ((GameStatus.gameInfo.getGameEndServerTime() - getRealServerTime()) / 1000);
        Log.i("999", "------>GameLogic startCountdownTimer remainSecond=" + remainSecond);
        if (remainSecond >= 0) {
            countDownTimer = new Timer();
            // Each tick, starting after one second, shows the remaining time and then decrements;
            // the timer closes after showing 0.
            countDownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (remainSecond < 0) {
                        closeCountDownTimer();
                    } else {
                        if (remainSecond == 0) {
                            closeCountDownTimer();
                        }
                        String countDown = GameTypeUtil.getTimeString(remainSecond);
                        GameCenter.doRefreshTime(countDown);
                        remainSecond--;
                    }
                }
            }, 1000, 1000);
        }
    }

    public void closeCountDownTimer() {
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addActionSendInfo(int degree) {
        // Runs on the timer thread, so it locks sendArray against the receive path.
        synchronized (sendArray) {
            ActionSendInfo actionSendInfo = getActionSendInfo();
            actionSendInfo.degree = degree;
            actionSendInfo.sendTime = System.currentTimeMillis();

            sendArray.add(actionSendInfo);
        }
    }

    /**
     * 收到新的action
     *
     * @param newAction
     */
    public void checkReceiveSendActionInfo(ActionInfo newAction) {
        synchronized (sendArray) {
            try {
                // 获取自身index
                int selfIndex = GameStatus.gameInfo.getSelfNum();
                // 获取这次action的angle
                int newDegree = newAction.actionArray[selfIndex - 1];
                long waitTime = 0;

                // 收到无效的指令
                if (newDegree == 511) {
                    // 增大延时
                    Log.e("999", "------->GameLogic checkAction 收到无效 action num=" + newAction.turnNum + " degree=" + newDegree);
                    waitTime = random.nextInt(350) + 50;

                    // 增加无效的数据量
                    GameLogic.invalid_action_count++;
                    GameCenter.refreshExtraInfo();
                } else {
                    int remainIndex = -1;

                    // 找到角度相同的发送记录，若紧接着的一条角度也相同则取后一条
                    for (int i = 0, size = sendArray.size(); i < size; i++) {
                        ActionSendInfo info = sendArray.get(i);
                        if (info.degree == newDegree) {
                            remainIndex = i;
                            if (i + 1 < size) {
                                ActionSendInfo nextInfo = sendArray.get(i + 1);
                                if (nextInfo.degree == newDegree) {
                                    remainIndex = i + 1;
                                }
                            }
                            break;
                        }
                    }

                    if (remainIndex == -1) {
                        // 没找到相应的发送
                        waitTime = random.nextInt(350) + 50;
                    } else {
                        // 因为请求返回是顺序的，　则　小于 remainIndex 的丢弃　及其本身全部都丢弃
                        // 为了避免每次remove时数组动态移动，这里重新生成一个sendarray的数组
                        tempSendArray.clear();
                        for (int i = 0, size = sendArray.size(); i < size; i++) {
                            ActionSendInfo info = sendArray.get(i);
                            if (i < remainIndex) {
                                // 回收SendInfo
                                sendRecyclePool.add(info);
                            } else if (i == remainIndex) {
                                // 本次发送的请求
                                waitTime = System.currentTimeMillis() - info.sendTime;
                                sendRecyclePool.add(info);
                            } else {
                                // 其他没收到返回的请求
                                tempSendArray.add(info);
                            }
                        }

                        sendArray.clear();
                        sendArray.addAll(tempSendArray);
                        tempSendArray.clear();
                    }
                }

                // Delays above 400 ms are replaced by a random 50–399 ms.
                if (waitTime > 400) {
                    waitTime = random.nextInt(350) + 50;
                }

                // 展示延时
                mRtt += waitTime;
                checkCount++;

                // Every 20 echoes the summed delay is divided by 20 and shown, then the sum is
                // reset.
                if (checkCount >= 20) {
                    GameCenter.showRtt(mRtt / 20);
                    mRtt = 0;
                    checkCount = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Reuses pooled objects from the head of the pool before allocating; callers hold the
     * sendArray lock.
     */
    private ActionSendInfo getActionSendInfo() {
        ActionSendInfo resultInfo;
        if (sendRecyclePool.size() > 0) {
            resultInfo = sendRecyclePool.get(0);
            sendRecyclePool.remove(0);
        } else {
            resultInfo = new ActionSendInfo();
        }
        return resultInfo;
    }

}
