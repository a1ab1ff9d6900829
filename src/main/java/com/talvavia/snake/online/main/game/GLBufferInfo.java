/*
 * Turns a snake's point list into one vertex array for its multi-node: a tail sprite, one quad per
 * body point, a head sprite and a nickname quad. initWithSkin copies the head and tail size
 * ratios, which are multiplied by bodyGlWith, so it must run before refreshGLBuffer.
 * refreshGLBuffer fills the slots in draw order and then uploads the buffer through the node.
 */
package com.talvavia.snake.online.main.game;

import com.talvavia.snake.module.game.skin.SkinInfo;
import com.talvavia.snake.online.main.controller.OGameConfig;
import com.talvavia.snake.online.main.main.OBaseVertexInfo;
import com.talvavia.snake.online.main.main.OMultiNode;
import com.talvavia.snake.online.main.util.OCoordUtil;

import java.util.ArrayList;

/**
 * 蛇的渲染信息
 */
public class GLBufferInfo {
    //头皮肤
    public float headRateW;
    public float headRateH;
    public float snake_head_anchor_y_pos;
    public float nickW;
    public float nickH;

    //尾巴皮肤
    public float tailRateW;
    public float tailRateH;

    public void initWithSkin(SkinInfo skinInfo){
        this.headRateW = skinInfo.headRateW;
        this.headRateH = skinInfo.headRateH;
        this.snake_head_anchor_y_pos = skinInfo.snake_head_anchor_y_pos;

        this.tailRateW = skinInfo.tailRateW;
        this.tailRateH = skinInfo.tailRateH;
    }

    /**
     * 刷新缓冲区
     * @param multiNode         身体节点
     * @param bodyGlWith        身体宽度
     * @param pointInfos        点集合
     * @param zOrderArray       深度集合
     * See {@link OMultiNode#getVertexArray(int)}
     */
    public void refreshGLBuffer(OMultiNode multiNode ,float bodyGlWith , ArrayList<OPointInfo> pointInfos, ArrayList<Integer> zOrderArray) {


        /*****  更新顶点数组 坐标变换 realIndex<------>relativeIndex(索引关系)   ****/
        int relativeBodyLen = pointInfos.size() - 1;    //去除头
        // Each slot is 18 floats: the tail is at slot 0, body points fill slots 1 to
        // relativeBodyLen, then come the head and the nickname. With 10 points there are 12 slots;
        // the head starts at float 180 and the nickname at float 198.
        int realIndexLen = relativeBodyLen + 1 + 1 + 1;     //尾巴  头  昵称


        float[] vertexArray = multiNode.getVertexArray(realIndexLen);


        /***** 先更新尾巴点 下标0    ***/
        OPointInfo tailPoint = pointInfos.get(pointInfos.size() - 1);
        // The tail sprite sits behind the last point, pushed back against its direction by 0.9
        // plus the tail height ratio, in body widths.
        float tx = (float) (tailPoint.x - (0.9F + this.tailRateH) * bodyGlWith * Math.cos(tailPoint.curRad));
        float ty = (float) (tailPoint.y - (0.9F + this.tailRateH) * bodyGlWith * Math.sin(tailPoint.curRad));
        OBaseVertexInfo.updateVertexByDirection(vertexArray ,  0 , tx , ty , this.tailRateW * bodyGlWith,
                this.tailRateH * bodyGlWith ,  tailPoint.curRad, 3);


        /***** 再更新身体点 realIndex=pointIndex+1   ***/
        refreshVertexArray(vertexArray , bodyGlWith , pointInfos , zOrderArray ,  18);

        /*****  后更新头   ***/
        OPointInfo headPoint = pointInfos.get(0);
        float x = ((float) headPoint.x);
        float y = ((float) headPoint.y);

        //头的位置按锚点沿方向偏移
        float rawW = this.headRateW * bodyGlWith;
        float rawH = this.headRateH * bodyGlWith;

        // Shifts the head along its direction by the anchor's distance from center: an anchor of
        // 0.5 gives no shift, and an anchor of 0.75 moves the head back by rawW / 2.
        float realY = rawW * 2 * (this.snake_head_anchor_y_pos - 0.5F);

        // The head faces from point 1 toward point 0, so the list needs at least two points.
        float angle = getFirstTwoPointAngle(pointInfos);
        float hx = ((float) (x - realY * Math.cos(angle)));
        float hy = ((float) (y - realY * Math.sin(angle)));

        OBaseVertexInfo.updateVertexByDirection(vertexArray , relativeBodyLen * 18 + 18 , hx , hy , rawW, rawH, angle, 2);

        //昵称坐标 y轴向上偏移2.5f个身体
        float nickx = x;
        // The nickname quad is centered 2.5 body widths above the head point, using half its width
        // and height as extents, at depth 1.
        float nicky = y + 2.5F * bodyGlWith ;
        OBaseVertexInfo.updateVertexBySize(vertexArray ,  relativeBodyLen * 18 + 18 * 2 , nickx , nicky , nickW / 2 , nickH / 2 , 1);

        multiNode.refreshVertexBuffer();
    }

    /**
     * 填充顶点数组
     */
    private void refreshVertexArray(float[] destArray , float bodyGlWith , ArrayList<OPointInfo> pointInfos, ArrayList<Integer> zOrderArray, int vindex) {
        int size = pointInfos.size();
        float factor = OGameConfig.factor;
        float z;

        //这里vindex初始值 relativeIndex = 0 ;realIndex = 1;  即去掉头的一圈
        //身体深度
        int zindex = zOrderArray.size() - 1;
        // Walking from the last point down to index 1 puts the body point nearest the tail in slot
        // 1, right after the tail; index 0 is left for the head.
        for (int i = size - 1; i >= 1; i--) {
            //单个圆点
            OPointInfo pointInfo = pointInfos.get(i);
            // Corners are recomputed for the current width before they are read, then scaled by
            // the configured factor.
            pointInfo.setPointsByDirection(bodyGlWith);
            z = zOrderArray.get(zindex--);

            //正方形四个角的原始点左边
            float x1 = pointInfo.x1 * factor;
            float x2 = pointInfo.x2 * factor;
            float x3 = pointInfo.x3 * factor;
            float x4 = pointInfo.x4 * factor;

            float y1 = pointInfo.y1 * factor;
            float y2 = pointInfo.y2 * factor;
            float y3 = pointInfo.y3 * factor;
            float y4 = pointInfo.y4 * factor;

            // Two triangles, with corners 2-3-4 and 4-1-2, cover the square; each vertex holds x,
            // y and the point's depth.
            destArray[vindex] = x2;
            destArray[vindex + 1] = y2;
            destArray[vindex + 2] = z;

            destArray[vindex + 3] = x3;
            destArray[vindex + 4] = y3;
            destArray[vindex + 5] = z;

            destArray[vindex + 6] = x4;
            destArray[vindex + 7] = y4;
            destArray[vindex + 8] = z;

            destArray[vindex + 9] = x4;
            destArray[vindex + 10] = y4;
            destArray[vindex + 11] = z;

            destArray[vindex + 12] = x1;
            destArray[vindex + 13] = y1;
            destArray[vindex + 14] = z;

            destArray[vindex + 15] = x2;
            destArray[vindex + 16] = y2;
            destArray[vindex + 17] = z;

            vindex += 18;
        }
    }

    private float getFirstTwoPointAngle(ArrayList<OPointInfo> pointInfoList){
        OPointInfo pointInfos0=pointInfoList.get(0);
        OPointInfo pointInfos1=pointInfoList.get(1);
        // dx and dy point from the second point toward the head.
        float dx = (float) (pointInfos0.x - pointInfos1.x);
        float dy = (float) (pointInfos0.y - pointInfos1.y);

        float angle = OCoordUtil.getAngle(dx, dy);
        return angle;
    }
}
