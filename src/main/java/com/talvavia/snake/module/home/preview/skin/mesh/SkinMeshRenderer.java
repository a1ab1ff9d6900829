/*
 * Turns each shape's body into vertices of one triangle strip in the shared render state; begin is
 * called once per frame before the shapes are added. addShape slides a window the length of the
 * body along the path by phase. It emits a left and a right vertex for each path point inside the
 * window, and joins shapes after the first with zero-area triangles.
 */
package com.talvavia.snake.module.home.preview.skin.mesh;

import com.talvavia.snake.module.home.preview.skin.SkinShape;
import com.talvavia.snake.module.home.preview.skin.scene.SkinRenderState;
import com.talvavia.snake.module.home.preview.skin.scene.SkinSettings;

/**
 * 把路径上的蛇身做成三角带：沿折线两侧各偏出半个身宽，纹理沿身体方向重复
 */
public class SkinMeshRenderer {
    private final SkinRenderState state;
    private boolean first;

    public SkinMeshRenderer(SkinRenderState state) {
        this.state = state;
    }

    public void begin() {
        first = true;
    }

    /**
     * phase 0 时蛇身在可见段起点处，phase 1 时身体的头走到路径尽头
     */
    public void addShape(SkinShape shape, float phase) {
        if (shape.points.length < 4 || shape.bodyLength <= 0) {
            return;
        }
        // travel is how far the body can move: total 100, visibleStart 20 and body 50 give 30, so
        // phase 0.5 puts the tail at 35 and the head at 85.
        float travel = Math.max(0, shape.totalLength() - shape.visibleStart - shape.bodyLength);
        float tail = shape.visibleStart + travel * Math.min(1f, phase);
        float head = tail + shape.bodyLength;
        float half = SkinSettings.HALF_WIDTH * SkinSettings.scale;
        boolean started = false;
        for (int i = 0; i < shape.lengths.length; i++) {
            float l = shape.lengths[i];
            // Only sampled points inside the window are used, so the body ends on the nearest
            // samples rather than exactly at tail and head.
            if (l < tail || l > head) {
                continue;
            }
            // The direction comes from the neighbours on each side, clamped at the path ends. The
            // normal is that direction turned 90° and scaled to half the body width.
            int a = Math.max(0, i - 1), b = Math.min(shape.lengths.length - 1, i + 1);
            float dx = shape.points[b * 2] - shape.points[a * 2];
            float dy = shape.points[b * 2 + 1] - shape.points[a * 2 + 1];
            float len = (float) Math.hypot(dx, dy);
            if (len == 0) {
                continue;
            }
            float nx = -dy / len * half, ny = dx / len * half;
            // u counts body widths from the tail, so the texture repeats once per width along the
            // body.
            float u = (l - tail) / (half * 2);
            float x = shape.points[i * 2], y = shape.points[i * 2 + 1];
            // Repeating the last vertex and doubling the first new one makes zero-area triangles
            // that bridge separate shapes in one strip.
            if (!started && !first) {
                state.repeatLast();
                state.add(x + nx, y + ny, u, 0);
            }
            state.add(x + nx, y + ny, u, 0);
            state.add(x - nx, y - ny, u, 1);
            started = true;
        }
        if (started) {
            first = false;
        }
    }

    public void end() {
    }
}
