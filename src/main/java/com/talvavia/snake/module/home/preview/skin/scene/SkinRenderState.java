/*
 * A growable buffer of interleaved x, y, u, v vertices for one frame, plus the crawl phase that
 * the shapes read.
 */
package com.talvavia.snake.module.home.preview.skin.scene;

/**
 * 一帧要画的顶点 (x, y, u, v)，以及蛇沿路径爬行的进度（0 到 1）
 */
public class SkinRenderState {
    public float[] vertices = new float[1024];
    public int count;
    public float phase;

    /**
     * Only the count goes back to zero; the grown array is kept, and later adds overwrite its old
     * floats.
     */
    public void reset() {
        count = 0;
    }

    public void add(float x, float y, float u, float v) {
        // Each vertex takes four floats, so the first 1024 floats hold 256 vertices, and adding
        // the 257th doubles the array to 2048.
        if ((count + 1) * 4 > vertices.length) {
            float[] bigger = new float[vertices.length * 2];
            System.arraycopy(vertices, 0, bigger, 0, vertices.length);
            vertices = bigger;
        }
        int i = count * 4;
        vertices[i] = x;
        vertices[i + 1] = y;
        vertices[i + 2] = u;
        vertices[i + 3] = v;
        count++;
    }

    /**
     * 再加一遍上一个顶点：两段三角带之间的退化三角形
     */
    public void repeatLast() {
        // With no vertex yet there is nothing to repeat, so nothing is added.
        if (count > 0) {
            int i = (count - 1) * 4;
            add(vertices[i], vertices[i + 1], vertices[i + 2], vertices[i + 3]);
        }
    }
}
