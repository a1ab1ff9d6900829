/*
 * Advances a crawl phase by 1/240 per update, reaching 1 after 240 updates and staying there, and
 * copies it into the render state.
 */
package com.talvavia.snake.module.home.preview.skin.mesh;

import com.talvavia.snake.module.home.preview.skin.scene.SkinRenderState;

/**
 * 蛇沿路径爬行：每帧前进一点，约 4 秒爬完
 */
public class SkinAnimator {
    private static final float STEP = 1f / 240f;
    private float phase;

    public void update() {
        phase = Math.min(1f, phase + STEP);
    }

    public void apply(SkinRenderState state) {
        state.phase = phase;
    }
}
