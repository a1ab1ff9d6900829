/*
 * Holds static projection, view and model matrices for a GL renderer and combines them into one
 * MVP matrix. Callers set the projection with frustum, set the camera with lookAt and reset the
 * model with loadIdentity, and only then call getMvp. All four arrays are shared static state, so
 * calls must stay on one thread, as the class comment requires.
 */
package com.talvavia.snake.module.game.util;

import android.opengl.Matrix;

/**
 * GL 的投影、观察、模型矩阵（只在 GL 线程用）
 */
public class GlMatrix {
    private static final float[] projection = new float[16];
    private static final float[] view = new float[16];
    private static final float[] model = new float[16];
    /**
     * A scratch buffer for view × model, so getMvp allocates nothing per call.
     */
    private static final float[] temp = new float[16];

    public static void frustum(float left, float right, float bottom, float top, float near, float far) {
        Matrix.frustumM(projection, 0, left, right, bottom, top, near, far);
    }

    public static void lookAt(float eyeX, float eyeY, float eyeZ, float centerX, float centerY, float centerZ,
                              float upX, float upY, float upZ) {
        Matrix.setLookAtM(view, 0, eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX, upY, upZ);
    }

    public static void loadIdentity() {
        Matrix.setIdentityM(model, 0);
    }

    /**
     * 投影 × 观察 × 模型
     */
    public static void getMvp(float[] out) {
        // multiplyMM composes right to left, so the model transform applies first, then the
        // camera, then the projection.
        Matrix.multiplyMM(temp, 0, view, 0, model, 0);
        Matrix.multiplyMM(out, 0, projection, 0, temp, 0);
    }
}
