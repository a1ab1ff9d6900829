/*
 * Holds game-wide constants and the map and size values derived from the OpenGL view height; init
 * must run before any derived field is read, since they stay 0.0 until then.
 */
package com.talvavia.snake.online.main.game;

public class OGameConfig {
    public static float factor = 1.0f;

    public static final double MAP_SIZE = 5.0;
    public static double map_w;
    public static double map_h;

    public static final int N = 16;
    public static final int M = N;
    public static final int SUPER_FRAME_COUNT = 40;
    private final static int BODY_RATE = 40;
    private final static int FOOD_RATE = 100;

    public static final int BODY_CHANGE_MAX_SCORE = 5200;

    public final static int INIT_FOOD_COUNT = 600;

    public static int getEatFoodForIncreaseNode() {
        return 6;
    }

    //轨迹点
    public static final int PER_NODE_STEP_COUNT = 40;

    public static double body_width_default;
    public static double body_width_max;
    public static double body_scale;

    public static double step_distance_gl;
    public static double food_radius;
    public static double wreck_radius;

    /**
     * Example with gl_h = 2.0: map 10 x 10, default body width 0.05, max width 0.1, step
     * 0.05*2*7/10/40 = 0.00175, food radius 0.02, wreck radius 0.04.
     */
    public static void init(double gl_h) {
        map_w = MAP_SIZE * gl_h;
        map_h = map_w;

        body_width_default = gl_h / BODY_RATE;
        body_width_max = body_width_default * 2;
        // Width gained per score point, so default width plus 5200 times body_scale equals
        // body_width_max.
        body_scale = (body_width_max - body_width_default) / BODY_CHANGE_MAX_SCORE;

        //每步移动的距离，单位是OpenGl坐标
        step_distance_gl = body_width_default * 2 * 7 / 10 / 40;

        food_radius = gl_h / FOOD_RATE;
        wreck_radius = food_radius * 2;
    }

    public static int getPerNodePointCount() {
        //一个身体上的轨迹点个数（PER_NODE_STEP_COUNT的约数）
        return 5;
    }
}
