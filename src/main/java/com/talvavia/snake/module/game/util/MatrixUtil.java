/*
 * Keeps a static orthographic projection, a camera matrix and a current model matrix, and returns
 * their product for drawing. setCamera also stores the camera's x and y in public fields for other
 * code to read. initStack must run before getFinalMatrix, because currMatrix starts as all zeros
 * and would zero the product.
 */
package com.talvavia.snake.module.game.util;

import android.opengl.Matrix;

/**
 * 投影、相机与模型矩阵
 */
public class MatrixUtil {

    private static float[] mProjMatrix = new float[16];
    private static float[] mVMatrix = new float[16];
    private static float[] currMatrix = new float[16];
    private static float[] mMVPMatrix = new float[16];
    private static float[] tmpMatrix = new float[16];

    public static float cameraX;
    public static float cameraY;

    public static void initStack() {
        Matrix.setIdentityM(currMatrix, 0);
    }

    public static void setCamera(float cx, float cy, float cz, float tx, float ty, float tz, float upx, float upy, float upz) {
        cameraX = cx;
        cameraY = cy;
        Matrix.setLookAtM(mVMatrix, 0, cx, cy, cz, tx, ty, tz, upx, upy, upz);
    }

    public static void setProjectOrtho(float left, float right, float bottom, float top, float near, float far) {
        Matrix.orthoM(mProjMatrix, 0, left, right, bottom, top, near, far);
    }

    public static float[] getFinalMatrix() {
        Matrix.multiplyMM(tmpMatrix, 0, mVMatrix, 0, currMatrix, 0);
        Matrix.multiplyMM(mMVPMatrix, 0, mProjMatrix, 0, tmpMatrix, 0);
        // The same array is returned on every call, so a caller that holds on to it sees it
        // overwritten by the next call.
        return mMVPMatrix;
    }
}
