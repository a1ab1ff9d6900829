/*
 * Runs a snake game inside a GLSurfaceView whose renderer, SKRender, builds the player, AI snakes,
 * food, extras and helpers once the surface is sized, then advances and draws the whole game on
 * every frame. Touch moves are turned into a heading angle for the player and a knob position for
 * the RouletteView. In game type 2 a java.util.Timer counts down on its own thread and ends the
 * game at zero. Restart and revive requests from the UI set flags that the GL thread reads at the
 * start of its next frame. The UI, timer and GL threads share these plain fields.
 */
package com.talvavia.snake.module.game;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.talvavia.snake.helper.other.VoiceUtil;
import com.talvavia.snake.module.game.food.ExtraFactory;
import com.talvavia.snake.module.game.food.FoodFactory;
import com.talvavia.snake.module.game.main.GLProgramCache;
import com.talvavia.snake.module.game.map.MapRect;
import com.talvavia.snake.module.game.snake.AiManager;
import com.talvavia.snake.module.game.snake.CollisionUtil;
import com.talvavia.snake.module.game.snake.GameConfig;
import com.talvavia.snake.module.game.snake.MeshUtil;
import com.talvavia.snake.module.game.snake.SnakeFactory;
import com.talvavia.snake.module.game.snake.SnakeInfo;
import com.talvavia.snake.module.game.snake.SnakeProtection;
import com.talvavia.snake.module.game.util.CoordUtil;
import com.talvavia.snake.module.game.util.MatrixUtil;
import com.talvavia.snake.module.game.util.ScreenUtil;
import com.talvavia.snake.module.login.LoginHelper;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SnakeSurfaceView extends GLSurfaceView {

    private DetectionThread detectionThread;

    private Context mContext;

    private ExtraFactory extraFactory;

    private FoodFactory foodFactory;

    /**
     * Replaced on every reset and built from the current meshUtil, extraFactory and
     * gameStatusCallback.
     */
    CollisionUtil collisionUtil;

    private AiManager aiManager;

    private MeshUtil meshUtil;

    private SnakeInfo snakeInfo;

    private GameInfoView gameInfoView;

    private SnakeProtection snakeProtection;

    RouletteView rouletteView;

    MapRect mapRect;

    SKRender render;

    int touchSlop;

    /**
     * Set by onGameOver and cleared by the renderer when it handles a reset; while true, each
     * frame kills the player if it is still alive.
     */
    private boolean isGameOver = false;

    /**
     * Holds the player first, then every AI snake; it is rebuilt on init and reset and fed to
     * protection drawing and the rank display.
     */
    private ArrayList<SnakeInfo> allSnakes = new ArrayList<>();

    private Timer timer;

    /**
     * While true, the timer task keeps showing the time but stops counting down.
     */
    private boolean isTimerPaused = false;

    private int gameType;

    /**
     * Seconds left in timed mode; a tick that finds 0 ends the game.
     */
    int remainSecond;

    private boolean isReviveSelf = false;

    /**
     * Body count kept for a revive; resetEntity uses it once, then sets it back to 5.
     */
    private int lastSelfLen = 5;

    private GameStatusCallback gameStatusCallback;

    /**
     * Passed into CollisionUtil and called by this view, so these methods may run on the GL thread
     * or the timer thread.
     */
    public interface GameStatusCallback {
        void onKillAi();

        void onSnakeLengthChange(SnakeInfo changeSnake);

        void onGameOver();

        void onRefreshRank(ArrayList<SnakeInfo> list);

        void onFPSRefresh(float fps);
    }

    public SnakeSurfaceView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public SnakeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("999", "----->SnakeSurfaceView onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("999", "----->SnakeSurfaceView onPause");
    }

    private void init() {
        // Asks for an OpenGL ES 2 context before setRenderer, and asks that the context be kept
        // while paused.
        this.setEGLContextClientVersion(2);
        this.setPreserveEGLContextOnPause(true);
        render = new SKRender();
        this.setRenderer(render);
        // Continuous mode calls onDrawFrame again and again, and that call is the game loop.
        this.setRenderMode(RENDERMODE_CONTINUOUSLY);

        GameConfig.factor = 1;
        touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();

        gameStatusCallback = new GameStatusCallback() {
            @Override
            public void onKillAi() {
                if (gameInfoView != null) {
                    gameInfoView.doKillAi(snakeInfo.snakeStatus.getKillNum());
                    VoiceUtil.getInstance().startKillingVoice();
                }
            }

            @Override
            public void onFPSRefresh(float fps) {
                gameInfoView.doFPSRefresh(fps);
            }

            @Override
            public void onGameOver() {
                // Shows the final length, ranking and result, marks the game over so the renderer
                // kills the player, and stops the countdown from going down.
                if (gameInfoView != null && snakeInfo != null) {
                    gameInfoView.doEatFood(snakeInfo.getLength());
                    gameInfoView.refreshGameRank(allSnakes);
                    gameInfoView.doGameOver(gameType, snakeInfo.getLength(), snakeInfo.snakeStatus.getSafeKillNum());
                    isGameOver = true;
                    pauseTimer();
                    VoiceUtil.getInstance().startEndVoice();
                }
            }

            @Override
            public void onSnakeLengthChange(SnakeInfo changeSnake) {
                // Only changes to the player's length update the score display.
                if (gameInfoView != null && !changeSnake.isSnakeAi) {
                    gameInfoView.doEatFood(changeSnake.getLength());
                }
            }

            @Override
            public void onRefreshRank(ArrayList<SnakeInfo> snakeInfos) {
                if (gameInfoView != null) {
                    gameInfoView.refreshGameRank(snakeInfos);
                }
            }
        };

        // gameInfoView is still null while the constructor runs, so setGameType only sets up the
        // timer here.
        gameType = GameTypeUtil.getGameType();
        setGameType();
    }

    private void setGameType() {
        // Type 2 is the 5-minute mode: any old timer is cancelled first so that only one counts
        // down.
        if (gameType == 2) {
            closeTimer();
            remainSecond = 5 * 60;
            if (gameInfoView != null) {
                gameInfoView.doRefreshTime("");
            }

            startTimer();
        } else {
            if (gameInfoView != null) {
                gameInfoView.doRefreshTime("");
            }
        }
    }

    /**
     * Restarts the countdown from the time stored by saveRemainTime, but only in timed mode before
     * game over.
     */
    public void checkRestartTimer() {
        if (gameType == 2 && !isGameOver) {
            closeTimer();
            remainSecond = GameTypeUtil.getRemainTime();
            String s = GameTypeUtil.getTimeString(remainSecond);
            if (gameInfoView != null) {
                gameInfoView.doRefreshTime(s);
            }

            startTimer();
        }
    }

    private void startTimer() {
        isTimerPaused = false;
        timer = new Timer();
        // Ticks after 1 s and then every second: with remainSecond 1, the first tick shows 1 and
        // steps to 0; the next tick calls onGameOver, which pauses the count, then cancels the
        // timer and shows 0 without going below it.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (remainSecond >= 0) {
                    if (remainSecond == 0) {
                        if (gameInfoView != null) {
                            gameStatusCallback.onGameOver();
                        }
                        closeTimer();
                    }
                    String s = GameTypeUtil.getTimeString(remainSecond);
                    if (gameInfoView != null) {
                        gameInfoView.doRefreshTime(s);
                    }
                    if (!isTimerPaused) {
                        remainSecond -= 1;
                    }
                }
            }
        }, 1000, 1000);
    }

    /**
     * A cancelled Timer cannot take new tasks, so the field is nulled and startTimer always makes
     * a new one.
     */
    public void closeTimer() {
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
        }
    }

    private void pauseTimer() {
        isTimerPaused = true;
    }

    public void saveRemainTime() {
        GameTypeUtil.saveRemainTime(remainSecond);
    }

    public void setRouletteView(RouletteView rouletteView) {
        this.rouletteView = rouletteView;
    }

    /**
     * gameInfoView must not be null; the best result shown is the one for the current game type.
     */
    public void setGameInfoView(GameInfoView gameInfoView) {
        this.gameInfoView = gameInfoView;
        this.gameInfoView.gameRankView.updateTodayBestInfo(gameType);
    }

    /**
     * Camera centre in world units, built up each frame from the player's movement and scaled by
     * GameConfig.factor when the camera is set.
     */
    float cx = 0;

    float cy = 0;

    public void speedUp() {
        if (snakeInfo != null) {
            snakeInfo.speedUp();
        }
    }

    public void speedDown() {
        if (snakeInfo != null) {
            snakeInfo.snakeStatus.speedDown();
        }
    }

    /**
     * Screen y grows downward, so it is flipped before being compared with the wheel centre. The
     * angle from the +x axis is treated as unsigned, so a drag below the centre (dy < 0) is
     * mirrored: an r of π/2 becomes 3π/2. That gives a full-circle heading.
     */
    public void doTouchEvent(int action, int x, int y) {
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (rouletteView != null) {
                    y = ScreenUtil.getScreenHeight() - y;
                    float dx = x - rouletteView.getCenterX();
                    float dy = y - rouletteView.getCenterY();
                    float dis = (float) Math.sqrt(dx * dx + dy * dy);
                    float r = CoordUtil.getVectorRadians(dx, dy, 1, 0);
                    if (dy < 0) {
                        r = (float) (2 * Math.PI - r);
                    }
                    if (snakeInfo != null) {
                        snakeInfo.moveInfo.setTargetDirection(r);
                    }
                    rouletteView.refresh(dis, r);
                }
                break;
            // On release the knob goes back to the centre, but the player's target direction stays
            // the same, so the snake keeps its last heading.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                if (rouletteView != null) {
                    rouletteView.refresh(0, 0);
                }
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        doTouchEvent(event.getActionMasked(), (int) event.getX(), (int) event.getY());
        return true;
    }

    /**
     * The reset itself is done on the GL thread at the start of the next frame; timed mode also
     * restarts at 5 minutes.
     */
    public void doReStartGame() {
        isReviveSelf = false;
        render.reset = true;
        GameConfig.factor = 1;
        setGameType();
    }

    /**
     * Keeps the current body count for the new snake and lets the countdown go on from where game
     * over stopped it.
     */
    public void doReviveSelf() {
        isReviveSelf = true;
        if (snakeInfo != null) {
            lastSelfLen = snakeInfo.bodyInfo.getBodyCount();
        }
        isTimerPaused = false;
        render.reset = true;
    }

    public boolean isGameOver() {
        return isGameOver;
    }

    /**
     * Every method runs on the GL thread.
     */
    class SKRender implements GLSurfaceView.Renderer {

        boolean reset = false;

        int frameCount = 0;

        @Override
        public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
            //初始化背景
            GLES20.glClearColor(0.45f, 0.11f, 0.11f, 0.0f);
            //关闭不需要的特征
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
            GLES20.glDisable(GLES20.GL_DITHER);
            GLES20.glEnable(GLES20.GL_BLEND);
            // This blend function expects colours with alpha already multiplied in.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            //清楚着色器缓存
            GLProgramCache.getInstance().clear();

            // Cached programs belong to the old context, so clearing the player makes
            // onSurfaceChanged rebuild every entity on the new one.
            snakeInfo = null;
            Log.i("999", "----->SnakeSurfaceView onSurfaceCreated");

        }

        @Override
        public void onSurfaceChanged(GL10 gl10, int w, int h) {
            //初始化投影相机
            float rate = 1.0f * w / h;
            // The ortho view spans ±rate across and ±1 up and down; for example, 1920×1080 gives
            // ±1.78 by ±1. The camera sits at z=20, and the near plane of 1 and far plane of 100
            // take in the z=0 game plane.
            CoordUtil.rate = rate;
            CoordUtil.camera_left = rate;
            CoordUtil.camera_top = 1.0f;
            GLES20.glViewport(0, 0, w, h);
            MatrixUtil.setProjectOrtho(-CoordUtil.camera_left, CoordUtil.camera_left, -CoordUtil.camera_top, CoordUtil.camera_top, 1f, 100f);
            MatrixUtil.setCamera(0, 0, 20f, 0, 0, 0, 0, 1.0f, 0.0f);
            MatrixUtil.initStack();
            Log.i("999", "----->SnakeSurfaceView onSurfaceChanged");

            // Only the first sizing after the surface is created builds entities, so a later
            // resize keeps the game state.
            if (snakeInfo == null) {
                initEntity();
            }
        }

        @Override
        public void onDrawFrame(GL10 gl10) {
            //清除屏幕和深度缓存
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

            if (isGameOver && snakeInfo.snakeStatus.isAlive) {
                snakeInfo.doDie();
            }

            // The reset is handled before anything moves, so this frame already uses the new
            // entities.
            if (reset) {
                isGameOver = false;
                reset = false;
                resetEntity();
            }

            meshUtil.resetIndex();

            // 计算我的移动并移动
            snakeInfo.doMove(extraFactory);
            // The camera follows the player by the same per-frame step, scaled by speedRate, so
            // the player stays at the centre of the screen.
            cx += snakeInfo.moveInfo.dx * snakeInfo.snakeStatus.speedRate;
            cy += snakeInfo.moveInfo.dy * snakeInfo.snakeStatus.speedRate;
            MatrixUtil.setCamera(cx * GameConfig.factor, cy * GameConfig.factor, 20f, cx * GameConfig.factor, cy * GameConfig.factor, 0f, 0f, 1.0f, 0.0f);

            // 绘制地图背景
            mapRect.drawSelf();

            // 绘制食物
            foodFactory.drawSelf();
            // 绘制道具
            extraFactory.drawExtra();

            // 绘制保护
            snakeProtection.drawProtection(allSnakes);

            // 检测Ai状态
            aiManager.checkAiAliveStatus(snakeInfo);

            // 计算Ai移动并绘制
            aiManager.doMoveAndDraw(meshUtil, extraFactory);

            // 绘制自身
            snakeInfo.drawSelf();

            // 刷新食物缓存
            foodFactory.initFoodMesh(meshUtil);
            // 刷新道具缓存
            extraFactory.initExtraMesh();

            // 刷新自身缓存
            snakeInfo.bodyInfo.refreshMesh(meshUtil);

            // 进行碰撞检测 这里不检测AI
            collisionUtil.detectionSnake(snakeInfo);

            // 检测Ai碰撞
            aiManager.detAis(collisionUtil);

            // Pushes the ranking every 60 frames, which is about once a second at 60 fps.
            frameCount++;
            if (frameCount >= 60) {
                frameCount = 0;
                gameStatusCallback.onRefreshRank(allSnakes);
            }
        }

        /**
         * Makes a player of length 5 first, because AiManager is built around it and initUtils
         * reads its start position.
         */
        private void initEntity() {
            GameConfig.factor = 1;
            snakeInfo = SnakeFactory.creatSnakeSelf(LoginHelper.getLoginUser().nickname, 5, null);
            aiManager = new AiManager(snakeInfo);

            allSnakes.clear();
            allSnakes.add(snakeInfo);
            allSnakes.addAll(aiManager.snakeAis);

            snakeProtection = new SnakeProtection();

            initUtils();
        }

        private void resetEntity() {
            if (snakeInfo == null) {
                initEntity();
            } else {
                GameConfig.factor = 1;

                int selfLen = 5;
                if (isReviveSelf) {
                    selfLen = lastSelfLen;
                    isReviveSelf = false;
                    lastSelfLen = 5;
                }
                // The previous snake's bodyNode is passed back in when the snake is made again,
                // and a revive keeps the stored length instead of 5.
                snakeInfo = SnakeFactory.creatSnakeSelf(LoginHelper.getLoginUser().nickname, selfLen, snakeInfo.bodyNode);
                aiManager.resetAis(snakeInfo);

                allSnakes.clear();
                allSnakes.add(snakeInfo);
                allSnakes.addAll(aiManager.snakeAis);

                meshUtil.resetAll();
                extraFactory.reset();
                foodFactory.reset();
                // Made again after meshUtil and extraFactory are reset so that collisions use
                // their new state.
                collisionUtil = new CollisionUtil(meshUtil, extraFactory, gameStatusCallback);

                cx = snakeInfo.bodyInfo.initX;
                cy = snakeInfo.bodyInfo.initY;

                frameCount = 0;

                // Pushes length, kill count and ranking so the UI matches the new round.
                gameStatusCallback.onSnakeLengthChange(snakeInfo);
                gameStatusCallback.onKillAi();
                gameStatusCallback.onRefreshRank(allSnakes);
            }
        }

        /**
         * meshUtil must exist before ExtraFactory and CollisionUtil, which are both given it.
         */
        private void initUtils() {
            meshUtil = new MeshUtil();
            mapRect = new MapRect(mContext);
            extraFactory = new ExtraFactory(meshUtil);
            foodFactory = new FoodFactory();
            collisionUtil = new CollisionUtil(meshUtil, extraFactory, gameStatusCallback);

            cx = snakeInfo.bodyInfo.initX;
            cy = snakeInfo.bodyInfo.initY;

            frameCount = 0;

            gameStatusCallback.onSnakeLengthChange(snakeInfo);
            gameStatusCallback.onKillAi();
            gameStatusCallback.onRefreshRank(allSnakes);
        }
    }

    /**
     * Times 10,000 calls to MeshUtil.getMeshNum, logs the time in milliseconds, then sleeps for 20
     * ms; it loops until flag is false.
     */
    class DetectionThread extends Thread {

        public boolean flag = true;

        @Override
        public void run() {
            while (flag) {
                try {
                    long time = System.currentTimeMillis();
                    for (int i = 0; i < 10000; i++) {
                        MeshUtil.getMeshNum(1, 1);
                    }
                    Log.i("999", "------>DetectionThread time=" + (System.currentTimeMillis() - time));
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
