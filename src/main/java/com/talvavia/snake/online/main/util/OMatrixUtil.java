package com.talvavia.snake.online.main.util;

import android.opengl.Matrix;

/**
 * Projection and camera of the online game's renderer; every object is drawn with the one MVP
 * matrix (objects place their vertices in world coordinates).
 */
public class OMatrixUtil {
    private static final float[] mProjMatrix = new float[16];
    private static final float[] mVMatrix = new float[16];
    private static final float[] mMVPMatrix = new float[16];

    public static void setProjectOrtho(float left, float right, float bottom, float top, float near, float far) {
        Matrix.orthoM(mProjMatrix, 0, left, right, bottom, top, near, far);
    }

    public static void setCamera(float cx, float cy, float cz, float tx, float ty, float tz,
                                 float upx, float upy, float upz) {
        Matrix.setLookAtM(mVMatrix, 0, cx, cy, cz, tx, ty, tz, upx, upy, upz);
    }

    public static float[] getFinalMatrix() {
        Matrix.multiplyMM(mMVPMatrix, 0, mProjMatrix, 0, mVMatrix, 0);
        return mMVPMatrix;
    }
}
