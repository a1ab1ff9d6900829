/*
 * Draws a circular countdown: a filled disc, a background ring, a foreground arc that shrinks as
 * time runs out, and the remaining whole seconds as centred text. Ring and text sizes and colours
 * come from XML attributes read once in the constructor, and each defaults to 0 when absent.
 * setMaxProgress must be called before startCountDown, because startCountDown copies the maximum
 * into remainingMillis. A background thread then recomputes the remaining time from elapsed
 * wall-clock time and posts redraws until it reaches zero, and the finish callback runs on the
 * main thread.
 */
package com.talvavia.adlibrary.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.talvavia.adlibrary.R;

public class CountDownView extends View {

    private Paint paint;
    private float ringThickness;
    private int ringCircleColor;
    private RectF arcRect;
    private int ringBackColor;
    private int ringFrontColor;
    private int ringTextSize;
    private int ringTextColor;
    private Rect textBounds;
    /**
     * 倒计时最大值，单位毫秒
     */
    private int maxProgressMillis;
    private int remainingMillis;

    /**
     * Bound to the main looper so that the finish callback, posted from the worker thread, runs on
     * the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.countDownView);
        ringThickness = array.getDimension(R.styleable.countDownView_countdownview_ring_thick, 0);
        ringBackColor = array.getColor(R.styleable.countDownView_countdownview_ring_back_color, 0);
        ringFrontColor = array.getColor(R.styleable.countDownView_countdownview_ring_front_color, 0);
        ringTextSize = array.getDimensionPixelOffset(R.styleable.countDownView_countdownview_ring_text_size, 0);
        ringTextColor = array.getColor(R.styleable.countDownView_countdownview_ring_text_color, 0);
        ringCircleColor = array.getColor(R.styleable.countDownView_countdownview_ring_circle_color, 0);
        array.recycle();
        paint = new Paint();
        paint.setTextSize(ringTextSize);
        paint.setAntiAlias(true);
        // Centre alignment makes the x passed to drawText the middle of the string, so onDraw can
        // pass centerX directly.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setDither(true);
        // One Paint is shared by every shape in onDraw; this stroke width sets the ring thickness,
        // while onDraw switches style and colour before each shape.
        paint.setStrokeWidth(ringThickness);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        arcRect = new RectF();
        textBounds = new Rect();
    }

    /**
     * 设置倒计时最大值，单位秒
     */
    public void setMaxProgress(int maxProgress) {
        // Converts seconds to milliseconds; for example 5 becomes 5000.
        this.maxProgressMillis = maxProgress * 1000;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.i("adtime", "do draw");
        float centerX = getWidth() / 2.0f;
        float centerY = getHeight() / 2.0f;
        // Inset by the stroke thickness so the ring stays inside the view; only the width is used,
        // so a non-square view gets a circle sized to its width.
        float radius = centerX - ringThickness;

        // 画背景
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ringCircleColor);
        canvas.drawCircle(centerX, centerY, centerX, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ringBackColor);
        canvas.drawCircle(centerX, centerY, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ringFrontColor);
        // Uses the same inset as the radius, so the arc lies on the background ring; it starts at
        // -90 degrees (the top) and its sweep is proportional to the time left, for example 2500
        // of 5000 ms gives 180 degrees.
        arcRect.set(ringThickness, ringThickness, getWidth() - ringThickness, getHeight() - ringThickness);
        // Skips the arc while no maximum has been set, so no sweep is computed from a zero
        // maximum.
        if (maxProgressMillis != 0) {
            canvas.drawArc(arcRect, -90f, (360f / maxProgressMillis) * remainingMillis, false, paint);
        }

        // 画时间字符
        paint.setStyle(Paint.Style.FILL);
        // Shows whole seconds rounded up by adding one to the truncated quotient; for example 2500
        // ms shows 3 and 999 ms shows 1.
        String timeStr = String.valueOf(remainingMillis / 1000 + 1);
        paint.getTextBounds(timeStr, 0, timeStr.length(), textBounds);
        int textHeight = textBounds.height();
        paint.setColor(ringTextColor);
        paint.setFakeBoldText(true);
        // Moves the baseline down by half the measured glyph height so the text sits roughly
        // centred vertically.
        canvas.drawText(timeStr, centerX, centerY + textHeight / 2, paint);

    }

    public void startCountDown(final Runnable onFinish) {
        setVisibility(VISIBLE);
        remainingMillis = maxProgressMillis;
        new Thread(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                while (remainingMillis > 0) {
                    // Derived from elapsed time rather than by counting ticks, so sleep jitter
                    // does not build up; the final value can drop below zero, which ends the loop.
                    remainingMillis = maxProgressMillis - (int) (System.currentTimeMillis() - start);
                    Log.i("adtime", "time:" + remainingMillis);
                    // postInvalidate schedules onDraw on the UI thread from this worker thread;
                    // the 40 ms sleep below limits redraws to about 25 per second.
                    postInvalidate();
                    try {
                        Thread.sleep(40);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (onFinish != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onFinish.run();
                        }
                    });
                }
            }
        }).start();
    }


}
