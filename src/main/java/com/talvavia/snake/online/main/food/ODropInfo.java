/*
 * Holds the dropped food for one skin. It adds points at given positions, advances their removal
 * animations, moves finished ones into the inherited recycle pool for reuse, and writes their
 * vertices into an array supplied by the caller.
 */
package com.talvavia.snake.online.main.food;

import com.talvavia.snake.online.main.controller.OGameConfig;
import com.talvavia.snake.online.main.game.OCollision;
import com.talvavia.snake.online.main.main.OBaseVertexInfo;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 掉落食物信息
 */

public class ODropInfo extends ORecyclePool {

    public ArrayList<OFoodInfo> OFoodInfos = new ArrayList<>();

    /**
     * The layer is 2 until initZorder sets it from the skin.
     */
    private int zorder = 2;

    public void initZorder(int drop_zorder) {
        zorder = drop_zorder;
    }

    public void reset() {
        OFoodInfos.clear();
        super.clear();
    }

    public void clearDieDrop() {
        // Removal goes through the iterator because items are dropped from the same list being
        // walked.
        Iterator<OFoodInfo> iterator = OFoodInfos.iterator();
        while (iterator.hasNext()) {
            OFoodInfo itemInfo = iterator.next();
            //非正常点
            if (!itemInfo.isNormal()) {
                // With anim_frame_count 30, an item is recycled on the eleventh call, when its
                // count reaches 33.
                itemInfo.cur_anim_count += 3;
                // 销毁了
                if (itemInfo.cur_anim_count > itemInfo.anim_frame_count) {
                    push(itemInfo);
                    iterator.remove();
                    itemInfo.status = 1;
                }
            }
        }
    }

    public void refreshVertexArray(float destArray[], int vindex) {
        int size = OFoodInfos.size();

        double ur = OGameConfig.food_radius;

        for (int i=0;i<size;i++) {
            OFoodInfo itemInfo = OFoodInfos.get(i);

            double x,y;
            // Dead items are drawn at (-100, -100) instead of skipped, so every entry keeps its
            // 18-float slot.
            if (itemInfo.isDie()) {
                x = -100;
                y = -100;
            }else if (itemInfo.isAniming()) {
                x = itemInfo.getAnimX();
                y = itemInfo.getAnimY();
            } else {
                x = itemInfo.x;
                y = itemInfo.y;
            }
            OBaseVertexInfo.updateVertexBySize(destArray, vindex, x, y, ur, ur, zorder);
            vindex += 18;
        }
    }

    public void addDrop(OFoodInfo foodInfo) {
        OFoodInfos.add(foodInfo);
    }

    // 增加一个掉落点
    // 点不能刷新到边界外，超过了就不加了
    public void addDrop(double x, double y, int skin_id) {
        // Points outside the arena are ignored; top is the larger y, so a y above topBorder or
        // below bottomBorder is out.
        if ((x < OCollision.leftBorder) || (x > OCollision.rightBorder) || (y > OCollision.topBorder) || (y < OCollision.bottomBorder)) {
            return;
        }

        Object recycleObj = popFoodInfo();
        OFoodInfo item = null;
        if (recycleObj == null) {
            item = new OFoodInfo(x, y);
            // Only newly created items get type 3; a pooled item keeps the type it had before.
            item.type = 3;
        } else {
            item = (OFoodInfo)recycleObj;
        }
        item.x = x;
        item.y = y;
        item.status = 1;
        item.cur_anim_count = 0;
        item.skin_id = skin_id;

        OFoodInfos.add(item);
    }
}
