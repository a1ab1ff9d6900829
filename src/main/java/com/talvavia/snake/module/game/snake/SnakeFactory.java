/*
 * Builds the snakes for a round: the player's snake from the skin in use, and a batch of AI snakes
 * with a random nick, skin, start point, heading and length. Both paths lay the body out with
 * getBodyPoints as a straight line of points running in +x from the head, then pass those points
 * to BodyInfo.initBodyPoints. The static Random and the big/medium counters are shared state.
 * createSnakes zeroes the counters before its loop, and getRandomBodyLen increments them, so each
 * batch holds at most 3 big and 5 medium snakes.
 */
package com.talvavia.snake.module.game.snake;

import android.util.Log;

import com.talvavia.snake.helper.config.SkinConfig;
import com.talvavia.snake.module.game.main.MultiNode;
import com.talvavia.snake.module.game.nick.NickConfig;
import com.talvavia.snake.module.game.skin.SkinInfo;
import com.talvavia.snake.module.game.skin.SkinManager;
import com.talvavia.snake.module.game.util.CoordUtil;
import com.talvavia.snake.module.game.util.ScreenUtil;

import java.util.ArrayList;
import java.util.Random;

public class SnakeFactory {

    private static Random r = new Random();
    static int bigSnakeCount = 0; //最多3条
    static int mediumSnakeCount = 0; //最多5条


    /**
     * The player's head starts at the GL origin (0,0), and every AI placement in createSnakes is
     * measured from that start point.
     */
    public static SnakeInfo creatSnakeSelf(String nick, int selfLen, MultiNode multiNode) {
        int skin_id_inuse = SkinConfig.getInUserSkinId();
        SkinInfo skinInfo = SkinManager.getInstance().getSkin(skin_id_inuse);

        SnakeInfo snakeInfo = new SnakeInfo(nick, skinInfo,multiNode);

        Log.i("999", "----->creatSnakeSelf skin_id=" + skinInfo.skin_id);

        ArrayList<PointInfo> pointArray = getBodyPoints(snakeInfo, 0, 0, selfLen);
        snakeInfo.bodyInfo.initBodyPoints(pointArray);
        // Starts the player with SUPER_FRAME_COUNT protection frames; doMove counts them down
        // through updateMoveStatus and shows the shield while any remain.
        snakeInfo.snakeStatus.superFrameCount = SnakeStatus.SUPER_FRAME_COUNT;
        return snakeInfo;
    }

    /**
     * Always returns 20 AI snakes. recycleNodes is used by index, so snake i gets node i when the
     * list is that long; otherwise it gets null and SnakeInfo creates a fresh node.
     */
    public static ArrayList<SnakeInfo> createSnakes(SnakeInfo selfSnake, ArrayList<MultiNode> recycleNodes) {
        ArrayList<MultiNode> recycleArray = recycleNodes;
        ArrayList<SnakeInfo> snakeAis = new ArrayList<>();
        int snakeCount = 20;
        bigSnakeCount = 0;
        mediumSnakeCount = 0;

        float warnDis = CoordUtil.screenSize2GLSize(ScreenUtil.dip2px(300));
        float warnY = CoordUtil.screenSize2GLSize(300);
        float sx = selfSnake.bodyInfo.initX;
        float sy = selfSnake.bodyInfo.initY;

        for (int i = 0; i < snakeCount; i++) {
            //检测起始点与本方 距离
            float x = getRandomHeadX();
            float y = getRandomHeadY();
            float dis = (float) Math.sqrt((sx - x) * (sx - x) + (sy - y) * (sy - y));

            // Keeps redrawing the head until it is at least warnDis (300 dp in GL units) from the
            // player's start and also more than warnY away vertically; the loop has no try limit.
            while (dis < warnDis || Math.abs(y - sy) < warnY) {
                x = getRandomHeadX();
                y = getRandomHeadY();
                dis = (float) Math.sqrt((sx - x) * (sx - x) + (sy - y) * (sy - y));
            }

            int degree = r.nextInt(360);
            float direction = (float) Math.toRadians(degree);
            MultiNode multiNode = null;
            // A null or short recycle list is allowed; missing entries stay null.
            if (recycleArray != null && recycleArray.size() > i) {
                multiNode = recycleArray.get(i);
            }

            SnakeInfo snakeInfo = new SnakeInfo(NickConfig.getRandomNick(), SkinManager.getInstance().getRandomSkin(),multiNode);
            ArrayList<PointInfo> pointArray = getBodyPoints(snakeInfo, x, y, getRandomBodyLen());

            snakeInfo.bodyInfo.initBodyPoints(pointArray);
            snakeInfo.isSnakeAi = true;
            snakeInfo.moveInfo.cur_direction = direction;
            snakeInfo.moveInfo.target_rad = direction;
            snakeAis.add(snakeInfo);
        }

        return snakeAis;
    }

    /**
     * Each type has a one-in-three roll. A big or medium roll whose cap is already reached falls
     * back to 5 nodes, so the fourth big roll in a batch gives a small snake.
     */
    private static int getRandomBodyLen() {
        int snakeType = r.nextInt(3);
        int len = 5; //小蛇
        if (snakeType == 0 && bigSnakeCount < 3) {
            //大蛇
            bigSnakeCount++;
            len = getInitBigSnakeBodyLen();
        } else if (snakeType == 1 && mediumSnakeCount < 5) {
            // 中蛇
            mediumSnakeCount++;
            len = getInitMediumSnakeBodyLen();
        }

        return len;
    }

    /**
     * 返回30-50
     */
    private static int getInitBigSnakeBodyLen() {
        return r.nextInt(21) + 30;
    }

    /**
     * 返回10-20
     */
    private static int getInitMediumSnakeBodyLen() {
        return r.nextInt(11) + 10;
    }


    /**
     * 为什么只考虑x， y坐标只取初始坐标即可，通过屏幕初始方向上的偏移来处理
     */
    public static ArrayList<PointInfo> getBodyPoints(SnakeInfo snakeInfo, float firstx, float firsty, int bodyCount) {
        ArrayList<PointInfo> pointArray = new ArrayList<>();

        int step = GameConfig.PER_NODE_POINT_COUNT;
        int size = bodyCount * step;//GameConfig.PER_NODE_POINT_COUNT

        BodyInfo bodyInfo = snakeInfo.bodyInfo;
        bodyInfo.clearZorder();

        for (int i = 0; i < size; i++) {
            float x = firstx + CoordUtil.screenSize2GLSize(i * SnakeInfo.point_space);
            float y = firsty + 0;

            PointInfo point = new PointInfo();
            point.x = x;
            point.y = y;
            point.setPointsByDirection(bodyInfo.bodyGlWith, point.x, point.y, 0);
            point.snakeInfo = snakeInfo;
            pointArray.add(point);

            //要设置node 的zorder
            if (i % step == 0) {
                bodyInfo.addZorder();
            }
        }

        return pointArray;
    }

    public static float getRandomHeadX() {
        // mpw is half the map width in px minus an 80 dp margin. x falls in [-100, mpw/2 - 101]
        // and then has its sign flipped half the time. mpw/2 must be positive, or nextInt throws.
        int mpw = ScreenUtil.getScreenWidth() * GameConfig.MAP_WIDTH / 2 - ScreenUtil.dip2px(80);
        int x = r.nextInt(mpw / 2) - 100;
        return CoordUtil.screenSize2GLSize(x * (1 * r.nextInt(2) == 0 ? -1 : 1));
    }


    public static float getRandomHeadY() {
        // Same as the x case, but the magnitude runs from 0 to mph/2 - 1 with no -100 shift.
        int mph = ScreenUtil.getScreenHeight() * GameConfig.MAP_HEIGHT / 2 - ScreenUtil.dip2px(80);
        int y = r.nextInt(mph / 2);
        return CoordUtil.screenSize2GLSize(y * (1 * r.nextInt(2) == 0 ? -1 : 1));
    }


}
