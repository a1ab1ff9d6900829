package com.talvavia.snake.online.main.util;

import com.talvavia.snake.module.game.util.ShaderUtil;

/**
 * The online game's name for the shader helper: the offline game's ShaderUtil does the work
 * (compile, link, read the .glsl assets).
 */
public class OShaderUtil extends ShaderUtil {
}
