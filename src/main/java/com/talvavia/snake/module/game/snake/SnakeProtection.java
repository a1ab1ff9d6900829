/*
 * Draws the shield sprite for snakes whose protectionPoint.x is above -100; SnakeInfo sets -200
 * when a snake has no protection. The list version counts the shielded snakes first, sizes the
 * sprite's vertex array to that count, fills one quad per shield and draws them all in one call.
 * The single-snake version draws without checking x and passes 10 instead of 1 as the last size
 * argument.
 */
package com.talvavia.snake.module.game.snake;

import com.talvavia.snake.R;
import com.talvavia.snake.base.SkApplication;
import com.talvavia.snake.module.game.main.Spirit;

import java.util.ArrayList;

public class SnakeProtection {

    private Spirit spirit = new Spirit(SkApplication.getInstance(), R.drawable.snake_protection_icon, 21);

    public void drawProtection(ArrayList<SnakeInfo> snakeInfos) {

        int snakeCount = 0;

        int count = snakeInfos.size();
        for (int i = 0; i < count; i++) {
            SnakeInfo snakeInfo = snakeInfos.get(i);
            PointInfo pointInfo = snakeInfo.protectionPoint;
            if (pointInfo.x > -100){
                snakeCount ++;
            }
        }

        // Returns before the vertex array is requested when no snake is shielded.
        if (snakeCount == 0){
            return;
        }

        float[] vertexArray = spirit.getVertexArray(snakeCount);

        int index = 0;

        for (int i = 0; i < count; i++) {
            SnakeInfo snakeInfo = snakeInfos.get(i);
            PointInfo pointInfo = snakeInfo.protectionPoint;
            if (pointInfo.x <= -100){
                continue;
            }
            float width = pointInfo.protectionRadius;
            float height = pointInfo.protectionRadius;

            BaseVertexInfo.updateVertexBySize(vertexArray, index, pointInfo.x, pointInfo.y, width, height, 1);
            // Moves to the next quad, 6 vertices × 3 floats each.
            index += 6 * 3;
        }
        spirit.refreshVertexBuffer();
        spirit.drawSelf();
    }

    /**
     * Draws even when this snake has no active shield.
     */
    public void drawProtection(SnakeInfo snakeInfos) {

        float[] vertexArray = spirit.getVertexArray(1);

            float width = snakeInfos.protectionPoint.protectionRadius;
            float height = snakeInfos.protectionPoint.protectionRadius;

            BaseVertexInfo.updateVertexBySize(vertexArray, 0, snakeInfos.protectionPoint.x, snakeInfos.protectionPoint.y, width, height, 10);

        spirit.refreshVertexBuffer();
        spirit.drawSelf();
    }


}
