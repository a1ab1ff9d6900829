/*
 * Per-snake counters that decide growth and shrinking. foodCount builds up until it reaches
 * getFoodCountForIncreaseNode. While speedRate is 2, updateMoveStatus spends food at intervals and
 * returns codes that SnakeInfo turns into food drops or node removal. It also counts protection
 * frames down, and pairs killNum with a hash string so that getSafeKillNum returns 0 if the two no
 * longer match.
 */
package com.talvavia.snake.module.game.snake;

import com.talvavia.snake.helper.other.SecurityUtil;

public class SnakeStatus {

    public static final int CODE_DEFAULT = 0;
    public static final int CODE_DROP_NODE = 1;
    public static final int CODE_DROP_FOOD = 2;

    private static final int EAT_WRECK_FOR_INCREASE_FOOD = 3;

    public static final int REVIVE_FRAME = 100;
    public static final int SUPER_FRAME_COUNT = 120;




    public boolean isAlive = true;
    public boolean needRevive = false;
    public boolean isReviving = false;
    public int speedRate = 1;
    public int foodCount = 0;
    private int killNum = 0;//被安全校验，每次死亡重置
    private String killVerifyString= "";//存储安全校验数据

    private int speedUpFrameCount = 0;//speedUp 持续时间计数器


    public int reviveFrameCount = 0;//复活计数器


    public int superFrameCount = 0;//保护状态剩余帧数

    public SnakeStatus() {
        setKillVerifyString();
    }


    /**
     * 加速状态下每隔一定帧数掉落餐片或节点
     */
    public int updateMoveStatus(int bodyCount) {

        if(superFrameCount>0){
            superFrameCount--;
        }

        if (speedRate == 2) {
            //改变foodCount
            speedUpFrameCount++;
            if (speedUpFrameCount > GameConfig.FRAMES_COUNT_FOR_DROP_FOOD) {
                speedUpFrameCount = 0;
                //掉落餐片
                if (foodCount == 0) {
                    if (bodyCount > 5) {
                        //不走increase流程，直接掉
                        foodCount = getFoodCountForIncreaseNode(bodyCount-1);
                        return CODE_DROP_NODE;

                    } else {
                        //按speed down论
                        speedDown();
                    }

                }
                if (speedRate == 2) {
                    //消耗1个餐片
                    foodCount--;
                    return CODE_DROP_FOOD;
                }
            }
        }
        return CODE_DEFAULT;
    }

    /**
     * eat food 增长bodycount
     */
    public boolean eatFood2Increase(int bodyCount){
        boolean isIncrease = false;
        foodCount++;

        // From 5000 nodes up the snake stops growing and foodCount keeps rising. Below that, a
        // 100-node snake grows on its 6th food and foodCount restarts at 0.
        if(bodyCount < 5000 && foodCount >= getFoodCountForIncreaseNode(bodyCount)){
            foodCount = 0;
            isIncrease = true;
        }
        return isIncrease;
    }

    /**
     * eat wreck 增长bodycount
     */
    public boolean eatWreck2Increase(int bodyCount){
        boolean isIncrease = false;
        //吃撞你蛇按食物处理
        foodCount += EAT_WRECK_FOR_INCREASE_FOOD;

        if(bodyCount < 5000){
            int step = getFoodCountForIncreaseNode(bodyCount);
            if(foodCount >= step){
                foodCount -= step; //可能超过1个node的门限值
                isIncrease = true;
            }
        }
        return isIncrease;
    }

    /**
     * 获取body增长1个点需要的foodcount
     */
    public int getFoodCountForIncreaseNode(int bodyCount){
      // 6 food per node for 0–249 nodes, 12 for 250–499, and so on.
      return (bodyCount/250 + 1) *6;
    }

    /**
     * speedRate and foodCount are left as they are.
     */
    public void doDie() {
        isAlive = false;
        reviveFrameCount = 0;
        speedUpFrameCount = 0;
        resetKillNum();
    }

    //速度提升 要减少餐片 的倍速状态
    public void speedUp(int bodyCount) {
        // Snakes of 5 nodes or fewer cannot speed up, matching the floor in updateMoveStatus.
        if (bodyCount > 5) {
            speedRate = 2;
        }
    }
    public void speedDown() {
        speedRate = 1;
    }



    public int getKillNum() {
        return killNum;
    }

    public int getSafeKillNum(){
        if(!getVerifyString().equals(killVerifyString)){
            return 0;
        }
        return killNum;
    }

    public void addKillNum() {
        killNum ++;
        setKillVerifyString();
    }

    public void resetKillNum() {
        killNum = 0;
        setKillVerifyString();
    }

    private void setKillVerifyString() {
        killVerifyString = getVerifyString();
    }

    private String getVerifyString() {
        // Only killNum / 3 is hashed, so counts in the same group of three (3, 4, 5) share one
        // string. A null hash result is stored as an empty string.
        int content = killNum / 3;
        String verifyCotent = content + "a123";
        //随机字符串 以免人为破解
        String result = SecurityUtil.md5Hash(verifyCotent);
        if (result == null) {
            result = "";
        }
        return result;
    }

}
