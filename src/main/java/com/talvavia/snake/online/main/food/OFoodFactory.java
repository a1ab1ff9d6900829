/*
 * Keeps the list of system food items and draws them all as one multi-node batch. The constructor
 * loads the eight textures. The list is then filled either by initFoodsBySeed, which places random
 * positions group by group, or by initFoodBySnapshot, which replaces the list outright. Each
 * drawSelf call rewrites every item's quad into the node's vertex array and uploads it.
 * refreshFoodAfterCollision counts down eaten items and moves them to new random spots.
 */
package com.talvavia.snake.online.main.food;

import com.talvavia.snake.R;
import com.talvavia.snake.helper.other.FileCacheUtil;
import com.talvavia.snake.online.main.controller.OGameConfig;
import com.talvavia.snake.online.main.controller.PseudoUtil;
import com.talvavia.snake.online.main.main.OBaseVertexInfo;
import com.talvavia.snake.online.main.main.OMultiNode;

import java.util.ArrayList;

/**
 * 1.种子
 * 2.快照
 * 3.碰撞之后，刷新
 */
public class OFoodFactory {

    //系统食物资源集合
    private static Object[] systemFoodResArray = new Object[]{
            R.drawable.node1 , R.drawable.node2 , R.drawable.node3 , R.drawable.node4 ,
            R.drawable.node5 , R.drawable.node6 , R.drawable.node7 , R.drawable.node8
    };

    //系统食物信息
    public ArrayList<OFoodInfo> sysOFoodInfos = new ArrayList<OFoodInfo>();

    public OMultiNode systemFoodNode = new OMultiNode(OGameConfig.ol_food_init_count);

    public OFoodFactory(){
        systemFoodNode.initTextures(systemFoodResArray);
    }

    /**
     * 第一次按种子初始化
     */
    public void initFoodsBySeed(){
        //每种食物资源一组
        int len = systemFoodResArray.length;
        for(int i = 0 ; i < len ; i++){
            //深度
            int zorder = i + 1;
            //初始化食物的个数
            int count = OGameConfig.ol_food_init_count / len;

            ArrayList<OFoodInfo> foodInfos = initFoodPoints(count , zorder);
            sysOFoodInfos.addAll(foodInfos);
        }
    }

    /**
     * 用快照初始化
     */
    public void initFoodBySnapshot(ArrayList<OFoodInfo> snapshot){
        // Clearing first means a snapshot replaces any seeded items rather than adding to them.
        sysOFoodInfos.clear();
        sysOFoodInfos.addAll(snapshot);
    }

    private void refreshData(){
        float[] vertexArray = systemFoodNode.getVertexArray(sysOFoodInfos.size());
        refreshVertexArray(vertexArray);
        systemFoodNode.refreshVertexBuffer();
    }

    public void drawSelf(){
        refreshData();
        systemFoodNode.drawSelf();
    }

    private void refreshVertexArray(float[] destArray) {
        final double ur = OGameConfig.food_radius;
        int vindex = 0;
        int size = sysOFoodInfos.size();
        double x , y;
        for (int i = 0; i < size; i++) {
            OFoodInfo foodInfo = sysOFoodInfos.get(i);
            // Reading the animated position moves the item one step toward its end point, so
            // animating items advance once per drawn frame.
            if (foodInfo.isAniming()){
                x = foodInfo.getAnimX();
                y = foodInfo.getAnimY();
            } else {
                x = foodInfo.x;
                y = foodInfo.y;
            }

            float z = foodInfo.zorder;
            OBaseVertexInfo.updateVertexBySize(destArray , vindex , x  , y , ur , ur , z);
            // Each item fills 18 floats (six vertices of x, y, z), so item i starts at float 18 *
            // i.
            vindex += 18;
        }
    }

    /**
     * 被吃掉的食物动画结束后，重新随机位置
     */
    public void refreshFoodAfterCollision(int collisionTurnNum){
        int size = sysOFoodInfos.size();
        for (int i = 0; i < size; i++) {
            OFoodInfo foodInfo = sysOFoodInfos.get(i);
            // Any item that is not NORMAL (animating or dead) counts up by 3 per call; with the
            // default 10 frames it is relocated on the fourth call, when the count reaches 12.
            if (!foodInfo.isNormal()){
                foodInfo.cur_anim_count += 3;
                if (foodInfo.cur_anim_count > foodInfo.anim_frame_count) {
                    foodInfo.x = PseudoUtil.getRandomFoodX();
                    foodInfo.y = PseudoUtil.getRandomFoodY();
                    foodInfo.status = OFoodInfo.STATUS_NORMAL;
                }
            }
        }
    }

    /**
     * Appends the turn number, the random-source count and a position to the file cache as one
     * entry.
     */
    private void log(int collisionTurnNum , double x , double y){
        String info = collisionTurnNum + " " + PseudoUtil.getRandomCount();
        String pos = ("   x=" + x + " y=" + y);
        FileCacheUtil.writeFile(info + pos + "\r\n\r\n");
    }

    /**
     * 获取食物的初始化坐标极其深度
     */
    private ArrayList<OFoodInfo> initFoodPoints(int count , int zorder){
        // Builds count items at random positions, all with the given depth; a count of zero gives
        // an empty list.
        ArrayList<OFoodInfo> foodInfos = new ArrayList<OFoodInfo>();
        for (int i = 0; i < count; i++) {
            float fx = PseudoUtil.getRandomFoodX();
            float fy = PseudoUtil.getRandomFoodY();

            OFoodInfo foodInfo = new OFoodInfo(fx , fy);
            foodInfo.zorder = zorder;
            foodInfos.add(foodInfo);
        }

        return foodInfos;
    }
}
