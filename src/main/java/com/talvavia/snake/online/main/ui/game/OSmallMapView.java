package com.talvavia.snake.online.main.ui.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The small map: pairs of (x, y) in 0..1 (RenderManager.getSmallMapInfo). Free mode: the leader,
 * then the player; team mode: each team's longest snake, then the player. Off-map (-1) pairs are
 * not drawn.
 */
public class OSmallMapView extends View {
    private static final int[] COLORS = {Color.parseColor("#FF8400"), Color.parseColor("#27C1B6"),
            Color.parseColor("#FF5758"), Color.WHITE};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float[] positions = new float[0];

    public OSmallMapView(Context context) {
        this(context, null);
    }

    public OSmallMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPositions(float[] pos) {
        positions = pos.clone();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = Math.max(3f, getWidth() / 30f);
        for (int i = 0; i + 1 < positions.length; i += 2) {
            float x = positions[i];
            float y = positions[i + 1];
            if (x < 0 || x > 1 || y < 0 || y > 1) {
                continue;
            }
            // 最后一对是自己
            boolean self = i + 2 >= positions.length || (positions.length == 4 && i == 2);
            paint.setColor(self ? COLORS[3] : COLORS[(i / 2) % 3]);
            canvas.drawCircle(x * getWidth(), y * getHeight(), r, paint);
        }
    }
}
