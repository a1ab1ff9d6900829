/*
 * Drives each frame of an online snake match. State is built either from the match seed or from a
 * server snapshot. On every render call a point index moves toward the latest confirmed turn, and
 * turn actions from a shared list are replayed as buffered movement and then as collision steps.
 * The camera is moved and the map, foods and snakes are drawn. Game end is detected from a
 * positive end turn or, in team mode, from team length totals; results are then reported, an end
 * message sent and the relay dropped. Normalized head positions are also packed into a small-map
 * array.
 */
package com.talvavia.snake.online.main.controller;

import android.opengl.GLSurfaceView;
import android.util.Log;

import com.talvavia.snake.helper.other.FileCacheUtil;
import com.talvavia.snake.module.login.LoginHelper;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.online.eventbus.ActionInfo;
import com.talvavia.snake.online.main.GameStatus;
import com.talvavia.snake.online.main.OSnakeSurfaceView;
import com.talvavia.snake.online.main.controller.callback.GameCenter;
import com.talvavia.snake.online.main.controller.entity.ActionRecyclePool;
import com.talvavia.snake.online.main.controller.entity.TeamInfo;
import com.talvavia.snake.online.main.food.MovingFactory;
import com.talvavia.snake.online.main.food.OExtraFactory;
import com.talvavia.snake.online.main.food.OFoodFactory;
import com.talvavia.snake.online.main.food.OFoodInfo;
import com.talvavia.snake.online.main.game.OBodyInfo;
import com.talvavia.snake.online.main.game.OCollision;
import com.talvavia.snake.online.main.game.OPointInfo;
import com.talvavia.snake.online.main.game.OSnakeInfo;
import com.talvavia.snake.online.main.game.SoundUtil;
import com.talvavia.snake.online.main.map.OMapRect;
import com.talvavia.snake.online.main.util.OMatrixUtil;
import com.talvavia.snake.online.net.tcp.packet.SnapshotPackets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RenderManager {

    public GLSurfaceView surfaceView;

    public OSnakeManager snakeManager;
    public OAiManager aiManager;

    public OFoodFactory foodFactory;
    public MovingFactory movingFactory;
    public OExtraFactory extraFactory;
    public OCollision collision;
    /**
     * Last turn whose collision has run; doCollision(ActionInfo) sets it, and checkNormalGameEnd
     * pushes it one past the end turn so its game-over branch runs on only one frame.
     */
    public int lastCollisionNum = 0;
    /**
     * Last turn whose movement was buffered; addBuffer logs when the next turn added is not this
     * value plus one.
     */
    public int lastAddBufferTurnNum = 0;

    /**
     * Keyed by the decimal string of team_id and holding the same TeamInfo objects as teamInfos,
     * whose order gives each team its index i and small-map slots 2i and 2i+1.
     */
    public HashMap<String, TeamInfo> teamInfoMap = new HashMap<>();
    public ArrayList<TeamInfo> teamInfos = new ArrayList<>();

    /**
     * Points between the render index and the last index covered by the latest valid turn,
     * recomputed every frame; zero or less means rendering has caught up.
     */
    private int remainPoints = 0;
    /**
     * Render position counted in path points, where turn n ends at n times
     * ol_per_turn_points_count.
     */
    private int curRenderIndex = 0;
    private int renderOffset;
    /**
     * Static camera centre read each frame and scaled by OGameConfig.factor before the camera is
     * set.
     */
    public static float cx = 0, cy = 0;
    /**
     * Reused output of the small-map methods: normal mode fills slots 0 to 3, team mode two slots
     * per team plus 6 and 7; -1 marks a slot with no position.
     */
    public float[] smallMapInfo = new float[8];


    /**
     * Only the two snake managers are built here; factories and collision stay null until
     * initNodes or initBySnapshot runs, so doRender needs one of those first.
     */
    public RenderManager(GLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        snakeManager = new OSnakeManager(surfaceView);
        aiManager = new OAiManager(surfaceView);

    }

    /**
     * Fresh start from the shared game info and seed; collision is handed the same OExtraFactory
     * instance that doCollision later reads extra points from.
     */
    public void initNodes() {
        initTeamInfoMap();
        collision = new OCollision();
        foodFactory = new OFoodFactory();
        movingFactory = new MovingFactory();
        extraFactory = new OExtraFactory();

        snakeManager.initByGameInfo();
        aiManager.initByGameInfo();

        foodFactory.initFoodsBySeed();
        movingFactory.initFoodsBySeed();
        collision.setOExtraFactory(extraFactory);
    }

    /**
     * One TeamInfo per team id, in order; the skin comes from the configured list by position,
     * otherwise the position itself, so with three teams and two skin ids the third team gets
     * skin_id 2.
     */
    private void initTeamInfoMap() {
        ArrayList<Integer> teamIdArray = GameStatus.gameInfo.teamIdArray;
        ArrayList<Integer> skinIdArray = OGameConfig.ol_team_skin_ids;

        for (int i = 0; i < teamIdArray.size(); i++) {
            TeamInfo teamInfo = new TeamInfo();
            int team_id = teamIdArray.get(i);
            teamInfo.team_id = team_id;
            teamInfo.skin_id = (i < skinIdArray.size() ? skinIdArray.get(i) : i);
            teamInfo.team_index = i;
            teamInfoMap.put("" + team_id, teamInfo);
            teamInfos.add(teamInfo);
        }
    }

    /**
     * Rebuilds all state from a server snapshot: static, moving and extra foods, then each player
     * and AI snake with its body restored from turn records and a body count, then the first-blood
     * flag and the pseudo-random position.
     */
    public void initBySnapshot(SnapshotPackets.snap_info snap_info) {
        initTeamInfoMap();
        collision = new OCollision();

        List<SnapshotPackets.food_info> sys_food_list = snap_info.getSysFoodListList();
        foodFactory = new OFoodFactory();
        foodFactory.initFoodBySnapshot(SnapUtil.getFoodInfoFromProto(sys_food_list));

        movingFactory = new MovingFactory();
        List<SnapshotPackets.moving_eat_info> moving_eat_infos = snap_info.getMovingEatListList();
        movingFactory.initBySnapshot(SnapUtil.getMovingInfoFromProto(moving_eat_infos));

        List<SnapshotPackets.food_info> extra_food_list = snap_info.getExtraFoodListList();
        extraFactory = new OExtraFactory();
        extraFactory.initBySnapshot(SnapUtil.getFoodInfoFromProto(extra_food_list));
        collision.setOExtraFactory(extraFactory);


        // Managers are reset for snapshot input before any snake is added; index i is the snake's
        // position in the snapshot list.
        snakeManager.initFromSnap();
        aiManager.initFromSnap();
        List<SnapshotPackets.snake_info> snake_infos = snap_info.getSnakeInfoListList();
        for (int i = 0; i < snake_infos.size(); i++) {
            SnapshotPackets.snake_info snake_info = snake_infos.get(i);
            OSnakeInfo snakeInfo = SnapUtil.getSnakeInfoFromProto(snake_info);
            snakeManager.addSnapshotSnake(snakeInfo, i);

            int bodyCount = snake_info.getBodyCount();
            List<SnapshotPackets.turn_info> turn_infos = snake_info.getTurnInfosList();
            // The body info is fetched only after addSnapshotSnake has registered the snake.
            OBodyInfo bodyInfo = snakeManager.getSnakeBodyInfo(snakeInfo);
            bodyInfo.initFromSnap(turn_infos, bodyCount);
        }

        List<SnapshotPackets.snake_info> ai_infos = snap_info.getAiSnakeListList();
        for (int i = 0; i < ai_infos.size(); i++) {
            SnapshotPackets.snake_info snake_info = ai_infos.get(i);
            OSnakeInfo snakeInfo = SnapUtil.getSnakeInfoFromProto(snake_info);
            aiManager.addSnapshotSnake(snakeInfo, i);

            int bodyCount = snake_info.getBodyCount();
            List<SnapshotPackets.turn_info> turn_infos = snake_info.getTurnInfosList();
            OBodyInfo bodyInfo = aiManager.getSnakeBodyInfo(snakeInfo);
            bodyInfo.initFromSnap(turn_infos, bodyCount);
        }

        SnapshotPackets.commonInfo commonInfo = snap_info.getCommonInfo();
        // The snapshot records whether first blood happened; isFirstKill holds the inverse.
        GameStatus.isFirstKill = !commonInfo.getHasFirstBlood();
        PseudoUtil.seed2RandomCount(commonInfo.getRandomCount());
    }


    /**
     * Called once per frame with the latest confirmed turn. Collision and buffering run only while
     * gaming, but positions are updated and everything drawn either way. The end check runs after
     * drawing, so a game over found here follows the finished frame.
     */
    public void doRender(int latestValidTurnNum, ArrayList<ActionInfo> actions, OMapRect mapRect) {
        intRemainCountAndRenderIndex(latestValidTurnNum);
        if (GameStatus.isGaming()) {
            checkRemainAndCollision(latestValidTurnNum, actions);
        }

        snakeManager.updateSnakePosition(curRenderIndex);
        aiManager.updateRenderPosition(curRenderIndex);
        movingFactory.updatePosition(curRenderIndex);

        // Both point arguments share the scaled centre x and y and differ only in z, 20 against 0.
        OMatrixUtil.setCamera(cx * OGameConfig.factor, cy * OGameConfig.factor, 20,
                cx * OGameConfig.factor, cy * OGameConfig.factor, 0f, 0f,
                1.0f, 0.0f);

        mapRect.drawSelf();
        foodFactory.drawSelf();
        extraFactory.drawExtra();
        movingFactory.drawSelf();
        snakeManager.drawSnake();
        aiManager.drawSnake();

        checkNormalGameEnd(latestValidTurnNum, actions);
    }

    /**
     * Example with 10 points per turn: latest turn 5 gives lastValidIndex 50, and curRenderIndex
     * 35 leaves 15 points to go.
     */
    private void intRemainCountAndRenderIndex(int latestValidTurnNum) {
        // 根据剩余需要处理的点计算渲染偏移
        int turnPointCount = OGameConfig.ol_per_turn_points_count;
        int lastValidIndex = latestValidTurnNum * turnPointCount;
        remainPoints = lastValidIndex - curRenderIndex;//剩余需要处理的点

        // With 10 points per turn, latest turn 100 and curRenderIndex 400, the remainder is 600
        // and the index jumps to 990; remainPoints keeps 600, so the offset chosen below is 66 and
        // the clamp then caps the index at 1000.
        if (remainPoints > 500) {
            // 直接跳到最后一回合数据
            curRenderIndex = (latestValidTurnNum - 1) * turnPointCount;
            renderOffset = 4;
        }


        // The step grows with the backlog: with 10 points per turn a remainder of 15 gives 4, 27
        // gives 6 and 45 gives 45/10 + 6 = 10; a negative remainder freezes the index, and a
        // remainder of 0 gives 3 that the clamp cancels.
        if (remainPoints < 0) {
            renderOffset = 0;
        } else if (remainPoints < turnPointCount) {
            renderOffset = 3;
        } else if (remainPoints < turnPointCount * 2) {
            renderOffset = 4;
        } else if (remainPoints < (turnPointCount * 2.5)) {
            renderOffset = 5;
        } else if (remainPoints < (turnPointCount * 3)) {
            renderOffset = 6;
        } else if (remainPoints < (turnPointCount * 3.5)) {
            renderOffset = 7;
        } else if (remainPoints < (turnPointCount * 4)) {
            renderOffset = 8;
        } else {
            renderOffset = remainPoints / turnPointCount + 6;
        }

        curRenderIndex += renderOffset;

        if (curRenderIndex > lastValidIndex) {
            curRenderIndex = lastValidIndex;  // 渲染不超过最新合理之处
        }
    }


    /**
     * Once the latest valid turn reaches a positive end turn, turns not yet collided up to it are
     * resolved; with end turn 300 and lastCollisionNum 297, turns 298 to 300 are collided, and the
     * counter reaches 300 only if an action for turn 300 was in the list.
     */
    private void checkNormalGameEnd(int latestValidTurnNum, ArrayList<ActionInfo> actions) {
        int gameEndTurnNum = GameStatus.gameInfo.gameEndTurnNum;


        if (gameEndTurnNum > 0 && latestValidTurnNum >= gameEndTurnNum) {
            if (lastCollisionNum < gameEndTurnNum) {
                doCollision(lastCollisionNum + 1, gameEndTurnNum, actions);
            }

            if (lastCollisionNum == gameEndTurnNum) {
                lastCollisionNum++;
                if (GameStatus.isGaming()) {
                    showGameOver(gameEndTurnNum);
                }
            }

        }
    }

    /**
     * Switches to on-demand rendering and reports results; team mode first files each player snake
     * into its TeamInfo by team_id. Status is then reset, the end message sent for this turn, and
     * the relay disconnected one second later on the view's UI thread.
     */
    private void showGameOver(int turnNum) {
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        Log.e("999", "----->showGameOver isModeTeam=" + GameStatus.gameInfo.isGameModeTeam());
        if (GameStatus.gameInfo.isGameModeTeam()) {
            OSnakeInfo[] snakeInfos = snakeManager.snakeArray;
            for (OSnakeInfo snakeInfo : snakeInfos) {
                TeamInfo teamInfo = teamInfoMap.get("" + snakeInfo.team_id);
                if (teamInfo != null) {
                    teamInfo.snakeInfos.add(snakeInfo);
                }
            }
            GameCenter.onTeamOver(teamInfos);
        } else {
            GameCenter.onGameOver(snakeManager.snakeArray);
        }

        GameStatus.reset();
        snakeManager.doSendEndMsg(turnNum);
        surfaceView.postDelayed(new Runnable() {
            @Override
            public void run() {
                GameConnect.getInstance().disconnectRelay();
            }
        }, 1000);

    }


    /**
     * When rendering has used every confirmed point before the end turn, the next turn's history
     * is requested again and the loss count rises; the timeout callback fires on the frame the
     * count equals 200, and any frame with points left resets it.
     */
    private void checkRemainAndCollision(int latestValidTurnNum, ArrayList<ActionInfo> actions) {

        // 断线超时处理
        if (remainPoints <= 0 && latestValidTurnNum < GameStatus.gameInfo.gameEndTurnNum) {
            GameConnect.getInstance().re_rq_historyFrame(latestValidTurnNum + 1);
            GameStatus.addLosingCount();
            if (GameStatus.losingCount == 200) {
                GameCenter.onConnectTimeout(latestValidTurnNum);
            }

        } else {
            GameStatus.resetLosingCount();
        }

        // 碰撞处理
        int renderTurnNum = 0;
        int turnPointCount = OGameConfig.ol_per_turn_points_count;
        for (int i = actions.size() - 1; i >= 0; i--) {
            ActionInfo actionInfo = actions.get(i);
            int turnNum = actionInfo.turnNum;
            int startIndex = turnNum * turnPointCount + 1;

            if (startIndex <= curRenderIndex) {
                renderTurnNum = turnNum;
                break;
            }
        }

        // Collision trails the render turn by one: turns lastCollisionNum + 1 to renderTurnNum - 1
        // are resolved, so in the example collision stops at turn 4.
        if (renderTurnNum > lastCollisionNum) {
            boolean hasCollision = doCollision(lastCollisionNum + 1, renderTurnNum - 1, actions);
            if (GameStatus.isGaming()) {
                // The kill view shows the names and type that collision wrote into SoundUtil; it
                // is skipped while resuming.
                if (hasCollision && !GameStatus.isResuming()) {
                    GameCenter.showKillView(SoundUtil.killerName, SoundUtil.dieName, SoundUtil.mType);
                    SoundUtil.playSound();

                }
                // After doCollision removes the actions it handled, the head of the list is
                // buffered while buffering is still behind renderTurnNum.
                if (actions.size() > 0 && lastAddBufferTurnNum < renderTurnNum) {
                    ActionInfo action = actions.get(0);
                    addBuffer(action);
                }
            }
        }


    }


    /**
     * 从startCollisionNum到endCollisionNum依次碰撞,从actions中移除已经碰撞过的和早于startCollisionNum的Actions信息
     */
    public boolean doCollision(int startCollisionNum, int endCollisionNum, ArrayList<ActionInfo> actions) {
        boolean hasCollision = false;
        if (actions.size() == 0) return false;
        // Removed actions go back to ActionRecyclePool, so callers must not keep references to
        // them; actions after endCollisionNum stay in the list.
        Iterator<ActionInfo> it = actions.iterator();
        while (it.hasNext()) {
            ActionInfo actionInfo = it.next();
            int turnNum = actionInfo.turnNum;
            // Actions older than the range are dropped without being collided.
            if (turnNum < startCollisionNum) {
                it.remove();
                ActionRecyclePool.push(actionInfo);
            } else if (turnNum >= startCollisionNum && turnNum <= endCollisionNum) {
                // Buffering runs before collision so each collided turn has been buffered, even
                // when the buffer lagged behind.
                if (turnNum > lastAddBufferTurnNum) {
                    addBuffer(actionInfo);
                }
                doCollision(actionInfo);
                it.remove();
                ActionRecyclePool.push(actionInfo);
                hasCollision = true;

                // In team mode scores are checked after every turn, and the method returns right
                // after game over, leaving later actions in the list.
                if (GameStatus.gameInfo.isGameModeTeam()) {
                    if (isGameEndAfterCollision(turnNum)) {
                        showGameOver(turnNum);
                        return true;
                    }

                    // With an interval of 50, for example, turns 50 and 100 each record a
                    // snapshot.
                    if (turnNum % OGameConfig.ol_game_upload_snap_shot_interval == 0) {
                        SnapUtil.initSnapshot(this, turnNum);
                    }
                }

            }
        }

        return hasCollision;
    }


    // 恢复游戏时补充碰撞
    public void doResumeCollision(ArrayList<ActionInfo> actions) {
        // Unlike the ranged version, every action is buffered and collided in list order without
        // checking turn numbers; the list is not trimmed or recycled, and no end or snapshot
        // checks run.
        if (actions.size() == 0) {
            return;
        } else {
            int size = actions.size();
            for (int i = 0; i < size; i++) {
                ActionInfo actionInfo = actions.get(i);
                addBuffer(actionInfo);
                doCollision(actionInfo);

            }
        }

    }


    /**
     * Disconnects before clearing shared status; unlike showGameOver it leaves the render mode
     * alone and sends no end message.
     */
    public void resetGameStatus() {
        GameConnect.getInstance().disconnectRelay();
        GameStatus.reset();

    }


    /**
     * Pushes one turn into player snakes, with per-snake action and speed arrays from the network,
     * into AI snakes and into moving food. A gap such as adding turn 7 when the counter is 5 is
     * only logged; the data is still added and the counter jumps to 7.
     */
    private void addBuffer(ActionInfo action) {
        int addTurnNum = action.turnNum;
        if (addTurnNum != lastAddBufferTurnNum + 1) {
            Log.e("999", "----------->renderManager 严重错误,  添加缓冲不一致 addTurnNum=" + addTurnNum + " lastAddBufferTurnNum=" + lastAddBufferTurnNum);
        }

        snakeManager.addBufferByNet(addTurnNum, action.actionArray, action.speedArray);
        aiManager.addTurnBuffer(addTurnNum);
        movingFactory.addBuffer(addTurnNum);

        lastAddBufferTurnNum = addTurnNum;
    }


    /**
     * Resolves one turn. Kill-report fields are cleared, the turn is marked collided, and roster
     * changes are applied before this turn's collision points are gathered. When neither manager
     * has points the method returns early, skipping drops and food refresh, although
     * lastCollisionNum has already advanced.
     */
    public void doCollision(ActionInfo action) {
        SoundUtil.mType = 100;
        SoundUtil.killerName = "";
        SoundUtil.dieName = "";

        int collisionTurnNum = action.turnNum;
        lastCollisionNum = collisionTurnNum;

        doRevive(action);

        ArrayList<ArrayList<OPointInfo>> pointArray = snakeManager.getTurnCollisionPoints(collisionTurnNum);
        ArrayList<ArrayList<OPointInfo>> aiPointArray = aiManager.getTurnCollisionPoints(collisionTurnNum);
        if (aiPointArray.size() == 0 && pointArray.size() == 0) return;

        ArrayList<OFoodInfo> foodPoints = foodFactory.sysOFoodInfos;


        ArrayList<OFoodInfo> movingPoints = movingFactory.getTurnFoods();

        ArrayList<OFoodInfo> extraPoints = extraFactory.getExtraPoints();


        // After detection, drops go into extraFactory, snakes are refreshed, foods refreshed for
        // this turn, and dead extra points recycled.
        collision.detection(pointArray, aiPointArray, foodPoints, movingPoints, extraPoints, collisionTurnNum);

        snakeManager.checkDrop(pointArray, extraFactory);
        snakeManager.refreshSnakeAfterCollision();

        aiManager.checkDrop(aiPointArray, extraFactory);
        aiManager.refreshSnakeAfterCollision(collisionTurnNum);


        foodFactory.refreshFoodAfterCollision(collisionTurnNum);
        movingFactory.refreshFoodAfterCollision();
        extraFactory.recycleDiePoint();
    }


    /**
     * Recomputes team totals and ends the game when any team's summed length reaches
     * ol_team_win_length, for example lengths 600 and 420 in one team against a win length of
     * 1000, or otherwise when a positive end turn has been reached.
     */
    public boolean isGameEndAfterCollision(int turnNum) {
        checkTeamScore();

        for (Map.Entry<String, TeamInfo> entry : teamInfoMap.entrySet()) {
            TeamInfo teamInfo = entry.getValue();
            if (teamInfo.total_score >= OGameConfig.ol_team_win_length) {
                return true;
            }
        }

        int gameEndTurnNum = GameStatus.gameInfo.gameEndTurnNum;
        return (gameEndTurnNum > 0 && turnNum >= gameEndTurnNum);

    }

    /**
     * Totals are rebuilt from zero on every call. Each player snake adds its length to its team
     * and counts as a user unless it has exited, and the local snake flags its team. Exited
     * snakes' lengths still count, and unknown team ids are ignored.
     */
    public void checkTeamScore() {
        OSnakeInfo[] snakeInfos = snakeManager.snakeArray;


        for (TeamInfo teamInfo : teamInfos) {
            teamInfo.reset();
        }

        for (OSnakeInfo snakeInfo : snakeInfos) {
            int team_id = snakeInfo.team_id;
            TeamInfo teamInfo = teamInfoMap.get("" + team_id);
            if (teamInfo != null) {
                teamInfo.total_score += snakeInfo.length;
                if (!snakeInfo.isExit) {
                    teamInfo.user_count++;

                }
                if (snakeInfo.isSnakeSelf) {
                    teamInfo.isSelfTeam = true;
                }
            }
        }

    }


    /**
     * Appends one record per turn to the file cache: turn number, four PseudoUtil counters, then
     * each snake's point count and first point x; every inner list must hold at least one point.
     */
    private void log(ActionInfo actionInfo, ArrayList<ArrayList<OPointInfo>> pointInfos) {
        StringBuilder sb = new StringBuilder();
        sb.append(actionInfo.turnNum + " ");
        sb.append("   fn=" + PseudoUtil.foodNum);
        sb.append(" hn=" + PseudoUtil.headNum);
        sb.append(" wn=" + PseudoUtil.wreckNum);
        sb.append(" mm=" + PseudoUtil.movingNum);
        sb.append("\r\n");

        for (ArrayList<OPointInfo> array : pointInfos) {
            sb.append("  " + array.size() + ",");
        }
        sb.append("\r\n");

        for (ArrayList<OPointInfo> array : pointInfos) {
            sb.append("  " + array.get(0).x + ",");
        }
        sb.append("\r\n\r\n");
        FileCacheUtil.writeFile(sb.toString());
    }


    /**
     * Applies roster changes in the order revives, joins, exits; snake numbers in the action are
     * 1-based and become array indexes by subtracting one.
     */
    private void doRevive(ActionInfo action) {
        int[] reviveIndexArray = action.reviveIndexArray;// 复活数组
        int[] reviveLengthArray = action.reviveLengthArray;// 复活长度
        int reviveTurnNum = action.turnNum;


        if (reviveIndexArray != null) {
            for (int i = 0; i < reviveIndexArray.length; i++) {
                int snakeIndex = reviveIndexArray[i] - 1;

                // A missing or shorter length array falls back to len_default; two revives with
                // lengths {30} give the second snake the default.
                int reviveLength = OGameConfig.len_default;

                if (reviveLengthArray != null && i < reviveLengthArray.length) {
                    reviveLength = reviveLengthArray[i];
                }

                snakeManager.reviveSnake(snakeIndex, reviveLength, reviveTurnNum, action);
            }
            OSnakeSurfaceView.frameCount = 100;
        }

        // 处理玩家加入
        ArrayList<ActionInfo.JoinInfo> joinArray = action.joinArray;
        if (joinArray != null) {
            int joinSize = joinArray.size();
            for (int i = 0; i < joinSize; i++) {

                ActionInfo.JoinInfo joinInfo = joinArray.get(i);
                int snakeIndex = joinInfo.num - 1;
                String uid = joinInfo.uid;
                int skin_id = joinInfo.skin_id;
                int team_id = joinInfo.team_id;

                // 初始化网络接受角色
                snakeManager.joinSnake(uid, skin_id, team_id, snakeIndex, reviveTurnNum, action);

                // While resuming, textures, temporary-user updates and hiding the local revive
                // prompt are skipped, but the join itself is still applied.
                if (!GameStatus.isResuming()) {
                    // 重设贴图
                    UserInfo userInfo = UserManager.getInstance().getLocalUser(uid);
                    snakeManager.updateSnakeTextures(userInfo, snakeIndex);
                    if (userInfo.isTempUser) {
                        // 更新临时用户
                        snakeManager.updateReviveUser(uid, snakeIndex);
                    }

                    if (uid.equals(LoginHelper.getUid())) {
                        GameCenter.hideRevive();
                    }
                }

            }
            // 玩家加入后设置刷新帧数
            OSnakeSurfaceView.frameCount = 100;
        }

        // 处理玩家退出
        int[] exitArray = action.exitArray;
        if (exitArray != null) {
            for (int num : exitArray) {
                int snakeIndex = num - 1;
                snakeManager.exitSnake(snakeIndex);
            }
        }
    }

    public OSnakeInfo[] getAllSnakes() {
        return snakeManager.snakeArray;
    }

    /**
     * Linear search; an unknown id yields a new empty TeamInfo that is not stored, so changes to
     * it are seen nowhere else.
     */
    public TeamInfo getTeamInfoById(int team_id) {
        for (TeamInfo teamInfo : teamInfos) {
            if (teamInfo.team_id == team_id) {
                return teamInfo;
            }
        }
        TeamInfo teamInfo = new TeamInfo();
        return teamInfo;
    }

    public float[] getSmallMapInfo() {
        if (!GameStatus.gameInfo.isGameModeTeam()) {
            return getSmallMapInfoNormal();
        } else {
            return getSmallMapInfoTeam();
        }
    }

    /**
     * Maps the longest living snake's head and the local head to 0..1 with x = (w/2 + x)/w and y =
     * (h/2 - y)/h, flipping y; with w 2000 a head at x -500 maps to 0.25. Ties keep the earlier
     * snake, and the local slots become -1 when the local snake leads.
     */
    private float[] getSmallMapInfoNormal() {
        double w = OGameConfig.map_w;
        double h = OGameConfig.map_h;

        double championX = -w;
        double championY = -h;
        double selfX = -w;
        double selfY = -h;

        OSnakeInfo championInfo = null;
        int maxLength = 0;
        OSnakeInfo[] snakeArray = snakeManager.snakeArray;
        // Without a living snake the champion stays snakeArray[0] while its coordinates keep -w
        // and -h, which map to -0.5 and 1.5.
        championInfo = snakeArray[0];
        OBodyInfo bodyInfo;
        OPointInfo pointInfo;

        for (OSnakeInfo snakeInfo : snakeArray) {
            if (snakeInfo.isAlive) {
                bodyInfo = snakeManager.getSnakeBodyInfo(snakeInfo);
                pointInfo = bodyInfo.renderPoints.get(0);
                int length = snakeInfo.length;
                if (length > maxLength) {
                    maxLength = length;
                    championX = pointInfo.x;
                    championY = pointInfo.y;
                    championInfo = snakeInfo;
                }

                if (snakeInfo.isSnakeSelf) {
                    selfX = pointInfo.x;
                    selfY = pointInfo.y;
                }
            }
        }


        smallMapInfo[0] = (float) ((w / 2.0 + championX) / w);
        smallMapInfo[1] = (float) ((h / 2.0 - championY) / h);
        smallMapInfo[2] = championInfo.isSnakeSelf ? -1 : (float) ((w / 2.0 + selfX) / w);
        smallMapInfo[3] = championInfo.isSnakeSelf ? -1 : (float) ((h / 2.0 - selfY) / h);

        return smallMapInfo;
    }

    /**
     * For each team the longest living snake, with ties going to the later one, fills slots 2i and
     * 2i+1, or -1 when the team has none. For the team flagged by checkTeamScore as the local one,
     * slots 6 and 7 take the local head, or -1 when it leads or is not alive.
     */
    public float[] getSmallMapInfoTeam() {
        for (TeamInfo teamInfo : teamInfos) {
            teamInfo.resetMaxUserLength();
        }

        OSnakeInfo[] snakeArray = snakeManager.snakeArray;
        OSnakeInfo selfSnake = null;
        for (OSnakeInfo snakeInfo : snakeArray) {
            if (!snakeInfo.isAlive) continue;
            if (snakeInfo.isSnakeSelf) selfSnake = snakeInfo;

            TeamInfo teamInfo = teamInfoMap.get("" + snakeInfo.team_id);
            if (teamInfo != null) {
                int length = snakeInfo.length;
                if (length >= teamInfo.max_user_length) {
                    teamInfo.max_user_length = length;
                    teamInfo.max_length_snake = snakeInfo;
                }
            }
        }

        OBodyInfo bodyInfo;
        OPointInfo pointInfo;
        double w = OGameConfig.map_w;
        double h = OGameConfig.map_h;
        for (int i = 0; i < teamInfos.size(); i++) {
            TeamInfo teamInfo = teamInfos.get(i);
            OSnakeInfo snakeInfo = teamInfo.max_length_snake;
            int p;
            if (snakeInfo == null) {// 队伍中没有存活的蛇
                smallMapInfo[i * 2] = -1;
                smallMapInfo[i * 2 + 1] = -1;
            } else {
                bodyInfo = snakeManager.getSnakeBodyInfo(snakeInfo);
                pointInfo = bodyInfo.renderPoints.get(0);
                p = i * 2;
                double x = pointInfo.x;
                double y = pointInfo.y;
                smallMapInfo[p++] = (float) ((w / 2.0 + x) / w);
                smallMapInfo[p] = (float) ((h / 2.0 - y) / h);

                if (teamInfo.isSelfTeam) {
                    if (!snakeInfo.isSnakeSelf && selfSnake != null) {
                        pointInfo = snakeManager.getSnakeBodyInfo(selfSnake).renderPoints.get(0);
                        x = pointInfo.x;
                        y = pointInfo.y;
                        smallMapInfo[6] = (float) ((w / 2.0 + x) / w);
                        smallMapInfo[7] = (float) ((h / 2.0 - y) / h);
                    } else {
                        smallMapInfo[6] = -1;
                        smallMapInfo[7] = -1;
                    }
                }
            }


        }

        return smallMapInfo;
    }
}
