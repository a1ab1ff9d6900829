/*
 * Each call fills 18 consecutive floats starting at off, so callers advance off by 18 per
 * rectangle and must size the array for it. The rotated variant turns the local frame so that its
 * +y axis (the ry half-length) lies along dir.
 */
package com.talvavia.snake.module.game.snake;

/**
 * 把一个矩形写成两个三角形（6个顶点 x,y,z 共18个float），按GameConfig.factor缩放。
 * z为纹理序号+1。
 */
public class BaseVertexInfo {

    /**
     * rx为横向半宽，ry为沿方向的半长，图片上沿朝向dir
     */
    public static void updateVertexByDirection(float[] arr, int off, float x, float y, float rx, float ry, float dir, float z) {
        float factor = GameConfig.factor;
        // d is dir − π/2, which rotates local +y (angle π/2) onto dir.
        double d = dir + 1.5 * Math.PI;
        double angle = Math.atan2(ry, rx);
        double r = Math.sqrt(rx * rx + ry * ry);
        // The first pair is corner (rx, ry) rotated and the second is corner (−rx, ry) rotated;
        // the other two corners are their negatives. For example, dir = π/2 with rx = ry = 1
        // leaves the corners (1, 1) and (−1, 1) unrotated.
        float x01 = (float) (r * Math.cos(angle + d));
        float y01 = (float) (r * Math.sin(angle + d));
        float x02 = (float) (r * Math.cos(Math.PI - angle + d));
        float y02 = (float) (r * Math.sin(Math.PI - angle + d));
        // 顶点 2,3,4 与 4,1,2
        put(arr, off, (x + x02) * factor, (y + y02) * factor, z);
        put(arr, off + 3, (x - x01) * factor, (y - y01) * factor, z);
        put(arr, off + 6, (x - x02) * factor, (y - y02) * factor, z);
        put(arr, off + 9, (x - x02) * factor, (y - y02) * factor, z);
        put(arr, off + 12, (x + x01) * factor, (y + y01) * factor, z);
        put(arr, off + 15, (x + x02) * factor, (y + y02) * factor, z);
    }

    /**
     * 以(x,y)为中心、宽w高h的正放矩形
     */
    public static void updateVertexBySize(float[] arr, int off, float x, float y, float w, float h, float z) {
        float factor = GameConfig.factor;
        // y1 is the top edge and y2 the bottom, because y grows upward.
        float x1 = (x - w / 2) * factor;
        float x2 = (x + w / 2) * factor;
        float y1 = (y + h / 2) * factor;
        float y2 = (y - h / 2) * factor;
        put(arr, off, x1, y1, z);
        put(arr, off + 3, x1, y2, z);
        put(arr, off + 6, x2, y2, z);
        put(arr, off + 9, x2, y2, z);
        put(arr, off + 12, x2, y1, z);
        put(arr, off + 15, x1, y1, z);
    }

    private static void put(float[] arr, int i, float x, float y, float z) {
        arr[i] = x;
        arr[i + 1] = y;
        arr[i + 2] = z;
    }
}
