package com.talvavia.snake.module.game.main;

import android.content.Context;
import android.opengl.GLES20;

import com.talvavia.snake.module.game.util.MatrixUtil;
import com.talvavia.snake.module.game.util.ResUtil;
import com.talvavia.snake.module.game.util.ShaderUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 单纹理批量绘制：多个同图矩形一次绘制
 */
public class Spirit {

    private int mProgram;
    private int muMVPMatrixHandle;
    private int maPositionHandle;
    private int maTexCoorHandle;
    private int textureId;

    private FloatBuffer mVertexBuffer;
    private FloatBuffer mTexCoorBuffer;
    private float[] vertexArray;
    private int vCount;
    private int capacity;

    public Spirit(Context context, int res_id, int initSpiritCount) {
        String vertex = ShaderUtil.loadFromAssetsFile("common_texture_vertex.glsl", context.getResources());
        String frag = ShaderUtil.loadFromAssetsFile("common_texture_frag.glsl", context.getResources());
        mProgram = GLProgramCache.getInstance().getProgram(vertex, frag);
        muMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
        maPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
        maTexCoorHandle = GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
        textureId = MultiNode.loadTexture(ResUtil.getBitmapFromRes(res_id));
        initArrays(initSpiritCount);
    }

    public float[] getVertexArray(int curSpiritCount) {
        if (curSpiritCount > capacity) {
            initArrays(curSpiritCount + capacity);
        }
        vCount = curSpiritCount * 6;
        return vertexArray;
    }

    public void refreshVertexBuffer() {
        mVertexBuffer.clear();
        mVertexBuffer.put(vertexArray, 0, vCount * 3);
        mVertexBuffer.position(0);
    }

    public void drawSelf() {
        GLES20.glUseProgram(mProgram);
        GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, MatrixUtil.getFinalMatrix(), 0);
        GLES20.glVertexAttribPointer(maPositionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, mVertexBuffer);
        GLES20.glVertexAttribPointer(maTexCoorHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, mTexCoorBuffer);
        GLES20.glEnableVertexAttribArray(maPositionHandle);
        GLES20.glEnableVertexAttribArray(maTexCoorHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vCount);
    }

    private void initArrays(int spiritCount) {
        capacity = spiritCount;
        vertexArray = new float[spiritCount * 18];
        mVertexBuffer = ByteBuffer.allocateDirect(vertexArray.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mTexCoorBuffer = MultiNode.createTexCoorBuffer(spiritCount);
    }
}
