/*
 * Draws the joystick: a translucent base circle and a knob placed by polar distance and angle.
 * Outside touch code calls refresh, which clamps the distance and requests a redraw; onDraw turns
 * the polar position into screen coordinates. Sizes are static, computed once from 160dp when the
 * class loads.
 */
package com.talvavia.snake.module.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.talvavia.snake.module.game.util.DensityUtil;

/**
 * 方向轮盘：底盘和随触摸移动的摇杆。触摸由SnakeSurfaceView.doTouchEvent处理后调用refresh。
 */
public class RouletteView extends View {

    public static int viewWidth = DensityUtil.dpToPx(160f);
    public static int viewHeight = DensityUtil.dpToPx(160f);
    /**
     * Half the view width; also the default centerX.
     */
    public static int centerOffset = viewWidth / 2;

    /** 轮盘中心的屏幕x坐标，由GameActivity按左右手布局设置 */
    public int centerX = centerOffset;

    float knobDistance = 0;
    float knobRadians = 0;

    private Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RouletteView(Context context) {
        this(context, null);
    }

    public RouletteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        basePaint.setColor(Color.argb(90, 255, 255, 255));
        knobPaint.setColor(Color.argb(200, 255, 200, 40));
    }

    public int getCenterX() {
        return centerX;
    }

    /**
     * 中心到屏幕底边的距离（GL方向，y向上）
     */
    public int getCenterY() {
        return viewHeight / 2;
    }

    /**
     * 摇杆移到距中心dis、角度radians处（y向上），超出底盘时停在边上；refresh(0,0)复位
     */
    public void refresh(float dis, float radians) {
        // Clamping to base radius minus knob radius keeps the whole knob inside the base: 0.45 −
        // 0.175 = 0.275 of the width, e.g. 132px for a 480px view. postInvalidate lets this run
        // off the UI thread.
        knobDistance = Math.min(dis, getBaseRadius() - getKnobRadius());
        knobRadians = radians;
        postInvalidate();
    }

    private float getBaseRadius() {
        return viewWidth / 2f * 0.9f;
    }

    private float getKnobRadius() {
        return viewWidth / 2f * 0.35f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, getBaseRadius(), basePaint);
        float kx = (float) (cx + knobDistance * Math.cos(knobRadians));
        // Subtracted because screen y grows downward while the angle is measured with y up.
        float ky = (float) (cy - knobDistance * Math.sin(knobRadians));
        canvas.drawCircle(kx, ky, getKnobRadius(), knobPaint);
    }
}
