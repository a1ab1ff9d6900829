/*
 * Holds one frame's vertices in a direct, native-order float buffer that GL reads through
 * client-side vertex pointers. fill copies the first count vertices of a SkinRenderState into it,
 * replacing the buffer with a larger one when needed, and rewinds it for drawing.
 */
package com.talvavia.snake.module.home.preview.skin.buffer;

import android.opengl.GLES20;

import com.talvavia.snake.module.home.preview.skin.scene.SkinRenderState;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 一帧的顶点数据（GL 直接读的内存）
 */
public class SkinBuffer {
    private FloatBuffer buffer = allocate(1024);

    private static FloatBuffer allocate(int floats) {
        return ByteBuffer.allocateDirect(floats * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    public void clear() {
        buffer.clear();
    }

    /**
     * 顶点从内存读，不用 GL 缓冲对象
     */
    public void bind() {
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    public void fill(SkinRenderState state) {
        // Each vertex takes four floats: x, y, u and v.
        int floats = state.count * 4;
        if (buffer.capacity() < floats) {
            // A larger buffer replaces the old one, and the buffer never shrinks.
            buffer = allocate(floats);
        }
        buffer.clear();
        buffer.put(state.vertices, 0, floats);
        buffer.position(0);
    }

    public FloatBuffer getBuffer() {
        return buffer;
    }
}
