/*
 * Compiles a fixed shader pair for textured 2D triangles and caches its attribute and uniform
 * locations in public fields for draw code to bind. The fragment colour is the texel multiplied by
 * uAlpha in all four channels.
 */
package com.talvavia.snake.module.game.gl;

import android.opengl.GLES20;

import com.talvavia.snake.module.game.util.ShaderUtil;

/**
 * 贴图三角形的着色器程序：顶点 (x, y, u, v)，mvp 矩阵，纹理与透明度
 */
public class GameRenderer {

    private static final String VERTEX = "uniform mat4 uMvp;attribute vec2 aPosition;attribute vec2 aTexCoord;"
            + "varying vec2 vTexCoord;void main(){gl_Position=uMvp*vec4(aPosition,0.0,1.0);vTexCoord=aTexCoord;}";
    private static final String FRAGMENT = "precision mediump float;uniform sampler2D uTexture;uniform float uAlpha;"
            + "varying vec2 vTexCoord;void main(){gl_FragColor=texture2D(uTexture,vTexCoord)*uAlpha;}";

    private static GameRenderer instance;

    public int program;
    public int aPosition;
    public int aTexCoord;
    public int uMvp;
    public int uTexture;
    public int uAlpha;

    /**
     * Lazily created synchronized singleton; the object has no GL program until setup runs.
     */
    public static synchronized GameRenderer getInstance() {
        if (instance == null) {
            instance = new GameRenderer();
        }
        return instance;
    }

    /**
     * 在新的 GL 上下文里编译着色器
     */
    public void setup() {
        // Must run on the GL thread; program ids from an older context do not carry over, so the
        // locations are fetched again each time.
        program = ShaderUtil.createProgram(VERTEX, FRAGMENT);
        aPosition = GLES20.glGetAttribLocation(program, "aPosition");
        aTexCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        uMvp = GLES20.glGetUniformLocation(program, "uMvp");
        uTexture = GLES20.glGetUniformLocation(program, "uTexture");
        uAlpha = GLES20.glGetUniformLocation(program, "uAlpha");
    }
}
