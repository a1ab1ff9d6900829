/*
 * Writes quads as two triangles, that is 18 floats for six xyz vertices, into float arrays scaled
 * by OGameConfig.factor for the GL renderers. updateVertexByDirection rotates a rectangle with
 * half-extents rx and ry to a heading, updateVertexBySize writes an axis-aligned one at any offset
 * in a caller's array, and getPointBufferBySize fills one shared static buffer.
 */
package com.talvavia.snake.online.main.main;

import com.talvavia.snake.online.main.controller.OGameConfig;

public class OBaseVertexInfo
{
    /**
     * Shared by every getPointBufferBySize call; the array it returns is overwritten by the next
     * call.
     */
    private static float[] mBuffer = new float[18];

    /**
     * Writes 18 floats starting at vindex, so the array needs at least vindex + 18 slots.
     */
    public static void updateVertexByDirection(float[] mVertexArray, int vindex, double x, double y,
            double rx,
            double ry, double dir, float zorder)
    {


        float factor = OGameConfig.factor;

        // 转向
        double d = dir + 1.5 * Math.PI;

        // 夹角
        double angle = Math.atan(ry / rx);

        // 半径
        double R = Math.sqrt(rx * rx + ry * ry);

        // rad1 and rad2 point to two adjacent corners; the other two corners are their negatives.
        // With rx = ry = 1 and dir 0, corner 1 is (cx+1, cy−1), corner 2 is (cx+1, cy+1), corner 3
        // is (cx−1, cy+1) and corner 4 is (cx−1, cy−1).
        double rad1 = angle + d;
        double rad2 = Math.PI - angle + d;

        // 旋转后两个相邻顶点相对中心的偏移
        float x01 = (float) (R * Math.cos(rad1));
        float y01 = (float) (R * Math.sin(rad1));
        float x02 = (float) (R * Math.cos(rad2));
        float y02 = (float) (R * Math.sin(rad2));

        float cx = (float) x;
        float cy = (float) y;

        float x1 = (cx + x01) * factor;
        float y1 = (cy + y01) * factor;
        float x2 = (cx + x02) * factor;
        float y2 = (cy + y02) * factor;

        float x3 = (cx - x01) * factor;
        float y3 = (cy - y01) * factor;
        float x4 = (cx - x02) * factor;
        float y4 = (cy - y02) * factor;

        float z = zorder;

        // The triangles 2-3-4 and 4-1-2 share the diagonal from 2 to 4.
        mVertexArray[vindex] = x2;// 2
        mVertexArray[vindex + 1] = y2;
        mVertexArray[vindex + 2] = z;
        mVertexArray[vindex + 3] = x3;// 3
        mVertexArray[vindex + 4] = y3;
        mVertexArray[vindex + 5] = z;
        mVertexArray[vindex + 6] = x4;// 4
        mVertexArray[vindex + 7] = y4;
        mVertexArray[vindex + 8] = z;

        mVertexArray[vindex + 9] = x4;// 复用 4
        mVertexArray[vindex + 10] = y4;
        mVertexArray[vindex + 11] = z;
        mVertexArray[vindex + 12] = x1;// 1
        mVertexArray[vindex + 13] = y1;
        mVertexArray[vindex + 14] = z;
        mVertexArray[vindex + 15] = x2;// 复用 2
        mVertexArray[vindex + 16] = y2;
        mVertexArray[vindex + 17] = z;
    }

    /**
     * The vertex order is top-left, bottom-left, bottom-right, then bottom-right, top-right,
     * top-left, which matches the (0,0),(0,1),(1,1),(1,1),(1,0),(0,0) texture coordinates used in
     * OCCNode and OMultiNode.
     */
    public static void updateVertexBySize(float[] mVertexArray, int index, double cx, double cy,
            double rx, double ry,
            float zorder)
    {
        float z = zorder;
        float factor = OGameConfig.factor;

        float x1 = (float) ((cx - rx) * factor);
        float x2 = (float) ((cx + rx) * factor);
        // GL y grows upward, so cy + ry is the top edge.
        float y1 = (float) ((cy + ry) * factor);
        float y2 = (float) ((cy - ry) * factor);

        // ------------------move-------------------------------------------------------------------
        mVertexArray[index] = x1;
        mVertexArray[index + 1] = y1;
        mVertexArray[index + 2] = z;
        mVertexArray[index + 3] = x1;
        mVertexArray[index + 4] = y2;
        mVertexArray[index + 5] = z;
        mVertexArray[index + 6] = x2;
        mVertexArray[index + 7] = y2;
        mVertexArray[index + 8] = z;

        mVertexArray[index + 9] = x2;
        mVertexArray[index + 10] = y2;
        mVertexArray[index + 11] = z;
        mVertexArray[index + 12] = x2;
        mVertexArray[index + 13] = y1;
        mVertexArray[index + 14] = z;
        mVertexArray[index + 15] = x1;
        mVertexArray[index + 16] = y1;
        mVertexArray[index + 17] = z;
    }

    /**
     * Takes full width and height, halves them, and writes the same layout into the shared buffer.
     */
    public static float[] getPointBufferBySize(float cx, float cy, float width, float height,
            float zorder)
    {
        float rx = width / 2;
        float ry = height / 2;

        float z = zorder;
        float factor = OGameConfig.factor;

        float x1 = (cx - rx) * factor;
        float x2 = (cx + rx) * factor;
        float y1 = (cy + ry) * factor;
        float y2 = (cy - ry) * factor;

        // ------------------move-------------------------------------------------------------------
        mBuffer[0] = x1;
        mBuffer[1] = y1;
        mBuffer[2] = z;
        mBuffer[3] = x1;
        mBuffer[4] = y2;
        mBuffer[5] = z;
        mBuffer[6] = x2;
        mBuffer[7] = y2;
        mBuffer[8] = z;

        mBuffer[9] = x2;
        mBuffer[10] = y2;
        mBuffer[11] = z;
        mBuffer[12] = x2;
        mBuffer[13] = y1;
        mBuffer[14] = z;
        mBuffer[15] = x1;
        mBuffer[16] = y1;
        mBuffer[17] = z;

        return mBuffer;
    }

}
