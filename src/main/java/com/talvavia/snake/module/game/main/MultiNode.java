/*
 * Draws many textured quads in one glDrawArrays call. Each frame the caller gets the array from
 * getVertexArray, writes 18 floats per quad (six vertices of x, y, z), copies them into the direct
 * buffer with refreshVertexBuffer, then calls drawSelf. Texture coordinates are a fixed pattern
 * built once per capacity. The constructor and initTextures call OpenGL, so they belong on the GL
 * thread.
 */
package com.talvavia.snake.module.game.main;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.talvavia.snake.base.SkApplication;
import com.talvavia.snake.module.game.util.MatrixUtil;
import com.talvavia.snake.module.game.util.ResUtil;
import com.talvavia.snake.module.game.util.ShaderUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 多纹理批量绘制：每个矩形6个顶点，顶点的z值-1为所用纹理的序号（最多10张纹理）。
 */
public class MultiNode {

    private static final int MAX_TEXTURE = 10;

    private int mProgram;
    private int muMVPMatrixHandle;
    private int maPositionHandle;
    private int maTexCoorHandle;
    /**
     * Sampler uniform locations usTexture0 upward, one per texture unit.
     */
    private int[] mTexHandlerArray = new int[MAX_TEXTURE];
    /**
     * Empty at first, so the first initTextures has nothing to delete.
     */
    private int[] mTexIdArray = new int[0];

    private FloatBuffer mVertexBuffer;
    private FloatBuffer mTexCoorBuffer;
    private float[] vertexArray;
    private int vCount;
    private int capacity; // 可容纳的矩形数

    public MultiNode(int initSpiritCount) {
        String vertex = ShaderUtil.loadFromAssetsFile("multi_texture_vertex.glsl", SkApplication.getInstance().getResources());
        String frag = ShaderUtil.loadFromAssetsFile("multi_texture_frag.glsl", SkApplication.getInstance().getResources());
        mProgram = GLProgramCache.getInstance().getProgram(vertex, frag);
        muMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
        maPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
        maTexCoorHandle = GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
        initArrays(initSpiritCount);
    }

    /**
     * 立即上传纹理：Bitmap或资源id(Integer)。调用方可随后回收Bitmap。
     */
    public void initTextures(Object[] textures) {
        // Textures beyond the tenth are ignored; the previous set is deleted before uploading.
        int len = Math.min(textures.length, MAX_TEXTURE);
        if (mTexIdArray.length > 0) {
            GLES20.glDeleteTextures(mTexIdArray.length, mTexIdArray, 0);
        }
        mTexIdArray = new int[len];
        for (int i = 0; i < len; i++) {
            Object obj = textures[i];
            // An Integer is treated as a drawable resource id and decoded; any other non-Bitmap
            // type throws on the cast.
            Bitmap bitmap = obj instanceof Bitmap ? (Bitmap) obj : ResUtil.getBitmapFromRes((Integer) obj);
            mTexIdArray[i] = loadTexture(bitmap);
            mTexHandlerArray[i] = GLES20.glGetUniformLocation(mProgram, "usTexture" + i);
        }
    }

    private static int loadTexture(Bitmap bitmap) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        // Nearest filtering when shrinking, linear when enlarging; edges clamp so texels don't
        // wrap around.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // A null or recycled bitmap still yields a texture id, just with no image.
        if (bitmap != null && !bitmap.isRecycled()) {
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        }
        return textures[0];
    }

    /**
     * 取顶点数组，容量不足时扩容（扩容后返回新数组）
     */
    public float[] getVertexArray(int curSpiritCount) {
        if (curSpiritCount > capacity) {
            // Grows to request plus old capacity: capacity 300 with 350 requested gives 650. The
            // new array is empty, so callers must write every quad each time.
            initArrays(curSpiritCount + capacity);
        }
        vCount = curSpiritCount * 6;
        return vertexArray;
    }

    public void refreshVertexBuffer() {
        mVertexBuffer.clear();
        // Three floats per vertex; copies only the vertices set by the last getVertexArray call.
        mVertexBuffer.put(vertexArray, 0, vCount * 3);
        mVertexBuffer.position(0);
    }

    public void drawSelf() {
        // Nothing to draw, e.g. an empty list, skips all GL calls.
        if (vCount == 0) {
            return;
        }
        GLES20.glUseProgram(mProgram);
        GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, MatrixUtil.getFinalMatrix(), 0);
        // Strides of 12 and 8 bytes: tightly packed x, y, z and u, v.
        GLES20.glVertexAttribPointer(maPositionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, mVertexBuffer);
        GLES20.glVertexAttribPointer(maTexCoorHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, mTexCoorBuffer);
        GLES20.glEnableVertexAttribArray(maPositionHandle);
        GLES20.glEnableVertexAttribArray(maTexCoorHandle);
        // Texture i goes to unit i and its sampler, so the shader can pick texture z-1 by unit.
        for (int i = 0; i < mTexIdArray.length; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexIdArray[i]);
            GLES20.glUniform1i(mTexHandlerArray[i], i);
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vCount);
    }

    private void initArrays(int spiritCount) {
        capacity = spiritCount;
        vertexArray = new float[spiritCount * 18];
        mVertexBuffer = ByteBuffer.allocateDirect(vertexArray.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // The texture coordinates are rebuilt to the new capacity, so both buffers cover the same
        // quad count.
        mTexCoorBuffer = createTexCoorBuffer(spiritCount);
    }

    /**
     * 每个矩形的纹理坐标：左上、左下、右下、右下、右上、左上
     */
    private static FloatBuffer createTexCoorBuffer(int spiritCount) {
        // Six (u, v) pairs per quad, repeated for every slot.
        float[] quad = {0, 0, 0, 1, 1, 1, 1, 1, 1, 0, 0, 0};
        FloatBuffer buffer = ByteBuffer.allocateDirect(spiritCount * quad.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        for (int i = 0; i < spiritCount; i++) {
            buffer.put(quad);
        }
        buffer.position(0);
        return buffer;
    }
}
