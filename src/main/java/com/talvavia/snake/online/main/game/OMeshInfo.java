/*
 * Holds the items that fall in one grid cell for the current pass: body points, food, and a
 * separate wreck list. Each list is an array that grows as needed, paired with a count of used
 * slots. Callers add through the add methods and read only slots below the matching count, so
 * zeroing the counts discards a pass without freeing the arrays.
 */
package com.talvavia.snake.online.main.game;

import android.util.Log;

import com.talvavia.snake.online.main.food.OFoodInfo;

/**
 * 16*16分区
 * 记录每个区域的碰撞检测信息，点信息
 */
public class OMeshInfo {
    //区域身体点初始容量200个，不够时扩容
    public OPointInfo[] bodyInfos;

    //区域食物初始容量50个，不够时扩容
    public OFoodInfo[] OFoodInfos;
    public OFoodInfo[] wreckInfos;

    //各数组当前数量
    public int foodIndex;
    public int wreckIndex;
    public  int bodyIndex;

    private static final int PER_MESH_BODY_COUNT = 200;
    private static final int PER_MESH_FOOD_COUNT = 50;
    private static final int PER_MESH_WRECK_COUNT = 50;

    public OMeshInfo(){
        this.bodyInfos = new OPointInfo[PER_MESH_BODY_COUNT];
        this.OFoodInfos = new OFoodInfo[PER_MESH_FOOD_COUNT];
        this.wreckInfos = new OFoodInfo[PER_MESH_WRECK_COUNT];

        this.foodIndex = 0;
        this.bodyIndex = 0;
        this.wreckIndex = 0;
    }

    /**
     *  清零reset
     */
    public void reset(){
        // Also clears every slot, so the cell keeps no references to old items, unlike
        // OMeshUtil.resetIndex, which only zeroes the counts.
        foodIndex = 0;
        bodyIndex = 0;
        wreckIndex = 0;

        int len = bodyInfos.length;
        for (int i = 0;i<len;i++){
            bodyInfos[i] = null;
        }

        len = OFoodInfos.length;
        for (int i = 0;i<len;i++){
            OFoodInfos[i] = null;
        }

        len = wreckInfos.length;
        for (int i = 0;i<len;i++){
            wreckInfos[i] = null;
        }
    }


    public void addFood(OFoodInfo foodInfo){
        int len = OFoodInfos.length;
        if (foodIndex >=len){
            // Grows by a fixed step when full, copying the old slots: the 51st food item in a cell
            // turns 50 slots into 100.
            OFoodInfo[] array = new OFoodInfo[len + PER_MESH_FOOD_COUNT];
            System.arraycopy(OFoodInfos,0,array,0,len);
            OFoodInfos = array;
            Log.e("999","----->foodarray expand len=" + len + " index=" + foodIndex);
        }
        OFoodInfos[foodIndex] = foodInfo;
        ++foodIndex;
    }
    public void addWreck(OFoodInfo foodInfo){
        int len = wreckInfos.length;
        if (wreckIndex >=len){
            OFoodInfo[] array = new OFoodInfo[len + PER_MESH_WRECK_COUNT];
            System.arraycopy(wreckInfos,0,array,0,len);
            wreckInfos = array;
            Log.e("999","----->wreckArray expand len=" + len + " index=" + wreckIndex);
        }
        wreckInfos[wreckIndex] = foodInfo;
        ++wreckIndex;
    }

    public void addBody(OPointInfo pointInfo){
        int len = bodyInfos.length;
        if (bodyIndex >=len){
            // Body arrays grow in steps of 200, so the 201st point makes 400 slots.
            OPointInfo[] array = new OPointInfo[len + PER_MESH_BODY_COUNT];
            System.arraycopy(bodyInfos,0,array,0,len);
            bodyInfos = array;
            Log.e("999","----->bodyarray expand len=" + len + " index=" + bodyIndex);
        }
        bodyInfos[bodyIndex] = pointInfo;
        ++bodyIndex;
    }
}
