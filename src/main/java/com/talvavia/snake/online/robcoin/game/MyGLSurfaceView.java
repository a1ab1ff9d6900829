/*
 * Plays a falling-coins effect on a transparent GL layer drawn above the window. setEffectParams
 * stores the effect, and start stamps startTime and switches to continuous rendering. On the GL
 * thread, the renderer reads params and startTime each frame and paints each coin as a gold
 * scissored clear. Once the run's time is up, it sets startTime back to zero and returns to
 * render-on-request. start and the reset share the view's lock, so a start that arrives while a
 * run is ending is not undone.
 */
package com.talvavia.snake.online.robcoin.game;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A transparent GL layer that plays the rob-coin stage's falling coins: count gold squares drop
 * to the effect's point over DURATION ms, one after another.
 */
public class MyGLSurfaceView extends GLSurfaceView {
    /**
     * One coin's fall time in ms; coins start DURATION / 2 apart, and the whole run lasts DURATION
     * * count ms.
     */
    private static final long DURATION = 800;
    private CoinEffectParams params;
    /**
     * Zero means no run is active; start writes it on the caller's thread and the renderer reads
     * and clears it on the GL thread, hence volatile.
     */
    private volatile long startTime;
    /**
     * Needed to flip a top-down y into GL's bottom-up scissor coordinates.
     */
    private int surfaceHeight;

    public MyGLSurfaceView(Context context) {
        this(context, null);
    }

    public MyGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        // RGBA 8-bit channels plus the translucent holder format keep the alpha that the clear
        // colour sets, so unpainted areas stay see-through.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        // Puts this surface above the window, so the coins show over the rest of the screen.
        setZOrderOnTop(true);
        setRenderer(new CoinRenderer());
        // Idle until start; no frames are drawn while no effect runs.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void setEffectParams(CoinEffectParams params) {
        this.params = params;
    }

    public synchronized void start() {
        // A missing or disabled effect leaves startTime and the render mode unchanged.
        if (params == null || !params.enabled) {
            return;
        }
        startTime = System.currentTimeMillis();
        setRenderMode(RENDERMODE_CONTINUOUSLY);
    }

    class CoinRenderer implements Renderer {
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            GLES20.glClearColor(0f, 0f, 0f, 0f);
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            GLES20.glViewport(0, 0, width, height);
            surfaceHeight = height;
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            // The previous frame left scissoring on; without turning it off, this full clear would
            // wipe only the last coin's square.
            GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            // Both shared values are read once, so this frame works from one consistent snapshot
            // even if start runs meanwhile.
            CoinEffectParams p = params;
            long start = startTime;
            if (p == null || start == 0) {
                return;
            }
            long elapsed = System.currentTimeMillis() - start;
            // For example, count 3 gives 2400 ms, and the run ends on the first frame after that.
            long total = DURATION * p.count;
            if (elapsed > total) {
                synchronized (MyGLSurfaceView.this) {
                    // If start ran after this frame read startTime, the new run is left alone.
                    if (startTime == start) {
                        startTime = 0;
                        setRenderMode(RENDERMODE_WHEN_DIRTY);
                    }
                }
                return;
            }
            GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
            // From here each glClear paints only the current scissor box, in this gold colour.
            GLES20.glClearColor(1f, 0.8f, 0.1f, 1f);
            for (int i = 0; i < p.count; i++) {
                // Coin i starts i * 400 ms late; at elapsed 1000, coin 1 has t 600, coin 2 has t
                // 200, and coin 3 (t −200) is skipped.
                long t = elapsed - i * DURATION / 2;
                if (t < 0 || t > DURATION) {
                    continue;
                }
                // Falls linearly from 0 to p.y over DURATION; with p.y 500 and t 400, the coin's
                // top is at 250.
                int y = (int) (p.y * t / DURATION);
                // GL's y grows upward
                GLES20.glScissor(p.x, surfaceHeight - y - p.size, p.size, p.size);
                // Fills only the coin's p.size square, because scissoring is on.
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
        }
    }
}
