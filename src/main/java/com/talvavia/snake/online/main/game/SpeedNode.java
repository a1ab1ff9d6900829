/*
 * Draws the speed-up effect as sprites placed every seventh point along a snake's path.
 * OSnakeInfo.drawSelf supplies how many to draw and a rotating offset, so the sprites move along
 * the body from frame to frame. Only the tail texture size is used when drawing.
 */
package com.talvavia.snake.online.main.game;

import com.talvavia.snake.module.game.skin.SkinInfo;
import com.talvavia.snake.online.main.main.OBaseVertexInfo;
import com.talvavia.snake.online.main.main.OMultiNode;
import com.talvavia.snake.online.main.util.OCoordUtil;

import java.util.ArrayList;
import java.util.Random;

public class SpeedNode {

    int startIndex = 1;
    int z1 = 1;
    int z2 = 2;

    Random r = new Random();

    private ArrayList<OPointInfo> mPointArray= new ArrayList<>();
    public float headRateW;
    public float headRateH;
    public float tailRateW;
    public float tailRateH;
    public float speed_head_anchor_y_pos;

    public OMultiNode node = new OMultiNode(20);

    public SpeedNode(SkinInfo skinInfo){
        node.initTextures(skinInfo.initSpeedTextures());

        headRateW = skinInfo.speedRateW1;
        headRateH = skinInfo.speedRateH1;
        // Tail sizes are doubled here. They are multiplied by the body radius when drawn.
        tailRateW = skinInfo.speedRateW2*2;
        tailRateH = skinInfo.speedRateH2*2;

        speed_head_anchor_y_pos = skinInfo.speed_head_anchor_y_pos;
    }

    /**
     * 当前加速状态绘制加速点
     * @param bodyGlWith
     * @param leftPointArray
     * @param speedNodeCount
     */
    public void draw(float bodyGlWith ,ArrayList<OPointInfo> leftPointArray,int speedNodeCount,int speedNodeOffset){
        if(speedNodeCount<1)return;
        mPointArray.clear();
        int sz = leftPointArray.size();
        // Starts at point startIndex+offset and steps by 7, stopping at the list end or after
        // speedNodeCount points. Example: offset 2, 30 points and count 5 pick indices 3, 10, 17
        // and 24, so only 4 nodes are drawn.
        for(int i=startIndex+speedNodeOffset,j=1;i<=sz-1 && j<=speedNodeCount;i+=7,j++){
            OPointInfo srcPt = leftPointArray.get(i);
            mPointArray.add(srcPt);
        }

        int speedNodeCount2 = mPointArray.size();
        float[] vertex = node.getVertexArray(speedNodeCount2);

        int index = 0;
        for (int i = 0; i < speedNodeCount2; i++) {
            OPointInfo pointInfo = mPointArray.get(i);
            float p2x = (float) pointInfo.x;
            float p2y = (float) pointInfo.y;

            //开始赋值
            OBaseVertexInfo.updateVertexByDirection(vertex,index,p2x,p2y,tailRateW*bodyGlWith,tailRateH*bodyGlWith, pointInfo.curRad,z1);
            index += 18;
        }
        node.refreshVertexBuffer();
        node.drawSelf();
    }

    /**
     * Angle of the vector from point 1 to point 0, which is the head's direction. The list needs
     * at least two points.
     */
    private float getFirstTwoPointAngle(ArrayList<OPointInfo> leftPointArray){
        OPointInfo pointInfo0 = leftPointArray.get(0);
        OPointInfo pointInfo1 = leftPointArray.get(1);

        float startX = (float)( pointInfo0.x - pointInfo1.x);
        float startY = (float)( pointInfo0.y - pointInfo1.y);

        float rad = OCoordUtil.getAngle(startX,startY);
        return rad;
    }

}
