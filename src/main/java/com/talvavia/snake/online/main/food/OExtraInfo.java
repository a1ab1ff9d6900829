/*
 * Pairs one skin's wreck and drop lists with a single OMultiNode, drawing wrecks first and drops
 * after them in one vertex array.
 */
package com.talvavia.snake.online.main.food;

import com.talvavia.snake.module.game.skin.SkinInfo;
import com.talvavia.snake.online.main.main.OMultiNode;

public class OExtraInfo {
    private static final int CACHE_V_COUNT = 200;

    public OWreckInfo wreck = new OWreckInfo();
    public ODropInfo drop = new ODropInfo();
    public OMultiNode node;

    public void initNode(SkinInfo skinInfo) {
        node = new OMultiNode(CACHE_V_COUNT);

        node.initTextures(skinInfo.getExtraTextures());

        int wreckTypeCount = skinInfo.getWreckTypeCount();
        // Drops sit one layer above the wrecks; with 3 wreck types, wrecks get zorder 3 and drops
        // get 4.
        int drop_zorder = wreckTypeCount + 1;

        wreck.initZorder(wreckTypeCount);
        drop.initZorder(drop_zorder);
    }

    public void reset() {
        wreck.reset();
        drop.reset();
    }

    public void drawSelf() {
        // Nothing is drawn before initNode has run.
        if (node == null) {
            return;
        }

        int wreckSize = wreck.OFoodInfos.size();
        int dropSize = drop.OFoodInfos.size();

        int totalSize = wreckSize + dropSize;

        float[] destArray = node.getVertexArray(totalSize);

        if (totalSize == 0) {
            return;
        }

        wreck.refreshVertexArray(destArray, 0);
        // Drops start after the wreck slots; with 5 wrecks they begin at float 90.
        drop.refreshVertexArray(destArray, wreckSize*18);

        node.refreshVertexBuffer();

        node.drawSelf();
    }
}
