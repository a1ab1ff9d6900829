/*
 * Holds one path point of a snake's body (position, heading curRad, protection radius and owning
 * snake) and turns it into the four corners of a square around the point, turned to follow the
 * heading, for body drawing.
 */
package com.talvavia.snake.online.main.game;

public class OPointInfo {

    public double x;
    public double y;
    public double time;
    public boolean isSpeedUpPoint = false;//是否是加速点

    public double curRad;//朝向角度
    public double renderIndex;

    public int turnNum;

    public OSnakeInfo snakeInfo;


    public float x1;
    public float y1;
    public float x2;
    public float y2;
    public float x3;
    public float y3;
    public float x4;
    public float y4;

    public double protectionRadius;//路点保护半径

    /**
     * @param range 根据蛇体body半径画出每个点对应的四个点
     */
    public void setPointsByDirection(double range) {
        setPointsByDirection(range, x, y, curRad);
    }

    /**
     * The corners lie range·√2 from the centre at curRad ±π/4 and their opposites, giving a square
     * of half-side range with edges along and across the heading. Example: range 1, curRad 0 gives
     * (1,-1), (1,1), (-1,1), (-1,-1) for points 1 to 4.
     */
    public void setPointsByDirection(double range, double startX, double startY, double curRad) {
        double start = curRad + Math.PI * 1.5;
        double range2 = range * Math.sqrt(2);
        float x13 = (float) (range2 * Math.cos(start + Math.PI / 4));//得到x1,x3的偏移
        float x24 = (float) (range2 * Math.cos(start + Math.PI / 4 * 3));
        float y13 = (float) (range2 * Math.sin(start + Math.PI / 4));
        float y24 = (float) (range2 * Math.sin(start + Math.PI / 4 * 3));

        float cx = (float) startX;
        float cy = (float) startY;

        x1 = cx + x13;
        y1 = cy + y13;
        x2 = cx + x24;
        y2 = cy + y24;

        x3 = cx - x13;
        y3 = cy - y13;
        x4 = cx - x24;
        y4 = cy - y24;
    }
}
