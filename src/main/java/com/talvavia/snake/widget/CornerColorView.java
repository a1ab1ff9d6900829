/*
 * View that fills only the four regions between each corner of its bounds and a quarter circle of
 * cornerRadius, in a single colour, and leaves the rest transparent.
 */
package com.talvavia.snake.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.talvavia.snake.R;

/**
 * 仅四角的角落有颜色
 */
public class CornerColorView extends View {

    private float cornerRadius;//圆角半径
    private int color; //颜色
    private RectF rect = new RectF();
    private Paint paint = new Paint();
    private Path path = new Path();

    public CornerColorView(Context context) {
        super(context);
        initAttributes(context, null, 0, 0);
    }

    public CornerColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
    }

    public CornerColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CornerColorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Styleable index 0 is read as the colour and index 1 as the radius in pixels. Both default to
     * 0, and either default alone leaves the corners invisible.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        //获取自定义属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CornerColorView, defStyleAttr, defStyleRes);
        cornerRadius = a.getDimension(1, 0);
        color = a.getColor(0, 0);

        a.recycle();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setAntiAlias(true); // 设置画笔为抗锯齿
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each corner is a closed path: from the view corner along an edge to the arc, around 90°
        // of the circle inscribed in a 2r square at that corner, and back. Example for the
        // top-left corner with r 10: (0,0) to (10,0), an arc from 270° to 180° ending at (0,10),
        // then back to (0,0).
        float doubleRadius = cornerRadius * 2;
        //左上角
        path.rewind();
        rect.set(0, 0, doubleRadius, doubleRadius);
        path.moveTo(0, 0);
        path.lineTo(cornerRadius, 0);
        path.arcTo(rect, 270, -90);
        path.lineTo(0, 0);
        canvas.drawPath(path, paint);

        //右上角
        path.rewind();
        // For the right corners the path first runs along the right edge to 2r, and arcTo joins
        // that point to the arc start at angle 0 along the same edge, so the filled shape is
        // unaffected.
        rect.set(getWidth() - doubleRadius, 0, getWidth(), doubleRadius);
        path.moveTo(getWidth(), 0);
        path.lineTo(getWidth(), doubleRadius);
        path.arcTo(rect, 0, -90);
        path.lineTo(getWidth(), 0);
        canvas.drawPath(path, paint);

        //左下角
        path.rewind();
        rect.set(0, getHeight() - doubleRadius, doubleRadius, getHeight());
        path.moveTo(0, getHeight());
        path.lineTo(cornerRadius, getHeight());
        path.arcTo(rect, 90, 90);
        path.lineTo(0, getHeight());
        canvas.drawPath(path, paint);

        //右下角
        path.rewind();
        rect.set(getWidth() - doubleRadius, getHeight() - doubleRadius, getWidth(), getHeight());
        path.moveTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() - doubleRadius);
        path.arcTo(rect, 0, 90);
        path.lineTo(getWidth(), getHeight());
        canvas.drawPath(path, paint);

    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    /**
     * Takes effect at the next draw; unlike setColor, it does not call invalidate.
     */
    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        invalidate();
    }
}
