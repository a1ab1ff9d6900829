/*
 * Groups wreck and dropped food by snake skin, creating one OExtraInfo per SkinInfo on first use,
 * so each skin's points are drawn through their own textured node. The LinkedHashMap keeps skins
 * in insertion order, which fixes both the draw order and the order of getExtraPoints. Nodes are
 * built lazily at draw time because they need the skin's textures.
 */
package com.talvavia.snake.online.main.food;

import com.talvavia.snake.module.game.skin.SkinInfo;
import com.talvavia.snake.module.game.skin.SkinManager;
import com.talvavia.snake.online.main.game.OPointInfo;
import com.talvavia.snake.online.main.game.OSnakeInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class OExtraFactory {
    private LinkedHashMap<SkinInfo, OExtraInfo> extraMap = new LinkedHashMap<>();

    private ArrayList<OFoodInfo> extraPoints = new ArrayList<>();

    public void initBySnapshot(ArrayList<OFoodInfo> foodInfos) {
        for (OFoodInfo item_foodInfo : foodInfos) {
            int skin_id = item_foodInfo.skin_id;

            // Snapshot foods carry only a skin id, which is resolved here to the SkinInfo that
            // keys the map.
            SkinInfo skinInfo = SkinManager.getInstance().getSkin(skin_id);

            if (!extraMap.containsKey(skinInfo)) {
                OExtraInfo extraInfo = new OExtraInfo();
                extraMap.put(skinInfo, extraInfo);
            }

            OExtraInfo extraInfo = extraMap.get(skinInfo);

            // Wreck points go to the wreck list and all others to the drop list.
            if (item_foodInfo.isWreck()) {
                extraInfo.wreck.addWreck(item_foodInfo);
            } else {
                extraInfo.drop.addDrop(item_foodInfo);
            }
        }
    }

    /**
     * Returns one reused list that is refilled on each call, so a caller holding it sees it change
     * on the next call.
     */
    public ArrayList<OFoodInfo> getExtraPoints() {
        extraPoints.clear();

        for (Map.Entry<SkinInfo, OExtraInfo> entry : extraMap.entrySet()) {
            OExtraInfo extraInfo = entry.getValue();
            extraPoints.addAll(extraInfo.drop.OFoodInfos);
            extraPoints.addAll(extraInfo.wreck.OFoodInfos);
        }

        return extraPoints;
    }

    /**
     * Clears the points of each skin but keeps the map entries and any nodes already built.
     */
    public void reset() {
        for (Map.Entry<SkinInfo, OExtraInfo> entry : extraMap.entrySet()) {
            OExtraInfo extraInfo = entry.getValue();
            extraInfo.reset();
        }
    }

    public void recycleDiePoint() {
        for (Map.Entry<SkinInfo, OExtraInfo> entry : extraMap.entrySet()) {
            OExtraInfo extraInfo = entry.getValue();
            extraInfo.wreck.clearDieWreck();
            extraInfo.drop.clearDieDrop();
        }
    }

    public void drawExtra() {
        for (Map.Entry<SkinInfo, OExtraInfo> entry : extraMap.entrySet()) {
            OExtraInfo extraInfo = entry.getValue();
            // The first draw for a skin builds its node and sets its layers from the map key.
            if (extraInfo.node == null) {
                extraInfo.initNode(entry.getKey());
            }

            extraInfo.drawSelf();
        }
    }

    public void addWrecks(OSnakeInfo snakeInfo, ArrayList<OPointInfo> bodyPoints) {
        SkinInfo curSkinInfo = snakeInfo.skinInfo;

        if (!extraMap.containsKey(curSkinInfo)) {
            OExtraInfo newExtraInfo = new OExtraInfo();
            extraMap.put(curSkinInfo, newExtraInfo);
        }

        OExtraInfo extraInfo = extraMap.get(curSkinInfo);

        extraInfo.wreck.addWrecks(snakeInfo, bodyPoints);
    }

    public void addDrop(OSnakeInfo snakeInfo, double x, double y) {
        SkinInfo curSkinInfo = snakeInfo.skinInfo;

        if (!extraMap.containsKey(curSkinInfo)) {
            OExtraInfo newExtraInfo = new OExtraInfo();
            extraMap.put(curSkinInfo, newExtraInfo);
        }

        OExtraInfo extraInfo = extraMap.get(curSkinInfo);
        // The new drop is tagged with the snake's skin id so snapshot restore can regroup it.
        extraInfo.drop.addDrop(x, y, curSkinInfo.skin_id);
    }

}
