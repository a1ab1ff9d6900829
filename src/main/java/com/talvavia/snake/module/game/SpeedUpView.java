/*
 * Round press-and-hold button that forwards touch state to the SnakeSurfaceView given to
 * setSurfaceView: a down starts the speed-up, an up or cancel ends it. The pressed state also
 * switches the circle colour, and every touch event redraws.
 */
package com.talvavia.snake.module.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 加速按钮：按住加速，松开恢复
 */
public class SpeedUpView extends View {

    private SnakeSurfaceView surfaceView;

    private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SpeedUpView(Context context) {
        this(context, null);
    }

    public SpeedUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(context.getResources().getDisplayMetrics().density * 18);
    }

    /**
     * Until this is called, touches only change the pressed look.
     */
    public void setSurfaceView(SnakeSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                if (surfaceView != null) {
                    surfaceView.speedUp();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (surfaceView != null) {
                    surfaceView.speedDown();
                }
                break;
        }
        invalidate();
        // Returning true claims the gesture so the matching up or cancel arrives here; moves are
        // ignored apart from the redraw.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) * 0.3f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        circlePaint.setColor(isPressed() ? Color.argb(220, 230, 80, 40) : Color.argb(150, 60, 160, 230));
        canvas.drawCircle(cx, cy, r, circlePaint);
        // ascent is negative, so subtracting half of ascent+descent moves the baseline down to
        // centre the text vertically on cy.
        canvas.drawText("加速", cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
