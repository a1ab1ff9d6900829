/*
 * Thread-safe name-to-texture-id map; getTexture returns null for names not uploaded since the
 * last init.
 */
package com.talvavia.snake.module.game.gl;

import java.util.HashMap;

/**
 * 当前 GL 上下文里已上传的纹理（按名字）。新的上下文建立时 init 清空，纹理需重新上传。
 */
public class GlResources {
    private static final HashMap<String, Integer> textures = new HashMap<>();

    public static synchronized void init() {
        textures.clear();
    }

    public static synchronized Integer getTexture(String name) {
        return textures.get(name);
    }

    /**
     * A repeated name replaces the old id.
     */
    public static synchronized void putTexture(String name, int textureId) {
        textures.put(name, textureId);
    }
}
