/*
 * Holds one `OSnakeInfo` per player slot and an `OBodyInfo` for each snake in `infoMap`, and
 * provides the per-turn steps. `addBufferByNet` queues each live snake's turn input.
 * `getTurnCollisionPoints` collects points for collision checks. `checkDrop` turns speed-up
 * movement into dropped food. `refreshSnakeAfterCollision` grows bodies and counts down
 * invulnerability. `updateSnakePosition` and `drawSnake` compute and render positions and
 * protection circles. Slots are set up either by `initByGameInfo` or by `initFromSnap` followed by
 * `addSnapshotSnake` for each slot. `joinSnake`, `reviveSnake` and `exitSnake` change single
 * slots, and `doSendEndMsg` reports the kills and lengths of every slot.
 */
package com.talvavia.snake.online.main.controller;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.talvavia.snake.module.game.skin.SkinManager;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.module.net.callback.user.UserInfoCallback;
import com.talvavia.snake.online.eventbus.ActionInfo;
import com.talvavia.snake.online.eventbus.GamerInfo;
import com.talvavia.snake.online.main.GameStatus;
import com.talvavia.snake.online.main.food.OExtraFactory;
import com.talvavia.snake.online.main.game.OBodyInfo;
import com.talvavia.snake.online.main.game.OPointInfo;
import com.talvavia.snake.online.main.game.OSnakeInfo;
import com.talvavia.snake.online.main.game.Protection;

import java.util.ArrayList;
import java.util.HashMap;

public class OSnakeManager {

    /**
     * The slot index is the same index used in the network action and speed-up arrays.
     */
    public OSnakeInfo[] snakeArray;
    /**
     * `refreshSnakeBody` replaces a snake's entry with a new body on join or revive.
     */
    public HashMap<OSnakeInfo, OBodyInfo> infoMap = new HashMap<>();
    /**
     * Assigned by `drawSnake` when it reaches the slot flagged `isSnakeSelf`.
     */
    public OSnakeInfo snakeSelf;
    Protection protection;
    /**
     * One point per slot, in slot order. It holds the centre and radius of that snake's protection
     * circle.
     */
    public ArrayList<OPointInfo> protectionPoints = new ArrayList<>();
    public GLSurfaceView surfaceView;


    public OSnakeManager(GLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }


    public void initByGameInfo() {
        int len = GameStatus.gameInfo.player_count;
        createSnakes(len);
        protection = new Protection();
        for (int i = 0; i < len; i++) {
            OPointInfo info = new OPointInfo();
            // An x of -200 parks the circle off screen. `updateSnakePosition` uses the same value
            // for dead or unprotected snakes.
            info.x = -200;
            protectionPoints.add(info);

        }
    }

    /**
     * Slots stay null here until `addSnapshotSnake` fills them. The loops below dereference every
     * slot, so every index must be filled first.
     */
    public void initFromSnap() {
        int len = GameStatus.gameInfo.player_count;
        snakeArray = new OSnakeInfo[len];

        protection = new Protection();
        for (int i = 0; i < len; i++) {
            OPointInfo info = new OPointInfo();
            info.x = -200;
            protectionPoints.add(info);

        }

    }

    public void addSnapshotSnake(OSnakeInfo info, int index) {
        snakeArray[index] = info;
        OBodyInfo bodyInfo = new OBodyInfo(info);
        infoMap.put(info, bodyInfo);
    }


    private void createSnakes(int len) {
        snakeArray = new OSnakeInfo[len];
        // Slots beyond the number of gamer infos are still created, but they start dead with an
        // empty uid, skin 1 and team -1. Example: `player_count` 4 with 3 infos leaves slot 3
        // dead.
        ArrayList<GamerInfo> infos = GameStatus.gameInfo.gamerInfos;
        for (int i = 0; i < len; i++) {
            OSnakeInfo info = new OSnakeInfo();
            OBodyInfo bodyInfo = new OBodyInfo(info);
            infoMap.put(info, bodyInfo);

            snakeArray[i] = info;
            String uid = "";
            int skin_id = 1;
            int team_id = -1;
            if (i < infos.size()) {
                GamerInfo gamerInfo = infos.get(i);
                uid = gamerInfo.uid;
                skin_id = gamerInfo.skin_id;
                team_id = gamerInfo.team_id;

            } else {
                info.isAlive = false;
            }
            // In team mode, the team's skin replaces the player's own skin, including for empty
            // slots with team -1.
            if (GameStatus.gameInfo.isGameModeTeam()) {
                skin_id = getSkinByTeamId(team_id);
            }

            info.uid = uid;
            info.team_id = team_id;
            info.skinInfo = SkinManager.getInstance().getSkin(skin_id);


            Log.e("999", "------>createSnakes uid=" + uid + " team_id=" + team_id + " nick=" + UserManager.getInstance().getLocalUser(uid).nickname);

        }
    }

    /**
     * 获取该队伍对应的皮肤
     */
    private int getSkinByTeamId(int team_id) {
        //根据team_id来确定要哪个皮肤，找不到时用第一个
        ArrayList<Integer> teamIdArray = GameStatus.gameInfo.teamIdArray;
        // Example: teams [7, 9] with skins [12, 15]. Team 9 gives index 1 and skin 15. An unknown
        // team falls back to index 0 and skin 12. If the skin list is shorter than the index, the
        // result is 0.
        ArrayList<Integer> skinIdArray = OGameConfig.ol_team_skin_ids;
        int skin_id = 0;
        int index = 0;
        for (int i = 0; i < teamIdArray.size(); i++) {
            if (team_id == teamIdArray.get(i)) {
                index = i;
                break;
            }
        }
        if (index < skinIdArray.size()) {
            skin_id = skinIdArray.get(index);
        }
        return skin_id;
    }

    //重新初始化每条蛇的节点，并刷新贴图
    public void refreshNode() {
        // Slots marked as temporary users get their info fetched asynchronously before their
        // textures update; other slots update at once.
        for (int i = 0; i < snakeArray.length; i++) {
            OSnakeInfo info = snakeArray[i];
            String uid = info.uid;
            UserInfo userInfo = UserManager.getInstance().getLocalUser(uid);
            info.uid = uid;
            info.initNode(info.skinInfo, userInfo.nickname);

            Log.i("999", "------>updateNode uid=" + uid + " index=" + i);
            if (userInfo.isTempUser) {
                updateReviveUser(uid, i);
            } else {
                updateSnakeTextures(userInfo, i);
            }

        }

    }

    /**
     * `snake_index` is 1-based, so 1 selects slot 0. The chosen slot is also flagged as the
     * player's own snake.
     */
    public OSnakeInfo getSelfSnake(int snake_index) {
        OSnakeInfo snakeSelf = snakeArray[snake_index - 1];
        snakeSelf.isSnakeSelf = true;
        return snakeSelf;
    }

    public void initStartPoints() {
        for (OSnakeInfo snakeInfo : snakeArray) {
            OBodyInfo bodyInfo = infoMap.get(snakeInfo);
            // Gives every slot 5 start points, so every slot must be non-null.
            bodyInfo.initStartPoints(5);
        }
    }


    /**
     * 本地接收到网络timer,往buffer中添加数据
     * 增加每条活着的蛇在每个time下的buffer
     */
    public void addBufferByNet(int turnIndex, int[] actionArray, int[] speedUpArray) {
        // Slot i takes `actionArray[i]` as its turn degree and is sped up when `speedUpArray[i]`
        // is 1. `speedUpArray` must be at least as long as `actionArray`, and indexes past the
        // last slot are skipped.
        for (int i = 0; i < actionArray.length; i++) {
            OSnakeInfo info = getSnakeByIndex(i);
            if (info != null && info.isAlive) {
                OBodyInfo bodyInfo = infoMap.get(info);
                int degree = actionArray[i];
                int speedUpIndex = speedUpArray[i];
                bodyInfo.addTurnInfo(turnIndex, OGameConfig.ol_per_turn_points_count, degree, speedUpIndex == 1, false);
            }
        }
    }

    public OBodyInfo getSnakeBodyInfo(OSnakeInfo info) {
        return infoMap.get(info);
    }

    /**
     * 更新每条蛇的渲染点和保护罩位置
     */
    public void updateSnakePosition(int curRenderIndex) {
        int snakeLen = snakeArray.length;

        for (int i = 0; i < snakeLen; i++) {
            OSnakeInfo snakeInfo = snakeArray[i];
            OPointInfo protectionInfo = protectionPoints.get(i);
            if (!snakeInfo.isAlive) {
                protectionInfo.x = -200;//先挪出去,这样在redner时,就不会更新保护罩
                continue;
            }
            OBodyInfo bodyInfo = infoMap.get(snakeInfo);
            // Render points must be computed before the head is read below and before `drawSnake`
            // runs.
            bodyInfo.initRenderPoints(curRenderIndex);

            //如果是自己
            if (snakeInfo.isSnakeSelf) {
                // The head of the player's own snake becomes the render centre.
                OPointInfo headPoint = bodyInfo.renderPoints.get(0);
                RenderManager.cx = (float) headPoint.x;
                RenderManager.cy = (float) headPoint.y;
            }

            // Only snakes that are still invulnerable get a circle; all others are parked off
            // screen.
            if (snakeInfo.isInSuper()) {
                ArrayList<OPointInfo> points = bodyInfo.renderPoints;
                initProtectionPoint(points, protectionInfo);
            } else {
                protectionInfo.x = -200;//先挪出去,这样在redner时,就不会更新保护罩
            }

        }
    }


    public void drawSnake() {
        // Circles are drawn first, then the other snakes, then the player's own snake last so that
        // it appears on top.
        protection.drawProtection(protectionPoints);
        for (OSnakeInfo info : snakeArray) {
            if (info.isAlive) {
                if (info.isSnakeSelf) {
                    snakeSelf = info;
                } else {
                    OBodyInfo bodyInfo = infoMap.get(info);
                    info.drawSelf(bodyInfo.renderPoints, bodyInfo.zOrderArray);
                }
            }
        }

        //把自己的蛇，画在其他蛇之上
        if (snakeSelf != null && snakeSelf.isAlive) {
            OBodyInfo bodyInfo = infoMap.get(snakeSelf);
            snakeSelf.drawSelf(bodyInfo.renderPoints, bodyInfo.zOrderArray);
        }
    }


    /**
     * Centres the circle on the bounding box of the render points, with a radius of 0.9 times the
     * larger box side. Example: points (0,0), (4,2) and (2,6) give centre (2,3) and radius
     * max(4,6)×1.8/2 = 5.4. An empty list gives centre (0,0) and radius 0.
     */
    private void initProtectionPoint(ArrayList<OPointInfo> points, OPointInfo protectionInfo) {
        double leftMinX = 0;
        double rightMaxX = 0;
        double topMaxY = 0;
        double bottomMinY = 0;
        int len = points.size();
        for (int i = 0; i < len; i++) {
            OPointInfo info = points.get(i);
            double x = info.x;
            double y = info.y;
            if (i == 0) {
                bottomMinY = topMaxY = y;
                leftMinX = rightMaxX = x;
            } else {
                if (x < leftMinX) {
                    leftMinX = x;
                }
                if (x > rightMaxX) {
                    rightMaxX = x;
                }

                if (y < bottomMinY) {
                    bottomMinY = y;
                }

                if (y > topMaxY) {
                    topMaxY = y;
                }
            }
        }

        //middleX,middleY
        protectionInfo.x = (leftMinX + rightMaxX) / 2;
        protectionInfo.y = (topMaxY + bottomMinY) / 2;

        //radius
        double r = Math.max(rightMaxX - leftMinX, topMaxY - bottomMinY);
        r *= 1.8;
        r /= 2;

        protectionInfo.protectionRadius = r;
    }

    //判断碰撞


    ArrayList<ArrayList<OPointInfo>> tempTurnPoints = new ArrayList<>();

    /**
     * 获取所有指定timer的点
     */
    public ArrayList<ArrayList<OPointInfo>> getTurnCollisionPoints(int timerIndex) {
        // The same list is reused on every call, so a caller must finish with the result before
        // calling again.
        tempTurnPoints.clear();
        for (OSnakeInfo snakeInfo : snakeArray) {
            if (snakeInfo.isAlive) {
                OBodyInfo bodyInfo = infoMap.get(snakeInfo);
                ArrayList<OPointInfo> collisionPoints = bodyInfo.getTurnPoints(timerIndex);
                // Snakes with no points for this timer are left out, so the first point of each
                // inner list is always present for `checkDrop`.
                if (collisionPoints.size() > 0) {
                    tempTurnPoints.add(collisionPoints);
                }
            }

        }

        return tempTurnPoints;
    }

    //数量到了就降落点


    /**
     * 初始碰撞完，需要掉落的点动画
     *
     * @param collisionResult 该次timer的所有点
     */
    public void checkDrop(ArrayList<ArrayList<OPointInfo>> collisionResult, OExtraFactory watchTowerFactory) {
        // The first point identifies the snake and its speed-up flag. Each speed-up turn adds 3 to
        // `speedUpCount`, and exceeding `ol_speed_up_drop_node_frames` drops one food at the last
        // point. Example: with a threshold of 8, the counts go 3, 6, 9, so the third speed-up turn
        // drops food.
        for (ArrayList<OPointInfo> points : collisionResult) {
            OSnakeInfo snakeInfo = points.get(0).snakeInfo;
            //判断是否加速点
            if (points.get(0).isSpeedUpPoint) {
                snakeInfo.speedUpCount += 3;
            }


            //判断是否到降落间隔了
            if (snakeInfo.speedUpCount > OGameConfig.ol_speed_up_drop_node_frames) {
                snakeInfo.speedUpCount = 0;

                //食物数用完了，才减蛇身数量
                if (snakeInfo.foodCount == 0) {
                    OBodyInfo bodyInfo = infoMap.get(snakeInfo);
                    int bodyNum = bodyInfo.bodyCount;
                    // A snake of 5 or fewer nodes with no stored food loses nothing and drops
                    // nothing.
                    if (bodyNum > 5) {

                        //移除一节蛇身
                        bodyInfo.removeBodyNode();
                        // After a node is removed, `foodCount` is refilled for the shorter body,
                        // so the next drops spend food before removing another node.
                        snakeInfo.foodCount = OSnakeInfo.getFoodCountForIncreaseNode(bodyNum - 1);
                    }
                }

                if (snakeInfo.foodCount > 0) {
                    snakeInfo.foodCount--;
                    OPointInfo lastInfo = points.get(points.size() - 1);
                    watchTowerFactory.addDrop(snakeInfo, lastInfo.x, lastInfo.y);
                }
            }
        }
    }

    /**
     * 在碰撞处理完成后，补上需要增加的节点，并刷新长度
     */
    public void refreshSnakeAfterCollision() {
        for (OSnakeInfo snakeInfo : snakeArray) {

            if (snakeInfo.isAlive) {
                OBodyInfo bodyInfo = infoMap.get(snakeInfo);
                // `checkFoodCount` sets `needAddNodeCount`, which is applied and then reset so the
                // same growth is not added twice.
                snakeInfo.checkFoodCount(bodyInfo.bodyCount);
                bodyInfo.addBodyNode(snakeInfo.needAddNodeCount);

                //计算长度
                snakeInfo.refreshLength(bodyInfo.bodyCount);

                //重置添加步数
                snakeInfo.needAddNodeCount = 0;

                //无敌帧数递减
                if (snakeInfo.isInSuper()) {
                    snakeInfo.superFrameCount--;
                }

            }
        }
    }

    /**
     * 刷新该条蛇对应的贴图
     */
    public void updateSnakeTextures(UserInfo userInfo, int snakeIndex) {

        OSnakeInfo info = getSnakeByIndex(snakeIndex);
        if (info != null) {
            Log.e("999", "------>updateSnakeTextures uid=" + userInfo.uid + " nick=" + userInfo.nickname + " snake_uid=" + info.uid);
            // A reply whose uid no longer matches the slot changes nothing, for example after
            // another player has joined that slot.
            if (userInfo.uid.equals(info.uid)) {
                info.updateNode(info.skinInfo, userInfo.nickname);
                OBodyInfo bodyInfo = infoMap.get(info);
                //reset zorder
                bodyInfo.resetZorder(info.bodyTypeCount);
            }
        }
    }

    public void reviveSnake(int reviveIndex, int reviveLength, int nextFrameNum, ActionInfo info) {

        OSnakeInfo snakeInfo = getSnakeByIndex(reviveIndex);
        // Only dead snakes are revived. The action array must have an entry at `reviveIndex`.
        if (snakeInfo != null && !snakeInfo.isAlive) {
            int degree = info.actionArray[reviveIndex];

            //计算身长
            int[] results = OSnakeInfo.getBodyCountByLength(reviveLength);
            int bodycount = results[0];
            int foodcount = results[1];
            // The body never starts shorter than the configured initial count. Example: a length
            // giving 3 nodes and 2 food, with an initial count of 5, becomes 5 nodes and 0 food.
            if (bodycount < OGameConfig.ol_snake_init_node_count) {
                bodycount = OGameConfig.ol_snake_init_node_count;
                foodcount = 0;
            }
            snakeInfo.foodCount = foodcount;
            snakeInfo.isAlive = true;
            snakeInfo.superFrameCount = OGameConfig.ol_super_frame_count;//无敌
            refreshSnakeBody(snakeInfo, nextFrameNum, bodycount, degree);
            if (snakeInfo.isSnakeSelf) {
                GameStatus.user_state = GameStatus.USER_STATE_NORMAL;
            }

        }
    }


    /**
     * Sets only the exit flag; `isAlive` and the body are left untouched.
     */
    public void exitSnake(int exitIndex) {
        OSnakeInfo snakeInfo = getSnakeByIndex(exitIndex);
        if (snakeInfo != null) {
            snakeInfo.isExit = true;
        }
    }

    /**
     * Resets the slot and gives it a new 5-node body with invulnerability. In team mode the team
     * skin replaces `skin_id`.
     */
    public void joinSnake(String uid, int skin_id, int team_id, int snake_index, int nextFrameNum, ActionInfo info) {
        OSnakeInfo snakeInfo = getSnakeByIndex(snake_index);
        if (snakeInfo != null) {
            //初始化蛇信息
            snakeInfo.reset();

            snakeInfo.uid = uid;
            snakeInfo.team_id = team_id;
            //指定皮肤
            int newSkinId = skin_id;
            if (GameStatus.gameInfo.isGameModeTeam()) {
                newSkinId = getSkinByTeamId(team_id);
            }

            snakeInfo.isAlive = true;
            snakeInfo.superFrameCount = OGameConfig.ol_super_frame_count;//无敌
            snakeInfo.skinInfo = SkinManager.getInstance().getSkin(newSkinId); //指定皮肤

            int degree = info.actionArray[snake_index];
            refreshSnakeBody(snakeInfo, nextFrameNum, 5, degree);

            //取消重复加入的uid
            for (int i = 0; i < snakeArray.length; i++) {
                if (i == snake_index) {
                    continue;
                }
                OSnakeInfo otherSnake = snakeArray[i];
                if (otherSnake.uid.equals(uid)) {
                    otherSnake.uid = "";
                    Log.e("999", "------>joinSnake updateNode remove repeat uid=" + uid + " index=" + i);
                }
            }
        }


    }

    /**
     * 给这条蛇设置新的身体信息
     */
    private void refreshSnakeBody(OSnakeInfo snakeInfo, int nextFrameNum, int bodycount, int degree) {
        OBodyInfo bodyInfo = new OBodyInfo(snakeInfo);
        // Example: `nextFrameNum` 10 with 4 points per turn gives a seed index of 36, the count of
        // points before that frame.
        long seedIndex = (nextFrameNum - 1) * OGameConfig.ol_per_turn_points_count;
        bodyInfo.initRandomStartPoint(seedIndex, nextFrameNum - 1, bodycount);
        bodyInfo.addFirstTurnInfo(nextFrameNum, degree);

        infoMap.put(snakeInfo, bodyInfo);
    }


    public OSnakeInfo getSnakeByIndex(int index) {
        // Out-of-range indexes return null instead of throwing, and callers skip null.
        if (index >= 0 && index < snakeArray.length) {
            return snakeArray[index];
        }
        return null;
    }


    //游戏结束上传
    public void doSendEndMsg(int timer_index) {
        // Both arrays follow slot order and cover every slot, dead or alive.
        int[] killArray = new int[snakeArray.length];
        int[] lengthArray = new int[snakeArray.length];
        StringBuilder sb = new StringBuilder();
        StringBuilder sb1 = new StringBuilder();
        sb.append("kill: ");
        sb1.append("length: ");

        for (int i = 0; i < snakeArray.length; i++) {
            OSnakeInfo info = snakeArray[i];
            int killNum = info.killNum;
            int length = info.length;
            killArray[i] = killNum;
            lengthArray[i] = length;
            sb.append(killNum + ",");
            sb1.append(length + ",");
        }

        GameConnect.getInstance().re_reportScore(timer_index, killArray, lengthArray);
    }


// ================================================临时玩家 - 获取用户信息后加载贴图 ================================================

    private Handler mHandler = new Handler(Looper.getMainLooper());

    public void updateReviveUser(final String uid, final int snakeIndex) {
        // Empty uids are ignored, and nothing is fetched for them.
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        // The lookup starts on the main thread. The texture update is queued back onto the surface
        // view's GL thread, and `onFail` does nothing, so a failed lookup keeps the current
        // textures.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                UserManager.getInstance().getUserInfo(uid, new UserInfoCallback() {
                    @Override
                    public void onSuccess(final UserInfo result) {
                        surfaceView.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                updateSnakeTextures(result, snakeIndex);
                            }
                        });
                    }

                    @Override
                    public void onFail(String msg) {

                    }
                });
            }
        });
    }

}
