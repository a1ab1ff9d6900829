/*
 * Converts live game state to and from the snapshot protobuf messages. initSnapshot reads the
 * foods, moving foods, extra foods, player snakes and AI snakes held by a RenderManager. It fills
 * one snap_info through reused builders on the calling thread, then hands serialization, GZip
 * compression and sending to a single background thread. The get...FromProto methods go the other
 * way, building new OFoodInfo, MovingFood and OSnakeInfo objects from parsed messages.
 * getProtoMsgFromBytes parses raw bytes into a message chosen by class name.
 */
package com.talvavia.snake.online.main.controller;

import android.util.Log;

import com.talvavia.snake.module.game.skin.SkinManager;
import com.talvavia.snake.online.main.GameStatus;
import com.talvavia.snake.online.main.food.MovingFood;
import com.talvavia.snake.online.main.food.OFoodInfo;
import com.talvavia.snake.online.main.game.OBodyInfo;
import com.talvavia.snake.online.main.game.OSnakeInfo;
import com.talvavia.snake.online.main.game.TurnInfo;
import com.talvavia.snake.online.main.util.GZipUtil;
import com.talvavia.snake.online.net.tcp.base.ProtoPacker;
import com.talvavia.snake.online.net.tcp.packet.SnapshotPackets.commonInfo;
import com.talvavia.snake.online.net.tcp.packet.SnapshotPackets.food_info;
import com.talvavia.snake.online.net.tcp.packet.SnapshotPackets.moving_eat_info;
import com.talvavia.snake.online.net.tcp.packet.SnapshotPackets.snake_info;
import com.talvavia.snake.online.net.tcp.packet.SnapshotPackets.snap_info;
import com.talvavia.snake.online.net.tcp.packet.SnapshotPackets.turn_info;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SnapUtil {
    /**
     * Binary names of nested message classes, with $ between the outer and the nested class, in
     * the form passed as classFullName to getProtoMsgFromBytes.
     */
    public static final String gameConfigAndroid_class_name = "com.talvavia.snake.online.net.tcp.packet.GamePackets$rs_gameConfigAndroid";
    public static final String snap_info_class_name = "com.talvavia.snake.online.net.tcp.packet.SnapshotPackets$snap_info";

    /**
     * One worker thread, so queued snapshot jobs compress and send one at a time in the order
     * initSnapshot submitted them, and the caller never waits on compression or the network.
     */
    private static ExecutorService pool = Executors.newSingleThreadExecutor();


    public static void initSnapshot(RenderManager manager, final int turnNum) {
        final long time = System.currentTimeMillis();
        Log.i("999","------>SnapUtil initSnapshot start");
        // One builder of each kind is created per call and reused for every list element; each
        // init helper clears it first so fields from the previous element do not carry over.
        final snap_info.Builder snap = snap_info.newBuilder();
        commonInfo.Builder common = commonInfo.newBuilder();
        snake_info.Builder snakeInfoBuilder = snake_info.newBuilder();
        turn_info.Builder turnInfoBuilder = turn_info.newBuilder();
        food_info.Builder foodInfoBuilder = food_info.newBuilder();
        moving_eat_info.Builder moveInfoBuilder = moving_eat_info.newBuilder();

        // These lists are read in place, not copied, so the snapshot holds their contents as they
        // are while the loops below run.
        ArrayList<OFoodInfo> foodInfos = manager.foodFactory.sysOFoodInfos;
        ArrayList<OFoodInfo> extraPoints = manager.extraFactory.getExtraPoints();
        ArrayList<MovingFood> moveInfos = manager.movingFactory.mMovingArray;

        common.setRandomCount(PseudoUtil.getRandomCount());
        common.setTurnNum(turnNum);
        // Stored inverted: isFirstKill false becomes hasFirstBlood true, and the reverse.
        common.setHasFirstBlood(!GameStatus.isFirstKill);

        //普通食物
        for (OFoodInfo fInfo : foodInfos) {
            initFoodBuilder(foodInfoBuilder, fInfo);
            snap.addSysFoodList(foodInfoBuilder.build());
        }

        //移动食物
        for (MovingFood moveInfo : moveInfos) {
            initMoveBuilder(moveInfoBuilder, moveInfo);
            snap.addMovingEatList(moveInfoBuilder.build());
        }

        //额外食物
        for (OFoodInfo fInfo : extraPoints) {
            initFoodBuilder(foodInfoBuilder, fInfo);
            snap.addExtraFoodList(foodInfoBuilder.build());
        }

        //用户蛇信息
        OSnakeInfo[] snakeArray = manager.getAllSnakes();
        // Player and AI snakes go to separate repeated fields and take body data from different
        // managers, but share the same builder logic in initSnakeInfoBuilder.
        for (OSnakeInfo snakeInfo : snakeArray) {
            OBodyInfo bodyInfo = manager.snakeManager.getSnakeBodyInfo(snakeInfo);
            initSnakeInfoBuilder(snakeInfoBuilder, turnInfoBuilder, snakeInfo, bodyInfo, turnNum);
            snap.addSnakeInfoList(snakeInfoBuilder.build());
        }

        //AI的snake
        OSnakeInfo[] aiSnakeArray = manager.aiManager.snakeArray;
        for (OSnakeInfo snakeInfo : aiSnakeArray) {
            OBodyInfo bodyInfo = manager.aiManager.getSnakeBodyInfo(snakeInfo);
            initSnakeInfoBuilder(snakeInfoBuilder, turnInfoBuilder, snakeInfo, bodyInfo, turnNum);
            snap.addAiSnakeList(snakeInfoBuilder.build());
        }
        snap.setCommonInfo(common.build());
        // Once built, the message is not changed, so the worker thread only reads it while the
        // builders stay with this thread.
        final snap_info snapInfo = snap.build();
        Log.e("999","------>SnapUtil initSnapshot end, time="+(System.currentTimeMillis()-time));
        pool.submit(new Runnable() {
            @Override
            public void run() {
                // Serialization and compression run here on the pool thread; the turnNum captured
                // from the caller is sent along with the bytes.
                byte[] src = snapInfo.toByteArray();
                long gzipTime = System.currentTimeMillis();
                Log.e("999","------>SnapUtil sendSnap src size="+src.length);
                src = GZipUtil.compress(src);
                Log.e("999","------>SnapUtil sendSnap compress size="+src.length+ " time="+(System.currentTimeMillis() - gzipTime));
                // Nothing is sent when compression returns null.
                if (src != null) {
                    GameConnect.getInstance().re_rq_snapshot(turnNum, src);
                }
            }
        });
    }

    /**
     * Copies eight food fields into a cleared builder; getFoodInfoFromProto reads back the same
     * eight.
     */
    private static void initFoodBuilder(food_info.Builder builder, OFoodInfo fInfo) {
        builder.clear();
        builder.setX(fInfo.x).setY(fInfo.y)
                .setType(fInfo.type).setStatus(fInfo.status)
                .setAnimFrameCount(fInfo.anim_frame_count).setCurAnimCount(fInfo.cur_anim_count)
                .setZorder(fInfo.zorder).setSkinId(fInfo.skin_id);
    }

    /**
     * Stores the path values (start point, r, rad taken from bufferInfo, turnNum) plus zorder,
     * status and animation count from the inner foodInfo; these are the eight values
     * getMovingInfoFromProto passes to initBySnapshot.
     */
    private static void initMoveBuilder(moving_eat_info.Builder builder, MovingFood moveInfo) {
        OFoodInfo fInfo = moveInfo.foodInfo;
        builder.clear();
        builder.setStartX(moveInfo.startX).setStartY(moveInfo.startY)
                .setR(moveInfo.r).setRad(moveInfo.bufferInfo.rad)
                .setZorder(moveInfo.foodInfo.zorder).setTurnNum(moveInfo.turnNum)
                .setStatus(fInfo.status).setCurAnimCount(fInfo.cur_anim_count);
    }

    private static void initSnakeInfoBuilder(snake_info.Builder snakeInfoBuilder, turn_info.Builder turnInfoBuilder,
                                             OSnakeInfo snakeInfo, OBodyInfo bodyInfo, int turnNum) {
        snakeInfoBuilder.clear();
        // targetAiDegree and isSnakeAi are written for player snakes as well, so one message type
        // serves both snake lists.
        snakeInfoBuilder.setUid(snakeInfo.uid).setTeamId(snakeInfo.team_id)
                .setNeedAddNodeCount(snakeInfo.needAddNodeCount).setSpeedUpCount(snakeInfo.speedUpCount)
                .setFoodCount(snakeInfo.foodCount).setKillNum(snakeInfo.killNum)
                .setSuperFrameCount(snakeInfo.superFrameCount).setNoneStopKillCount(snakeInfo.noneStopKillCount)
                .setIsAlive(snakeInfo.isAlive).setIsOnlineSpeedUp(snakeInfo.isOnlineSpeedUp)
                .setLastKillerUid(snakeInfo.lastKillerUid).setSkinId(snakeInfo.skinInfo.skin_id)
                .setBodyCount(snakeInfo.bodyCount).setIsExit(snakeInfo.isExit)
                .setTargetDegree(snakeInfo.targetAiDegree).setIsAi(snakeInfo.isSnakeAi);

        //TurnInfo信息
        ArrayList<TurnInfo> turnInfoList = bodyInfo.curTurnInfos;
        // Turn entries are added in list order. Only entry 0 gets turnNum, startX, startY and
        // startRad; every entry gets pointCount, isSpeedUp and targetRad. Example: a list of three
        // turns yields one entry with start fields and two without.
        int size = turnInfoList.size();
        for (int i = 0; i < size; i++) {
            TurnInfo turnInfo = turnInfoList.get(i);
            // Clearing per entry keeps entry 0's start fields and a true isInitTurn from leaking
            // into later entries.
            turnInfoBuilder.clear();
            if (i == 0) {
                turnInfoBuilder.setTurnNum(turnInfo.turnNum).setStartX(turnInfo.startX)
                        .setStartY(turnInfo.startY).setStartRad(turnInfo.startRad);
            }
            // Set only when true; otherwise the field stays at its protobuf default.
            if (turnInfo.isInitTurn) {
                turnInfoBuilder.setIsInitTurn(turnInfo.isInitTurn);
            }

            turnInfoBuilder.setPointCount(turnInfo.pointCount).setIsSpeedUp(turnInfo.isSpeedUp)
                    .setTargetRad(turnInfo.targetRad);
            snakeInfoBuilder.addTurnInfos(turnInfoBuilder.build());
        }
    }

    /**
     * Position goes through the OFoodInfo constructor and the rest is assigned field by field; an
     * empty input gives an empty list.
     */
    public static ArrayList<OFoodInfo> getFoodInfoFromProto(List<food_info> food_list) {
        ArrayList<OFoodInfo> foodInfoList = new ArrayList<>();
        for (food_info fInfo : food_list) {
            double x = fInfo.getX();
            double y = fInfo.getY();
            int zorder = fInfo.getZorder();

            OFoodInfo foodInfo = new OFoodInfo(x, y);
            foodInfo.zorder = zorder;
            foodInfo.cur_anim_count = fInfo.getCurAnimCount();
            foodInfo.anim_frame_count = fInfo.getAnimFrameCount();
            foodInfo.status = fInfo.getStatus();
            foodInfo.type = fInfo.getType();
            foodInfo.skin_id = fInfo.getSkinId();
            foodInfoList.add(foodInfo);
        }
        return foodInfoList;
    }

    /**
     * Each entry becomes a fresh MovingFood set up by one initBySnapshot call, whose argument
     * order is startX, startY, r, zorder, turnNum, rad, status, curAnimCount.
     */
    public static ArrayList<MovingFood> getMovingInfoFromProto(List<moving_eat_info> moveInfoList) {
        ArrayList<MovingFood> movingFoods = new ArrayList<>();
        for (moving_eat_info moveInfo : moveInfoList) {
            double startX = moveInfo.getStartX();
            double startY = moveInfo.getStartY();
            int zorder = moveInfo.getZorder();
            double r = moveInfo.getR();
            double rad = moveInfo.getRad();
            int turnNum = moveInfo.getTurnNum();
            int status = moveInfo.getStatus();
            int curAnimCount = moveInfo.getCurAnimCount();

            MovingFood movingFood = new MovingFood();
            movingFood.initBySnapshot(startX, startY, r, zorder, turnNum, rad, status, curAnimCount);
            movingFoods.add(movingFood);
        }
        return movingFoods;
    }

    public static OSnakeInfo getSnakeInfoFromProto(snake_info snakeInfo) {
        OSnakeInfo uSnakeInfo = new OSnakeInfo();
        uSnakeInfo.uid = snakeInfo.getUid();
        // Fields the snapshot does not carry are reset: name becomes empty, and continueKillCount
        // and lastKillTime become 0.
        uSnakeInfo.name = "";
        uSnakeInfo.team_id = snakeInfo.getTeamId();
        uSnakeInfo.speedUpCount = snakeInfo.getSpeedUpCount();
        uSnakeInfo.foodCount = snakeInfo.getFoodCount();
        uSnakeInfo.killNum = snakeInfo.getKillNum();
        uSnakeInfo.superFrameCount = snakeInfo.getSuperFrameCount();
        uSnakeInfo.needAddNodeCount = snakeInfo.getNeedAddNodeCount();
        uSnakeInfo.continueKillCount = 0;
        uSnakeInfo.noneStopKillCount = snakeInfo.getNoneStopKillCount();
        uSnakeInfo.lastKillTime = 0;
        uSnakeInfo.isAlive = snakeInfo.getIsAlive();
        uSnakeInfo.isOnlineSpeedUp =snakeInfo.getIsOnlineSpeedUp();
        uSnakeInfo.lastKillerUid = snakeInfo.getLastKillerUid();
        // Only the skin id travels in the message, so the skin object is fetched again from
        // SkinManager.
        uSnakeInfo.skinInfo =  SkinManager.getInstance().getSkin(snakeInfo.getSkinId());
        uSnakeInfo.bodyCount = snakeInfo.getBodyCount();
        uSnakeInfo.isExit = snakeInfo.getIsExit();
        // Length is derived from bodyCount here and then overwritten with 0 below for a dead
        // snake, so these two steps must stay in this order.
        uSnakeInfo.refreshLength(uSnakeInfo.bodyCount);
        uSnakeInfo.isSnakeAi = snakeInfo.getIsAi();
        uSnakeInfo.targetAiDegree = snakeInfo.getTargetDegree();

        //如果蛇死亡长度变为0
        if (!uSnakeInfo.isAlive) {
            uSnakeInfo.length = 0;
        }
        return uSnakeInfo;
    }

    /**
     * Returns the parsed message as Object, or null if ProtoPacker throws for any reason (the
     * stack trace is printed); callers cast to the class named by classFullName and need to handle
     * null.
     */
    public static Object getProtoMsgFromBytes(byte[] data, String classFullName) {
        Object builder = null;
        try {
            builder = ProtoPacker.parseMsgFromBytes(classFullName,data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }

}
