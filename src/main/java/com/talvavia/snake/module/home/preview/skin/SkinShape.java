/*
 * Describes a preview snake path as cubic Bézier segments and flattens it into a polyline for the
 * mesh renderer. The builder fills type, size, text and segments. init then samples each segment
 * into points and cumulative lengths, records where the first visible segment starts and sums the
 * visible length as the body. Readers of points, lengths, bodyLength and visibleStart see empty or
 * zero values until init has run.
 */
package com.talvavia.snake.module.home.preview.skin;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览里一条蛇走的路径：若干三次贝塞尔段。不可见段是蛇爬进画面前走的路，可见段的总长就是蛇身长度。
 * init 把每段按 subdivisions 切成折线点，并算出累计长度。
 */
public class SkinShape {

    public static class SkinSegment {
        final boolean visible;
        /**
         * Eight floats hold the start point, two control points and the end point, each as x then
         * y.
         */
        final float[] p;

        public SkinSegment(boolean visible, float x0, float y0, float c1x, float c1y, float c2x, float c2y, float x1, float y1) {
            this.visible = visible;
            this.p = new float[]{x0, y0, c1x, c1y, c2x, c2y, x1, y1};
        }

        float at(int axis, float t) {
            float u = 1 - t;
            // This is the cubic Bézier for one coordinate. Axis 0 reads the x values and axis 1
            // the y values, since they alternate in p.
            return u * u * u * p[axis] + 3 * u * u * t * p[2 + axis] + 3 * u * t * t * p[4 + axis] + t * t * t * p[6 + axis];
        }
    }

    public static class SkinShapeBuilder {
        private final SkinShape shape = new SkinShape();

        public SkinShapeBuilder setType(int type) {
            shape.type = type;
            return this;
        }

        public SkinShapeBuilder setSubdivisions(int subdivisions) {
            // Clamped to at least 1, so init never divides by zero and each segment adds at least
            // one point.
            shape.subdivisions = Math.max(1, subdivisions);
            return this;
        }

        public SkinShapeBuilder setWidth(int width) {
            shape.width = width;
            return this;
        }

        public SkinShapeBuilder setHeight(int height) {
            shape.height = height;
            return this;
        }

        public SkinShapeBuilder setText(String text) {
            shape.text = text;
            return this;
        }

        public SkinShapeBuilder addSegment(SkinSegment segment) {
            shape.segments.add(segment);
            return this;
        }

        public SkinShape build() {
            return shape;
        }
    }

    public int type;
    public int subdivisions = 10;
    public int width;
    public int height;
    public String text;
    final List<SkinSegment> segments = new ArrayList<>();

    /** x, y of each path point */
    public float[] points = new float[0];
    /** path length up to each point */
    public float[] lengths = new float[0];
    /** length of the visible segments: the body */
    public float bodyLength;
    /** where the visible part starts on the path */
    public float visibleStart;

    public void init() {
        // Segments share endpoints, so each one adds subdivisions points after the first segment's
        // start; 3 segments at 10 subdivisions give 31 points.
        int n = segments.size() * subdivisions + 1;
        points = new float[n * 2];
        lengths = new float[n];
        int k = 0;
        float length = 0;
        bodyLength = 0;
        boolean seenVisible = false;
        for (int s = 0; s < segments.size(); s++) {
            SkinSegment seg = segments.get(s);
            // If no segment is visible, visibleStart keeps its previous value and bodyLength stays
            // 0.
            if (seg.visible && !seenVisible) {
                visibleStart = length;
                seenVisible = true;
            }
            // Later segments skip t = 0 because that point repeats the previous segment's end.
            for (int i = s == 0 ? 0 : 1; i <= subdivisions; i++) {
                float t = (float) i / subdivisions;
                points[k * 2] = seg.at(0, t);
                points[k * 2 + 1] = seg.at(1, t);
                if (k > 0) {
                    // Lengths are sums of straight steps between samples, so they follow the curve
                    // more closely with more subdivisions.
                    float step = (float) Math.hypot(points[k * 2] - points[k * 2 - 2], points[k * 2 + 1] - points[k * 2 - 1]);
                    length += step;
                    // A step counts toward the body when the segment it ends in is visible.
                    if (seg.visible) {
                        bodyLength += step;
                    }
                }
                lengths[k] = length;
                k++;
            }
        }
    }

    public float totalLength() {
        // Returns zero before init, since lengths starts empty.
        return lengths.length == 0 ? 0 : lengths[lengths.length - 1];
    }
}
