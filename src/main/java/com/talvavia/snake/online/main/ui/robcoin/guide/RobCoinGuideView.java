/*
 * Draws a dark cover with two rounded holes and consumes every touch. The holes come from window
 * positions converted into this view's coordinates, and a release inside a hole dismisses the
 * guide and runs that hole's listener. show() makes the view visible; targets should be set once
 * this view and its targets are laid out, because the conversion reads both positions.
 */
package com.talvavia.snake.online.main.ui.robcoin.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.talvavia.snake.R;
import com.talvavia.snake.helper.click.ClickListener;
import com.talvavia.snake.module.user.UserManager;

/**
 * The rob-coin lobby's first-time guide: the screen darkened except the first site and the back
 * button; touching one of them runs its action, and the guide is gone for good.
 */
public class RobCoinGuideView extends View {
    private final RectF siteRect = new RectF();
    private final RectF backRect = new RectF();
    private ClickListener siteListener;
    private ClickListener backListener;
    private final Paint coverPaint = new Paint();
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RobCoinGuideView(Context context) {
        super(context);
        // A software layer gives the view its own bitmap, so the CLEAR paint in onDraw cuts holes
        // in the cover instead of drawing black over the window.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        coverPaint.setColor(getResources().getColor(R.color.online_cover));
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setVisibility(GONE);
    }

    /**
     * location: the target's position in the window; w, h its size.
     */
    public void setSiteTarget(int[] location, int w, int h, ClickListener listener) {
        // Both corners are shifted by this view's window offset; for example, a target at window
        // (300, 500) under a guide at (0, 60) gives a hole from (300, 440) to (300 + w, 440 + h).
        siteRect.set(toLocal(location[0], 0), toLocal(location[1], 1), toLocal(location[0], 0) + w, toLocal(location[1], 1) + h);
        siteListener = listener;
    }

    public void setBackTarget(int[] location, int w, int h, ClickListener listener) {
        backRect.set(toLocal(location[0], 0), toLocal(location[1], 1), toLocal(location[0], 0) + w, toLocal(location[1], 1) + h);
        backListener = listener;
    }

    /**
     * axis 0 is x and 1 is y; it indexes into the result of getLocationInWindow.
     */
    private float toLocal(int windowPos, int axis) {
        int[] own = new int[2];
        getLocationInWindow(own);
        return windowPos - own[axis];
    }

    public void show() {
        setVisibility(VISIBLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), coverPaint);
        // Both holes use a 12 px corner radius; a rect that was never set stays empty, so no hole
        // is cut for it.
        canvas.drawRoundRect(siteRect, 12, 12, holePaint);
        canvas.drawRoundRect(backRect, 12, 12, holePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            ClickListener target = siteRect.contains(event.getX(), event.getY()) ? siteListener
                    : backRect.contains(event.getX(), event.getY()) ? backListener : null;
            if (target != null) {
                // The guide is dismissed before the action runs, so it is marked shown and removed
                // even if the action opens another screen or fails.
                dismiss();
                target.onClicked(this);
            }
        }
        // Every touch is consumed, so the screen below is reached only through the two holes'
        // listeners.
        return true;
    }

    private void dismiss() {
        UserManager.markRobCoinGuideShown();
        // Hides the view and also detaches it; the removal is skipped when the parent is not a
        // ViewGroup.
        setVisibility(GONE);
        if (getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
    }
}
