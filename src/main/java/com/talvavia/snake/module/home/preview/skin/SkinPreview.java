/*
 * Renders an OpenGL ES 2.0 preview of a snake skin in a view that is also its own renderer. The
 * host calls setSkinData with a size and preview type, which flags the scene for rebuilding. On
 * the GL thread, onDrawFrame rebuilds the shapes, scene and helpers through initRenderers whenever
 * sceneDirty is set, then runs one fixed update-and-draw pipeline each frame. onSurfaceChanged
 * writes the aspect ratio into ScreenMetrics, which the shape builders read, so it marks the scene
 * dirty too. After the first frame of new data, a registered listener is called back on the main
 * thread.
 */
package com.talvavia.snake.module.home.preview.skin;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.talvavia.snake.module.game.gl.GameRenderer;
import com.talvavia.snake.module.game.gl.GlResources;
import com.talvavia.snake.module.game.config.GameSettings;
import com.talvavia.snake.module.game.util.GlMatrix;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.module.home.preview.skin.buffer.SkinBuffer;
import com.talvavia.snake.module.home.preview.skin.mesh.SkinAnimator;
import com.talvavia.snake.module.home.preview.skin.mesh.SkinMeshRenderer;
import com.talvavia.snake.module.home.preview.skin.texture.SkinTextureLoader;
import com.talvavia.snake.module.home.preview.skin.scene.SkinDrawer;
import com.talvavia.snake.module.home.preview.skin.scene.SkinLoadResult;
import com.talvavia.snake.module.home.preview.skin.scene.SkinRenderState;
import com.talvavia.snake.module.home.preview.skin.scene.SkinScene;
import com.talvavia.snake.module.home.preview.skin.scene.SkinSettings;
import com.talvavia.snake.module.home.preview.skin.screen.ScreenMetrics;
import com.talvavia.snake.module.home.preview.skin.screen.ViewportHelper;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SkinPreview extends GLSurfaceView implements GLSurfaceView.Renderer {
    private SkinAnimator animator;
    private SkinBuffer buffer;
    private OnFirstFrameListener firstFrameListener;
    private SkinDrawer drawer;
    /**
     * Cleared by setSkinData and set by the first frame drawn after it, so the first-frame
     * callback fires at most once per data set. It is volatile because the caller's thread and the
     * GL thread both touch it.
     */
    private volatile boolean firstFrameDone = false;
    /**
     * Until setSkinData runs, onDrawFrame only clears the screen, because the scene and its
     * helpers do not exist yet.
     */
    private boolean hasData = false;
    private SkinMeshRenderer meshRenderer;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private int previewType;
    private SkinRenderState renderState;
    private SkinScene scene;
    /**
     * Set by setSkinData, by onSurfaceChanged and by a scene that asks for a redraw. onDrawFrame
     * reads and clears it, then rebuilds everything through initRenderers.
     */
    private volatile boolean sceneDirty = false;
    private SkinShape ribbonShape;
    private SkinShape skinShape;
    private SkinTextureLoader textureLoader;
    private SkinShape textShape;
    /**
     * Handed to each SkinDrawer built in initRenderers; all three callbacks here are empty.
     */
    private SkinStateListener stateListener = new SkinStateListener() {
        @Override // com.talvavia.snake.module.home.preview.skin.SkinPreview.SkinStateListener
        public void onStateChanged(boolean z) {
        }

        @Override // com.talvavia.snake.module.home.preview.skin.SkinPreview.SkinStateListener
        public void onSkinLoaded(SkinLoadResult result) {
        }

        @Override // com.talvavia.snake.module.home.preview.skin.SkinPreview.SkinStateListener
        public void onReady() {
        }
    };
    /**
     * Passed as width and height to the skin and ribbon shape builders; the text shape uses a
     * fixed width of 4 instead.
     */
    private int viewWidth;
    private int viewHeight;

    public interface SkinStateListener {
        void onReady();

        void onSkinLoaded(SkinLoadResult result);

        void onStateChanged(boolean z);
    }

    public SkinPreview(Context context) {
        super(context);
        initGl();
    }

    public SkinPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGl();
    }

    private void initGl() {
        // GLSurfaceView needs the client version set before setRenderer, so the order of these
        // calls matters.
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(1);
    }

    /**
     * Stores the size and preview type and rearms the first-frame callback. Type 1 shows the skin
     * shape, type 2 shows ribbon plus text, and any other value leaves the scene empty. The
     * rebuild itself waits for the next frame on the GL thread.
     */
    public void setSkinData(int w, int h, int type) {
        this.viewWidth = w;
        this.viewHeight = h;
        this.previewType = type;
        this.hasData = true;
        this.sceneDirty = true;
        this.firstFrameDone = false;
    }

    private void buildSkinShape() {
        // With a 1080 by 1920 surface the aspect ratio is 0.5625, so dx is 0.16875 and the
        // circle's centre sits slightly right of the origin.
        float dx = 0.3f * ScreenMetrics.aspectRatio;
        float cDelta = (float) (0.5d * Math.cos(0.5235987901687622d));
        float uDelta = (float) (0.5d * Math.sin(0.5235987901687622d));
        // Control-point distance for approximating a quarter circle of radius 0.5 with a cubic Bezier curve.
        float radius = ((float) (4.0d * (Math.sqrt(2.0d) - 1.0d) / 3.0d)) * 0.5f;
        // The handle length is about 0.2761 (0.5523 times 0.5). These two values split it along
        // the circle's tangent at each point, so neighbouring segments meet without a kink.
        float radiusDx = (float) (radius * Math.cos(0.5235987901687622d));
        float radiusDy = (float) (radius * Math.sin(0.5235987901687622d));
        // A, B, C and D lie on a circle of radius 0.5 around (dx, 0), each a quarter turn
        // clockwise from the last. For example, A is (dx + 0.5 sin, 0.5 cos) and B is (dx + 0.5
        // cos, -0.5 sin) of the same angle.
        PointF ptA = new PointF(dx + uDelta, 0.0f + cDelta);
        PointF ptB = new PointF(dx + cDelta, 0.0f - uDelta);
        PointF ptC = new PointF(dx - uDelta, 0.0f - cDelta);
        PointF ptD = new PointF(dx - cDelta, 0.0f + uDelta);
        // ptEnd lies 3.5 units from C and ptStart 2 units from A, both in the direction (-cos,
        // +sin) of the angle, which gives a tail before and after the loops.
        PointF ptEnd = new PointF((float) (ptC.x - 3.5d * Math.cos(0.5235987901687622d)),
                (float) (ptC.y + 3.5d * Math.sin(0.5235987901687622d)));
        PointF ptStart = new PointF((float) (ptA.x - 2.0d * Math.cos(0.5235987901687622d)),
                (float) (ptA.y + 2.0d * Math.sin(0.5235987901687622d)));
        // Builds eight cubic segments, each given as start, two control points and end. They run
        // as a lead-in from ptStart to A, then A-B, B-C, C-D and D-A closing one loop, then A-B,
        // B-C and a tail from C to ptEnd. The boolean is false for the first four segments and
        // true for the last four.
        this.skinShape = new SkinShape.SkinShapeBuilder().setType(0).setSubdivisions(15).setWidth(this.viewWidth)
                .setHeight(this.viewHeight).setText(UserManager.getUserId())
                .addSegment(new SkinShape.SkinSegment(false, ptStart.x, ptStart.y, ptStart.x + cDelta, ptStart.y - uDelta,
                        ptA.x - radiusDx, ptA.y + radiusDy, ptA.x, ptA.y))
                .addSegment(new SkinShape.SkinSegment(false, ptA.x, ptA.y, ptA.x + radiusDx, ptA.y - radiusDy,
                        ptB.x + radiusDy, ptB.y + radiusDx, ptB.x, ptB.y))
                .addSegment(new SkinShape.SkinSegment(false, ptB.x, ptB.y, ptB.x - radiusDy, ptB.y - radiusDx,
                        ptC.x + radiusDx, ptC.y - radiusDy, ptC.x, ptC.y))
                .addSegment(new SkinShape.SkinSegment(false, ptC.x, ptC.y, ptC.x - radiusDx, ptC.y + radiusDy,
                        ptD.x - radiusDy, ptD.y - radiusDx, ptD.x, ptD.y))
                .addSegment(new SkinShape.SkinSegment(true, ptD.x, ptD.y, ptD.x + radiusDy, ptD.y + radiusDx,
                        ptA.x - radiusDx, ptA.y + radiusDy, ptA.x, ptA.y))
                .addSegment(new SkinShape.SkinSegment(true, ptA.x, ptA.y, ptA.x + radiusDx, ptA.y - radiusDy,
                        ptB.x + radiusDy, ptB.y + radiusDx, ptB.x, ptB.y))
                .addSegment(new SkinShape.SkinSegment(true, ptB.x, ptB.y, ptB.x - radiusDy, ptB.y - radiusDx,
                        ptC.x + radiusDx, ptC.y - radiusDy, ptC.x, ptC.y))
                .addSegment(new SkinShape.SkinSegment(true, ptC.x, ptC.y, ptC.x - radiusDx, ptC.y + radiusDy,
                        ptEnd.x + cDelta, ptEnd.y - uDelta, ptEnd.x, ptEnd.y))
                .build();
    }

    /**
     * Most x coordinates are scaled by the aspect ratio so the ribbon stretches with surface
     * width, but pt5 and pt7 keep fixed x values.
     */
    private void buildRibbonShapes() {
        PointF pt1 = new PointF(-1.5f * ScreenMetrics.aspectRatio, -1.5f);
        PointF pt2 = new PointF(0.2f * ScreenMetrics.aspectRatio, 1.0f);
        PointF pt3 = new PointF(1.1f * ScreenMetrics.aspectRatio, 1.0f);
        PointF pt4 = new PointF(0.6f * ScreenMetrics.aspectRatio, -0.6f);
        PointF pt5 = new PointF(-0.3f, 2.0f);
        PointF pt6 = new PointF(1.4f * ScreenMetrics.aspectRatio, -2.0f);
        PointF pt7 = new PointF(0.0f, 1.0f);
        // The ribbon runs pt1 to pt2 with the flag false, then pt2 to pt3, pt3 to pt4 and pt4 to
        // pt5 with it true, at 10 subdivisions per segment.
        this.ribbonShape = new SkinShape.SkinShapeBuilder().setType(0).setSubdivisions(10).setWidth(this.viewWidth)
                .setHeight(this.viewHeight).setText(UserManager.getUserId())
                .addSegment(new SkinShape.SkinSegment(false, pt1.x, pt1.y, pt1.x + 0.05f, pt1.y + 0.25f,
                        pt2.x - 0.05f, pt2.y - 0.25f, pt2.x, pt2.y))
                .addSegment(new SkinShape.SkinSegment(true, pt2.x, pt2.y,
                        pt2.x + 0.75f * ScreenMetrics.aspectRatio, pt2.y + 1.0f, pt3.x, pt3.y + 0.5f, pt3.x, pt3.y))
                .addSegment(new SkinShape.SkinSegment(true, pt3.x, pt3.y, pt3.x, pt3.y - 0.5f,
                        pt4.x + 0.5f, pt4.y, pt4.x, pt4.y))
                .addSegment(new SkinShape.SkinSegment(true, pt4.x, pt4.y, pt4.x - 0.5f, pt4.y,
                        pt5.x - 0.2f, pt5.y - 0.6f, pt5.x, pt5.y))
                .build();
        // The text shape is a single curve from pt6 to pt7 with a fixed width of 4 and blank text,
        // split into 7 subdivisions.
        this.textShape = new SkinShape.SkinShapeBuilder().setType(0).setWidth(4).setHeight(this.viewHeight).setText(" ")
                .setSubdivisions(7)
                .addSegment(new SkinShape.SkinSegment(false, pt6.x, pt6.y, pt6.x - 0.1f, pt6.y + 0.2f,
                        pt7.x - 0.5f, pt7.y - 1.0f, pt7.x, pt7.y))
                .build();
    }

    @Override // android.opengl.GLSurfaceView.Renderer
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0.45f, 0.11f, 0.11f, 0.0f);
        // With depth testing off, draw order alone decides which shape covers another; blending is
        // enabled for translucent pixels.
        GLES20.glDisable(GL10.GL_DEPTH_TEST);
        GLES20.glDisable(GL10.GL_DITHER);
        GLES20.glEnable(GL10.GL_BLEND);
        GLES20.glBlendFunc(1, 771);
        // These set-ups run here because a new surface brings a new GL context, and objects from
        // an earlier context cannot be reused.
        GlResources.init();
        GameRenderer.getInstance().setup();
    }

    @Override // android.opengl.GLSurfaceView.Renderer
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // For example, a 1080 by 1920 surface gives 0.5625, so the frustum spans x from -0.5625 to
        // 0.5625 and y from -1 to 1 at near plane 1. The camera sits at z 20 looking at the
        // origin.
        ScreenMetrics.scaleX = ScreenMetrics.aspectRatio = width * 1.0f / height;
        ScreenMetrics.scaleY = 1.0f;
        ViewportHelper.setViewWidth(width);
        ViewportHelper.setViewHeight(height);
        GLES20.glViewport(0, 0, width, height);
        GlMatrix.frustum(-ScreenMetrics.scaleX, ScreenMetrics.scaleX, -ScreenMetrics.scaleY, ScreenMetrics.scaleY, 1.0f, 100.0f);
        GlMatrix.lookAt(0.0f, 0.0f, 20.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
        GlMatrix.loadIdentity();
        SkinSettings.scale = 1.0f;
        GameSettings.scale = 1.0f;
        // The shape builders read ScreenMetrics.aspectRatio, so the shapes must be rebuilt for the
        // new size.
        this.sceneDirty = true;
    }

    /**
     * All three shapes are built on every call, but only those matching previewType are
     * initialised and added. The drawer shares renderState, meshRenderer and buffer with the frame
     * loop, so all of them are replaced together.
     */
    private void initRenderers() {
        buildSkinShape();
        buildRibbonShapes();
        this.scene = new SkinScene();
        if (this.previewType == 1) {
            this.skinShape.init();
            this.scene.addShape(this.skinShape);
        } else if (this.previewType == 2) {
            this.ribbonShape.init();
            this.textShape.init();
            this.scene.addShape(this.ribbonShape);
            this.scene.addShape(this.textShape);
        }
        this.renderState = new SkinRenderState();
        this.buffer = new SkinBuffer();
        this.textureLoader = new SkinTextureLoader(getContext());
        this.meshRenderer = new SkinMeshRenderer(this.renderState);
        this.animator = new SkinAnimator();
        this.drawer = new SkinDrawer(this.renderState, this.meshRenderer, this.buffer, this.stateListener);
    }

    @Override // android.opengl.GLSurfaceView.Renderer
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(16640);
        if (this.hasData) {
            if (this.sceneDirty) {
                this.sceneDirty = false;
                initRenderers();
            }
            // Per-frame state and the buffer are reset before textures load and the animator
            // advances. The scene then fills the mesh between begin and end with the buffer bound,
            // and the buffer is filled from renderState before drawing.
            this.renderState.reset();
            this.buffer.clear();
            this.textureLoader.load();
            this.animator.update();
            this.meshRenderer.begin();
            this.buffer.bind();
            this.scene.prepare(this.renderState, this.meshRenderer);
            this.scene.step();
            this.animator.apply(this.renderState);
            this.meshRenderer.end();
            this.buffer.fill(this.renderState);
            this.scene.draw(this.drawer);
            // A scene that asks for a redraw is rebuilt from scratch on the next frame rather than
            // updated in place.
            if (this.scene.needsRedraw()) {
                this.sceneDirty = true;
            }
            // Notify the listener once on the main thread after the first frame of new data.
            if (!this.firstFrameDone) {
                this.firstFrameDone = true;
                if (this.firstFrameListener != null) {
                    // The listener is checked here on the GL thread. If it is null now,
                    // firstFrameDone still becomes true, so a listener set later waits for the
                    // next setSkinData. The call is posted to the main looper with a 50 ms delay.
                    this.mainHandler.postDelayed(this::notifyFirstFrame, 50L);
                }
            }
        }
    }

    /**
     * The field is read into a local once, so the null check and the call use the same listener.
     */
    final void notifyFirstFrame() {
        OnFirstFrameListener listener = this.firstFrameListener;
        if (listener != null) {
            listener.onFirstFrame();
        }
    }

    public void setFirstFrameListener(OnFirstFrameListener listener) {
        this.firstFrameListener = listener;
    }

    public interface OnFirstFrameListener {
        void onFirstFrame();
    }
}
