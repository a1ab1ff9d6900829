/*
 * Builds a multi-rectangle node whose single texture is decoded from the drawable resource id
 * passed in.
 */
package com.talvavia.snake.module.game.main;

import android.content.Context;

/**
 * 同一张图的多个矩形一次绘制：只有一张纹理（序号0），顶点z取1
 */
public class Spirit extends MultiNode {

    public Spirit(Context context, int res_id, int initSpiritCount) {
        super(initSpiritCount);
        initTextures(new Object[]{res_id});
    }
}
