/*
 * Keeps the steering angle and refresh counters in static fields shared with other code; touches
 * write the angle, and the renderer uses the counters on the GL thread. The renderer rebuilds GL
 * state and the map rect for each surface, draws through GameLogic, and pushes the small map, rank
 * and fps to GameCenter. The statics outlive any one view, so init resets them. Nothing is drawn
 * until both a GameLogic and a map rect exist.
 */
package com.talvavia.snake.online.main;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.talvavia.snake.online.main.controller.GameLogic;
import com.talvavia.snake.online.main.controller.OGameConfig;
import com.talvavia.snake.online.main.controller.RenderManager;
import com.talvavia.snake.online.main.controller.callback.GameCenter;
import com.talvavia.snake.online.main.main.OGLProgramCache;
import com.talvavia.snake.online.main.map.OMapRect;
import com.talvavia.snake.online.main.util.OCoordUtil;
import com.talvavia.snake.online.main.util.OMatrixUtil;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The online game's GL view. Its renderer sets the GL size (OGameConfig.gl_h = surface height,
 * one GL unit a pixel), the projection, and draws the game through gameLogic.draw each frame.
 * A touch steers: the direction from the view's centre to the finger is sent as the player's
 * degree (curDegress) with each action.
 */
public class OSnakeSurfaceView extends GLSurfaceView {
    // 当前操控的角度 0-359
    public static int curDegress = 0;
    // 是否加速
    public static boolean speedUp = false;
    // 到 REFRESH_FRAMES 时刷新排行与小地图，复活/加入时置为 100 立即刷新
    public static int frameCount = 0;
    /**
     * Counted in drawn frames, not time: with RENDERMODE_WHEN_DIRTY a frame is drawn only when a
     * render is requested, so the refresh interval depends on how often that happens.
     */
    private static final int REFRESH_FRAMES = 60;

    private GameLogic gameLogic;
    /**
     * Built in onSurfaceChanged and nulled in onSurfaceCreated, so only renderer callbacks write
     * it; while it is null, onDrawFrame draws nothing.
     */
    private OMapRect mapRect;

    public OSnakeSurfaceView(Context context) {
        super(context);
        init();
    }

    public OSnakeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The client version must be set before setRenderer, and setRenderMode only works after
        // it, so these three calls must stay in this order.
        setEGLContextClientVersion(2);
        setRenderer(new ORender());
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        curDegress = 0;
        speedUp = false;
        frameCount = 0;
    }

    public void setGameLogic(GameLogic gameLogic) {
        this.gameLogic = gameLogic;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Offsets from the view's centre; e.g. on a 1080x1920 view a touch at (540, 0)
                // gives dx 0 and dy 960, which is straight up in GL terms.
                float dx = event.getX() - getWidth() / 2f;
                // 屏幕y轴向下，GL y轴向上
                float dy = getHeight() / 2f - event.getY();
                // A touch exactly at the centre has no direction, so the previous angle is kept.
                if (dx != 0 || dy != 0) {
                    // The modulo folds a rounded 360 back to 0.
                    curDegress = ((int) Math.round(Math.toDegrees(OCoordUtil.getAngle(dx, dy)))) % 360;
                }
                return true;
            default:
                return true;
        }
    }

    class ORender implements Renderer {
        private long fpsStart = 0;
        private int fpsFrames = 0;

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            GLES20.glClearColor(0.93f, 0.93f, 0.93f, 1.0f);
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
            GLES20.glEnable(GLES20.GL_BLEND);
            // Source colours are added unscaled, so this blend expects colours already multiplied
            // by their alpha.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            // A newly created surface comes with a new GL context, so programs and the map rect
            // built in the old one are dropped and built again.
            OGLProgramCache.getInstance().clear();
            mapRect = null;
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int w, int h) {
            GLES20.glViewport(0, 0, w, h);
            OGameConfig.gl_h = h;
            OGameConfig.init();
            OCoordUtil.glPerPixel = 1f;
            // The view spans -w/2..w/2 by -h/2..h/2 with the origin at the centre, one unit a
            // pixel to match glPerPixel; for 1080x1920 that is x -540..540 and y -960..960. The
            // camera at z 20 puts the z=0 plane between the near 1 and far 100 planes.
            OMatrixUtil.setProjectOrtho(-w / 2f, w / 2f, -h / 2f, h / 2f, 1f, 100f);
            OMatrixUtil.setCamera(0, 0, 20f, 0, 0, 0, 0, 1.0f, 0.0f);
            mapRect = new OMapRect(getContext());
            Log.i("999", "------>OSnakeSurfaceView onSurfaceChanged w=" + w + " h=" + h);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            if (gameLogic == null || gameLogic.renderManager == null || mapRect == null) {
                return;
            }
            gameLogic.draw(mapRect);
            RenderManager renderManager = gameLogic.renderManager;

            frameCount++;
            // Using >= rather than == lets a counter set above 60 trigger the refresh on the very
            // next frame.
            if (frameCount >= REFRESH_FRAMES) {
                frameCount = 0;
                GameCenter.updateSmallMap(renderManager.getSmallMapInfo());
                GameCenter.refreshGameRank(renderManager.getAllSnakes());
            }

            long now = System.currentTimeMillis();
            fpsFrames++;
            // An fpsStart of 0 marks the first frame, which opens the window; once a second or
            // more has passed, the rate is frames*1000/elapsed, e.g. 45 frames over 1500 ms gives
            // 30, and then the window restarts.
            if (fpsStart == 0) {
                fpsStart = now;
            } else if (now - fpsStart >= 1000) {
                GameCenter.doRefreshFps(fpsFrames * 1000f / (now - fpsStart));
                fpsStart = now;
                fpsFrames = 0;
            }
        }
    }
}
