/*
 * Draws a protection sprite over every valid point of a snake's path, each sized by that point's
 * protectionRadius. Points with x below -100 are treated as invalid and skipped in both passes, so
 * the vertex array sized in the first pass matches what the second pass fills.
 */
package com.talvavia.snake.online.main.game;

import com.talvavia.snake.R;
import com.talvavia.snake.online.main.main.OBaseVertexInfo;
import com.talvavia.snake.online.main.main.OSpirit;

import java.util.ArrayList;

/**
 * 蛇体保护效果绘制
 */

public class Protection {

    private OSpirit spirit = new OSpirit(R.drawable.snake_protection_icon, 20);


    public void drawProtection(ArrayList<OPointInfo> leftPointArray) {

        // A first pass counts the valid points so getVertexArray can be sized before any vertices
        // are written.
        int validCount = 0;//有效的保护点数量

        int len = leftPointArray.size();
        for (int j = 0; j < len; j++) {
            OPointInfo pointInfo = leftPointArray.get(j);
            double pointX = pointInfo.x;
            if (pointX >= -100) {//路点小于-100，表示失效
                validCount++;
            }
        }

        if (validCount != 0) {

            //蛇体保护效果渲染
            float[] bodyVertex = spirit.getVertexArray(validCount);
            int vertexIndex = 0;
            len = leftPointArray.size();
            for (int j = 0; j < len; j++) {
                OPointInfo pointInfo = leftPointArray.get(j);

                double pointX = pointInfo.x;
                double pointY = pointInfo.y;

                if (pointX < -100) continue;//路点小于-100，表示失效

                float rate = 1.0f;
                double protectionRadius = pointInfo.protectionRadius;
                OBaseVertexInfo.updateVertexBySize(bodyVertex, vertexIndex, pointX, pointY, protectionRadius, protectionRadius, rate);
                // Each point takes 18 floats in the array, so the write index moves by that
                // amount.
                vertexIndex += 18;
            }

            spirit.refreshVertexBuffer();
            spirit.drawSelf();
        }
    }

}
