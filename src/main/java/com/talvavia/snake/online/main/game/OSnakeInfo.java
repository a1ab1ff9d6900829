/*
 * Keeps one snake's state for the online game: skin textures and GL buffers, growth counters, kill
 * streaks and the speed-up animation. initNode must run once before updateNode, because updateNode
 * reuses the bodyNode and glBufferInfo it creates. Food counters feed checkFoodCount, which gives
 * needAddNodeCount. refreshLength then turns the body count into a score, a body radius and, for
 * the player's own snake, the global camera factor. drawSelf draws the body and then the speed
 * nodes from the same point list, advancing the speed-node animation counters every frame.
 */
package com.talvavia.snake.online.main.game;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.talvavia.snake.module.game.skin.SkinInfo;
import com.talvavia.snake.online.main.OSnakeSurfaceView;
import com.talvavia.snake.online.main.controller.OGameConfig;
import com.talvavia.snake.online.main.main.OMultiNode;
import com.talvavia.snake.online.main.util.OCoordUtil;

import java.util.ArrayList;

public class OSnakeInfo {


    public String uid = "";//用户的唯一标示id
    public String name = "";//用户或机器人的名字
    public int team_id = 0;

    public SpeedNode speedNode;
    public int speedNodeOffset = -1;
    public int speedNodeCount = 0;

    public OMultiNode bodyNode;

    public int speedOffsetCount = 0;

    public SkinInfo skinInfo;

    public float headX;
    public float headY;

    public int targetAiDegree;

    /**
     * Builds the body node with a 200-node cache, the GL buffer and the SpeedNode from the skin.
     * An empty name falls back to "snake" before the textures are built, since the name goes into
     * them.
     */
    public void initNode(SkinInfo skinInfo, String name) {

        this.name = name;
        this.skinInfo = skinInfo;

        if (TextUtils.isEmpty(this.name)) {
            this.name = "snake";
        }
        this.bodyNode = new OMultiNode(CACHE_V_COUNT);
        Object[] textures = skinInfo.initBodyTextures(this.name, true);
        this.bodyNode.initTextures(textures);


        glBufferInfo = new GLBufferInfo();
        glBufferInfo.initWithSkin(skinInfo);

        // textures[0] is read as a Bitmap only to size the nickname in GL units, and is recycled
        // right after.
        Bitmap bitmap = (Bitmap) textures[0];
        float nickW = OCoordUtil.screenSize2GLSize(bitmap.getWidth());
        float nickH = OCoordUtil.screenSize2GLSize(bitmap.getHeight());
        bitmap.recycle();
        glBufferInfo.nickW = nickW;
        glBufferInfo.nickH = nickH;

        bodyTypeCount = skinInfo.bodyTypeCount;
        speedNode = new SpeedNode(skinInfo);
    }

    /**
     * Swaps skin and name on the existing objects. The SpeedNode keeps the textures from initNode,
     * because it is built only there.
     */
    public void updateNode(SkinInfo skinInfo, String name) {

        this.name = name;
        this.skinInfo = skinInfo;

        Log.e("999", "------>GameLogic snake updateNode name=" + name);


        if (TextUtils.isEmpty(this.name)) {
            this.name = "snake";
        }
        Object[] textures = skinInfo.initBodyTextures(this.name, true);
        this.bodyNode.initTextures(textures);

        glBufferInfo.initWithSkin(skinInfo);

        Bitmap bitmap = (Bitmap) textures[0];
        float nickW = OCoordUtil.screenSize2GLSize(bitmap.getWidth());
        float nickH = OCoordUtil.screenSize2GLSize(bitmap.getHeight());
        bitmap.recycle();
        glBufferInfo.nickW = nickW;
        glBufferInfo.nickH = nickH;

        bodyTypeCount = skinInfo.bodyTypeCount;
    }


    private static final int CACHE_V_COUNT = 200;// 蛇体节点缓冲数量

    public GLBufferInfo glBufferInfo;

    public int killNum;//击杀数
    public boolean isExit = false;
    /**
     * Shared by reset and doDie. It clears the growth counters and restores the default radius and
     * the invincibility frames. bodyCount is not touched.
     */
    private void resetSnakeStatus() {
        length = 0;
        foodCount = 0;
        speedUpCount = 0;
        needAddNodeCount = 0;
        bodyGlRadius = OGameConfig.body_radius_default;
        superFrameCount = OGameConfig.ol_super_frame_count;
    }

    //连杀
    public long lastKillTime = 0;
    public int continueKillCount = 0;
    public int noneStopKillCount = 0;
    public String lastKillerUid = "";
    public boolean revenged = false;

    /**
     * Also clears kill statistics and the speed-node state. isAlive and revenged keep their
     * values.
     */
    public void reset() {

        //无敌帧计数
        resetSnakeStatus();
        killNum = 0;
        lastKillTime = 0;
        continueKillCount = 0;
        noneStopKillCount = 0;
        lastKillerUid = "";

        speedNodeOffset = -1;
        speedNodeCount = 0;
        isExit = false;
    }

    /**
     * isInSuper treats any positive value as invincible.
     */
    public int superFrameCount = OGameConfig.ol_super_frame_count; //超级蛇无敌帧数

    public double bodyGlRadius = OGameConfig.body_radius_default;

    //蛇的属性
    public int foodCount;//尚未用于升体的食物数
    public int bodyCount;//体数量
    public int length;//当前长度
    public int speedUpCount; //加速点数
    public int needAddNodeCount;//需要增长的体数
    public int bodyTypeCount;//身体纹理列表数量



    //其他状态相关
    public boolean isSnakeSelf = false;
    public boolean isSnakeAi = false;
    public boolean isAlive = true;

    public boolean isOnlineSpeedUp = false;

    /**
     * 执行杀死
     */
    public void doKill(String dieUid) {
        // dieUid must be non-null, since equals is called on it. A kill within 5000 ms of the
        // previous one extends continueKillCount. Otherwise the count restarts at 1. Example:
        // kills at 0 s, 3 s and 9 s give 1, 2, 1.
        killNum++;
        noneStopKillCount++;
        long curTime = System.currentTimeMillis();
        if (curTime - lastKillTime < 5000) {
            continueKillCount++;
        } else {
            continueKillCount = 1;
        }
        lastKillTime = curTime;

        //如果是复仇
        if (dieUid.equals(lastKillerUid) && !TextUtils.isEmpty(lastKillerUid)) {
            lastKillerUid = "";
            revenged = true;
        } else {
            revenged = false;
        }
    }

    /**
     * 增长一个体所需的食物数量
     */
    public static int getFoodCountForIncreaseNode(int bodyCount) {
        // The cost goes up by one base step every 50 bodies. With a base of 2: bodies 0–49 cost 2,
        // 50–99 cost 4, and 120 bodies cost 6.
        int foodCount = OGameConfig.ol_eat_food_count_for_increase_node * (bodyCount / 50 + 1);
        return foodCount;
    }

    public void doEatFood() {
        foodCount++;
    }

    public void doEatMovingFood() {
        foodCount = foodCount + OGameConfig.ol_eat_fly_food_increase_food_count;
    }

    public void doEatWreck() {
        //吃蛇体碎片
        foodCount = foodCount + OGameConfig.ol_eat_wreck_increase_food_count;
    }

    /**
     * 根据已吃的食物数计算需要增长的体数，并扣除对应的食物数
     *
     * @param bodyCount
     */
    public void checkFoodCount(int bodyCount) {
        //体数达到5000后不再增长
        if (bodyCount < 5000) {
            needAddNodeCount = 0;
            int foodCountForIncreaseNode = getFoodCountForIncreaseNode(bodyCount);
            // Example with a base of 2: bodyCount 49 and foodCount 7 costs 2 (need 1, food 5). At
            // 50 it costs 4 (need 2, food 1), and the loop stops.
            while (foodCount >= foodCountForIncreaseNode) {
                needAddNodeCount++;
                foodCount = foodCount - foodCountForIncreaseNode;
                if (foodCount > 0) {
                    foodCountForIncreaseNode = getFoodCountForIncreaseNode(bodyCount + needAddNodeCount);
                }
            }
        }
    }

    /**
     * 执行死亡，记录杀死当前蛇的uid
     *
     * @param killerUid
     */
    public void doDie(String killerUid) {

        // lastKillerUid is kept so that a later doKill on that uid is flagged as revenge.
        isAlive = false;
        resetSnakeStatus();
        lastKillTime = 0;
        continueKillCount = 0;
        noneStopKillCount = 0;
        lastKillerUid = killerUid;
    }

    public boolean isInSuper() {
        return superFrameCount > 0;
    }

    /**
     * 每次确定需要改变的体数时刷新
     *
     * @param bodyCount
     */
    public void refreshLength(int bodyCount) {

        // Score is the cost of every full 50-body level plus the partial level plus leftover food.
        // Level L (0-based) costs 50·base·(L+1), so full levels sum to 50·base·level(level+1)/2.
        // Example with a base of 2 and 120 bodies: 300 + 20·6 = 420, plus foodCount.
        int level = bodyCount / 50;
        int baseLength = 50 * OGameConfig.ol_eat_food_count_for_increase_node * level * (level + 1) / 2;
        int foodCountPerBody = getFoodCountForIncreaseNode(bodyCount);
        int tmpLen = (bodyCount - 50 * level) * foodCountPerBody;

        length = baseLength + tmpLen + foodCount;

        this.bodyCount = bodyCount;
        refreshBodyWidth();
    }


    /**
     * 根据体数取分数
     */
    public static int getLengthByBodyCount(int bodyCount) {
        int level = bodyCount / 50;
        int baseLength = 50 * OGameConfig.ol_eat_food_count_for_increase_node * level * (level + 1) / 2;
        int foodCountPerBody = getFoodCountForIncreaseNode(bodyCount);
        int tmpLen = (bodyCount - 50 * level) * foodCountPerBody;
        return baseLength + tmpLen;
    }

    /**
     * 根据分数取体数以及剩余未升体分数
     */
    public static int[] getBodyCountByLength(int length) {

        // Inverse of getLengthByBodyCount: it returns {bodyCount, leftover food}.
        int[] bodyCountTmpFoodCount = new int[2];

        int level = 1;
        int curLevelAddLength = 50 * OGameConfig.ol_eat_food_count_for_increase_node * level * (level + 1) / 2;

        // Finds the first level whose cumulative cost reaches length, then steps back one level to
        // the last one that is fully paid. Example with a base of 2 and length 420: thresholds are
        // 100, 300 and 600, so level 2 and 100 bodies with 120 left. At 6 per body that adds 20
        // bodies, giving {120, 0}. A length equal to a threshold stays at the lower level, so 300
        // gives {100, 0}.
        while (length > curLevelAddLength) {
            level++;
            curLevelAddLength = 50 * OGameConfig.ol_eat_food_count_for_increase_node * level * (level + 1) / 2;
        }
        level--;
        int originBodyCount = level * 50;
        int curBodyCountAtLevel = 50 * OGameConfig.ol_eat_food_count_for_increase_node * level * (level + 1) / 2;

        int remainScore = length - curBodyCountAtLevel;

        int foodCountPerBody = getFoodCountForIncreaseNode(originBodyCount);

        int remainBodyCount = remainScore / foodCountPerBody;
        int remainExtraFoodCount = remainScore - remainBodyCount * foodCountPerBody;
        bodyCountTmpFoodCount[0] = remainBodyCount + originBodyCount;
        bodyCountTmpFoodCount[1] = remainExtraFoodCount;

        return bodyCountTmpFoodCount;
    }

    //蛇体宽和圆半径
    private void refreshBodyWidth() {

        // Linear interpolation of the radius inside each length band, clamped at
        // body_radius_step_2 from ol_snake_width_len2 up. Halfway through the first band, the
        // radius is halfway between body_radius_default and body_radius_step_1.
        if (length < OGameConfig.ol_snake_width_len1) {
            double p = (length - OGameConfig.len_default) * 1.0 / (OGameConfig.ol_snake_width_len1 - OGameConfig.len_default);
            bodyGlRadius = OGameConfig.body_radius_default + (OGameConfig.body_radius_step_1 - OGameConfig.body_radius_default) * p;
        } else if (length < OGameConfig.ol_snake_width_len2) {
            double p = (length - OGameConfig.ol_snake_width_len1) * 1.0 / (OGameConfig.ol_snake_width_len2 - OGameConfig.ol_snake_width_len1);
            bodyGlRadius = OGameConfig.body_radius_step_1 + (OGameConfig.body_radius_step_2 - OGameConfig.body_radius_step_1) * p;
        }else{
            bodyGlRadius = OGameConfig.body_radius_step_2;
        }


        // Only the player's snake writes the global camera factor, using the same banded
        // interpolation on the map-scale thresholds.
        if (isSnakeSelf) {
            if (length < OGameConfig.ol_map_scale_len1) {
                //镜头在默认值与1之间
                double p2 = (length - OGameConfig.len_default) * 1.0 / (OGameConfig.ol_map_scale_len1 - OGameConfig.len_default);
                OGameConfig.factor = (float) (OGameConfig.ol_map_scale_default - (OGameConfig.ol_map_scale_default - OGameConfig.ol_map_scale_factor1) * p2);
            } else if (length < OGameConfig.ol_map_scale_len2) {
                //镜头在1-2之间
                double p2 = (length - OGameConfig.ol_map_scale_len1) * 1.0 / (OGameConfig.ol_map_scale_len2 - OGameConfig.ol_map_scale_len1);
                OGameConfig.factor = (float) (OGameConfig.ol_map_scale_factor1 - (OGameConfig.ol_map_scale_factor1 - OGameConfig.ol_map_scale_factor2) * p2);
            } else {
                OGameConfig.factor = (float) (OGameConfig.ol_map_scale_factor2);
            }

        }
    }

    public void drawSelf(ArrayList<OPointInfo> leftPointArray, ArrayList<Integer> zOrderArray) {
        // At least two points are needed, so anything shorter draws nothing and leaves headX/headY
        // unchanged.
        if (leftPointArray.size() < 2) return;

        glBufferInfo.refreshGLBuffer(bodyNode, (float) bodyGlRadius, leftPointArray, zOrderArray);

        headX = (float) leftPointArray.get(0).x;
        headY = (float) leftPointArray.get(0).y;

        bodyNode.drawSelf();

        checkSpeedNodeCount(leftPointArray.size());

        // Speed nodes are drawn after the body so they lie on top of it.
        speedNode.draw((float) bodyGlRadius, leftPointArray, speedNodeCount, speedNodeOffset);
    }

    public void checkSpeedNodeCount(int pointCount){

        // The player's own snake reads the global OSnakeSurfaceView.speedUp. Other snakes use
        // isOnlineSpeedUp from the network.
        boolean b1 = isSnakeSelf && !OSnakeSurfaceView.speedUp;
        boolean b2 = !isSnakeSelf && !isOnlineSpeedUp;

        // While not speeding, these values prime the animation. On the next speeding frame,
        // speedOffsetCount reaches 4, the offset becomes 8 and wraps to 0, so the glow starts at
        // once.
        if(b1 || b2){
            speedNodeCount=0;
            speedOffsetCount = 3;
            speedNodeOffset = 7;
            return;
        }

        // One node per 7 points plus one, so 30 points give 5. The offset moves one point every 3
        // frames and cycles 0–6, so the nodes seem to travel along the body.
        speedNodeCount =  pointCount / 7 + 1;

        speedOffsetCount++;
        if (speedOffsetCount >= 3) {
            speedNodeOffset++;
            speedOffsetCount=0;
        }

        if(speedNodeOffset>=7){
            speedNodeOffset=0;
        }

    }

    public boolean isTempSnake(){
        return TextUtils.isEmpty(uid);
    }
}
