/*
 * A FrameLayout that fills a dialog window with one content view as its first child; a finger
 * lifted outside that child's bounds, or with no child at all, calls the outside-click listener.
 */
package com.talvavia.snake.helper.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A full-window dialog root holding one content view; a tap beside the content is reported as an
 * outside click.
 */
public class DialogMainView extends FrameLayout {

    public interface OutSideClickListener {
        void onOutSideClick();
    }

    private OutSideClickListener outSideClickListener;
    private final Rect contentRect = new Rect();

    public DialogMainView(Context context) {
        super(context);
    }

    public void setOutSideClickListener(OutSideClickListener listener) {
        this.outSideClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && outSideClickListener != null) {
            View content = getChildCount() > 0 ? getChildAt(0) : null;
            if (content != null) {
                content.getHitRect(contentRect);
            }
            // A hit rect is in this parent's coordinates, the same space as the event's x and y,
            // so the two compare directly.
            if (content == null || !contentRect.contains((int) event.getX(), (int) event.getY())) {
                outSideClickListener.onOutSideClick();
            }
        }
        // Consuming every event keeps the gesture here, so its ACTION_UP arrives.
        return true;
    }
}
