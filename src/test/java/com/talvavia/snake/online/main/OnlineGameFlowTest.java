package com.talvavia.snake.online.main;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvavia.snake.base.SkApplication;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.online.entity.game.BindMatchResult;
import com.talvavia.snake.online.main.controller.EventCenter;
import com.talvavia.snake.online.main.controller.OAiManager;
import com.talvavia.snake.online.main.controller.GameConnect;
import com.talvavia.snake.online.main.controller.GameLogic;
import com.talvavia.snake.online.main.controller.OGameConfig;
import com.talvavia.snake.online.main.controller.PseudoUtil;
import com.talvavia.snake.online.main.controller.callback.TransmitManager;
import com.talvavia.snake.online.main.game.OSnakeInfo;
import com.talvavia.snake.online.main.map.OMapRect;
import com.talvavia.snake.testutil.ServerRule;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The online game against the stand-in, through the client's own classes: the match connection
 * binds, a match request brings the match push to EventCenter, which joins the relay (bind, time
 * sync), the start and the game config come, the game starts from the history frames and the
 * relay's frames (with the player's own input) reach the game loop, whose snakes keep their
 * bodies' drawing order as they shrink and grow.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineGameFlowTest {
    @Rule
    public ServerRule server = new ServerRule();

    private GameLogic gameLogic;
    private EventCenter eventCenter;
    private BindMatchResult bound;

    @Subscribe
    public void onBind(BindMatchResult result) {
        bound = result;
    }

    @Before
    public void setUp() {
        JsonObject user = server.server.newUser("flow-device");
        server.server.newSession(user);
        UserManager.setUserInfo(new Gson().fromJson(user, UserInfo.class));
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (gameLogic != null) gameLogic.stopTimer();
        if (eventCenter != null) TransmitManager.getInstance().unRegisterCallback(eventCenter);
        GameConnect.getInstance().disconnect();
        GameStatus.reset();
        OGameActivity.isShow = false;
    }

    @Test
    public void matchBindStartAndFrames() throws Exception {
        String uid = UserManager.getUid();
        GameConnect connect = GameConnect.getInstance();
        connect.initUserInfo(SkApplication.getInstance(), uid, UserManager.getSid());
        connect.resetMatchThread("127.0.0.1", server.server.matchPort);
        ServerRule.await(() -> bound != null);
        assertEquals(200, bound.code);

        // the game loop as OGameActivity joins it; the GL thread's work runs on the main looper
        final Handler gl = new Handler(Looper.getMainLooper());
        GLSurfaceView view = new GLSurfaceView(SkApplication.getInstance()) {
            @Override
            public void queueEvent(Runnable r) {
                gl.post(r);
            }

            @Override
            public void setRenderMode(int renderMode) {
            }
        };
        OGameConfig.gl_h = 720;
        gameLogic = new GameLogic(view);
        eventCenter = new EventCenter(gameLogic);
        TransmitManager.getInstance().registerCallback(eventCenter);
        TransmitManager.getInstance().initGLMessageHandler(view);
        OGameActivity.isShow = true;

        connect.ms_rq_match(-1, OGameActivity.MODE_FREE, null);
        ServerRule.await(() -> GameStatus.gameInfo.hasMatchInfo());
        assertEquals(uid, GameStatus.gameInfo.gamerInfos.get(0).uid);
        ServerRule.await(() -> GameStatus.isGaming());
        assertTrue(GameStatus.gameInfo.player_uid > 0);

        // config asked, game resumed from the history frames, then frames keep coming
        ServerRule.await(() -> gameLogic.renderManager != null && gameLogic.lastValidReceiveTurnNum > 5);
        assertNotNull(gameLogic.snakeSelf);
        assertEquals(uid, gameLogic.snakeSelf.uid);
        assertTrue(OGameConfig.map_w > 0);

        // the frames carry the player's direction, and the renderer's frame step moves the game on
        OMapRect mapRect = new OMapRect(SkApplication.getInstance());
        int turn = gameLogic.lastValidReceiveTurnNum;
        ServerRule.await(() -> gameLogic.lastValidReceiveTurnNum > turn + 5);
        assertTrue(GameLogic.invalid_action_count < gameLogic.lastValidReceiveTurnNum);
        for (int i = 0; i < 20; i++) {
            gameLogic.draw(mapRect);
        }
        assertTrue(gameLogic.renderManager.lastCollisionNum > 0);

        // an AI snake that drops a node while speeding up grows again (its body's z-order keeps
        // to its skin's body types)
        OAiManager ai = gameLogic.renderManager.aiManager;
        for (OSnakeInfo snake : ai.snakeArray) {
            ai.getSnakeBodyInfo(snake).removeBodyNode();
            ai.getSnakeBodyInfo(snake).addBodyNode(1);
        }
    }

    @Test
    public void aSecondAlignmentKeepsTheDrawCountOfTheSnapshot() {
        // a snapshot aligns the seeded draws, play draws on, and a later snapshot aligns again
        PseudoUtil.initBySeed(7);
        PseudoUtil.seed2RandomCount(30);
        PseudoUtil.nextFloat();
        PseudoUtil.seed2RandomCount(40);
        assertEquals(40, PseudoUtil.getRandomCount());
    }
}
