/*
 * Divides the map into a 16 by 16 grid of equal cells centred on the origin and files food, wrecks
 * and snake points into the matching OMeshInfo by position. getMeshNum numbers cells row by row
 * from the top-left, using static sizes the constructor sets, so an instance must exist before the
 * static methods give meaningful results. resetIndex empties the cells each pass before the
 * refresh and add methods refill them.
 */
package com.talvavia.snake.online.main.game;

import com.talvavia.snake.online.main.controller.OGameConfig;
import com.talvavia.snake.online.main.food.OFoodInfo;

import java.util.ArrayList;

/**
 * 网格 每个区域的开始值
 */
public class OMeshUtil {
    /**
     * These static sizes are overwritten by each constructor from the current map size.
     */
    public static double withHalfBorder; //宽度半距离
    public static double heightHalfBorder;
    public static double unitx; //区域分段宽度
    public static double unity;
    public OMeshInfo[] meshInfos;
    /**
     * Cell count; cells are numbered 0 to 255.
     */
    static int len = 16*16;


    public OMeshUtil(){
        //分割屏幕区域
        withHalfBorder = OGameConfig.map_w/2.0;
        heightHalfBorder = OGameConfig.map_h/2.0;
        unitx = withHalfBorder * 2.0/ 16.0;
        unity = heightHalfBorder * 2.0/ 16.0;

        meshInfos = new OMeshInfo[len];
        for (int i = 0;i<len;i++){
            OMeshInfo meshInfo = new OMeshInfo();
            meshInfos[i] = meshInfo;
        }
    }
    /**
     * 重置清空...引用,OMeshUtil的属性，不变
     */
    public void resetAll(){
        // Clears counts and all stored references in every cell.
        int len = meshInfos.length;
        for (int i = 0;i<len;i++){
            OMeshInfo meshInfo = meshInfos[i];
            meshInfo.reset();
        }
    }

    /**
     * 每次循环之前调用,重置
     */

    public void resetIndex(){
        // Called at the start of each detection; old references past the counts stay in place but
        // are not read.
        int len = meshInfos.length;
        for (int i = 0;i<len;i++){
            OMeshInfo meshInfo = meshInfos[i];
            meshInfo.bodyIndex = 0;
            meshInfo.foodIndex = 0;
            meshInfo.wreckIndex = 0;
        }
    }

    /**
     * 由点得到点所在区域
     * @param x
     * @param y
     * @return
     */
    public static int getMeshNum(double x,double y){

        // Column counted from the left edge; with map width 1600 a cell is 100 wide, so x = -800
        // gives 1, x = 799 gives 16, and x = 800 gives 17 until clamped.
        int m = (int)((withHalfBorder+x)/unitx)+1; // m = 1..16
        m = Math.max(1, Math.min(16, m));
        // Row counts downward from the top edge, so larger y gives a smaller row; with map height
        // 1600, y = 799 is row 1.
        int n = (int)((heightHalfBorder-y)/unity)+1; //n = 1..16
        //从0开始,区域标
        int num =  (n - 1) * 16 + m - 1;
        // The column is clamped above; the final index clamp keeps points beyond the top or bottom edge
        // inside the array.
        if (num<0){
            num = 0;
        }
        if (num>len-1){
            num = len-1;
        }
        return num;
    }

    /**
     * 区域起始坐标
     * @param meshNum
     * @return
     */
    public static double getMeshStartX(int meshNum){
        // Left x of a cell: cell 17 is column 1, so with cell width 100 and half width 800 it
        // starts at -700.
        int m = meshNum % 16;
        return unitx*m-withHalfBorder;
    }

    /**
     * 区域起始y坐标
     * @param meshNum
     * @return
     */
    public static double getMeshStartY(int meshNum){
        // Top y of a cell, since rows count down from heightHalfBorder.
        int n = meshNum / 16;
        return heightHalfBorder - unity*n;
    }


    /**
     * 刷新所有食物
     * @param OFoodInfos
     */
    public void refreshFoodMesh(ArrayList<OFoodInfo> OFoodInfos){
        int size = OFoodInfos.size();
        for (int i = 0;i<size;i++){
            OFoodInfo foodInfo = OFoodInfos.get(i);
            // Items failing isNormal are not filed, so the collision tests never see them.
            if (!foodInfo.isNormal()){
                continue;
            }
            int num = getMeshNum(foodInfo.x, foodInfo.y);
            OMeshInfo meshInfo = meshInfos[num];
            meshInfo.addFood(foodInfo);
        }
    }

    /**
     * 刷新所有残渣
     * @param OFoodInfos
     */
    public void refreshWreckMesh(ArrayList<OFoodInfo> OFoodInfos){
        int size = OFoodInfos.size();
        for (int i = 0;i<size;i++){
            OFoodInfo foodInfo = OFoodInfos.get(i);
            if (!foodInfo.isNormal()){
                continue;
            }
            int num = getMeshNum(foodInfo.x, foodInfo.y);
            OMeshInfo meshInfo = meshInfos[num];
            // Files into the cell's separate wreck list rather than the food list.
            meshInfo.addWreck(foodInfo);
        }
    }

    /**
     * 增加身体点分区信息
     * @param pointInfo
     */
    public void addBodyMesh(OPointInfo pointInfo){
        int num = getMeshNum(pointInfo.x, pointInfo.y);
        OMeshInfo meshInfo = meshInfos[num];
        meshInfo.addBody(pointInfo);
    }


    /**刷新所有身体信息
     * @param pointInfos
     */
    public void addBodyMesh(ArrayList<OPointInfo> pointInfos){
        // Files each point of one snake, head included, by its own position, so a long body can
        // span many cells.
        int size = pointInfos.size();
        for (int i = 0;i<size;i++){
            OPointInfo pointInfo = pointInfos.get(i);
            int num = getMeshNum(pointInfo.x, pointInfo.y);
            OMeshInfo meshInfo = meshInfos[num];
            meshInfo.addBody(pointInfo);
        }
    }
}
