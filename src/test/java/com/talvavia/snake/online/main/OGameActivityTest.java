package com.talvavia.snake.online.main;

import android.app.Dialog;
import android.content.Intent;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessage;
import com.talvavia.snake.R;
import com.talvavia.snake.base.SkApplication;
import com.talvavia.snake.config.Config;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.helper.config.callback.ConfigCallback;
import com.talvavia.snake.helper.other.VoiceUtil;
import com.talvavia.snake.module.account.AccountManager;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.online.eventbus.ActionInfo;
import com.talvavia.snake.online.main.controller.BinaryUtil;
import com.talvavia.snake.online.main.controller.GameConnect;
import com.talvavia.snake.online.main.controller.GameLogic;
import com.talvavia.snake.online.main.controller.OGameConfig;
import com.talvavia.snake.online.main.controller.RenderManager;
import com.talvavia.snake.online.main.controller.callback.GameCenter;
import com.talvavia.snake.online.main.controller.callback.TransmitCallback;
import com.talvavia.snake.online.main.controller.callback.TransmitManager;
import com.talvavia.snake.online.main.game.OSnakeInfo;
import com.talvavia.snake.online.main.manager.OnlineFriendManager;
import com.talvavia.snake.online.net.tcp.base.ProtoPacker;
import com.talvavia.snake.online.net.tcp.packet.GamePackets;
import com.talvavia.snake.server.MatchServer;
import com.talvavia.snake.testutil.ServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * OGameActivity in rob-coin mode: it opens on the rob-coin lobby (sites, ranks), and picking a
 * site asks the match server for a game, whose push turns the screen into the game view. In the
 * free and team rooms the game is played: the GL surface that Robolectric's host lacks is given
 * to the view's renderer, which then draws a frame every 16 ms as a device's GL thread would. A
 * friend on a raw match and relay connection plays the free game against the player.
 */
@RunWith(RobolectricTestRunner.class)
public class OGameActivityTest {
    @Rule
    public ServerRule server = new ServerRule();
    private ActivityController<OGameActivity> controller;
    private Config config;
    private Thread frameClock;
    // the friend 乙's match and relay connections
    private Socket friend;
    private Socket relay;
    // the player's seat's direction in the last relay frame the game got (511: no input)
    private volatile int selfDirection = -1;
    private final TransmitCallback frames = new TransmitCallback() {
        @Override
        public void onGLPushAction(ActionInfo info) {
            selfDirection = info.actionArray[GameStatus.gameInfo.getSelfNum() - 1];
        }
    };

    @Before
    public void setUp() throws Exception {
        JsonObject user = server.server.newUser("activity-device");
        user.addProperty("happycoin", "100");
        server.server.newSession(user);
        UserManager.setUserInfo(new Gson().fromJson(user, UserInfo.class));
        UserManager.markRobCoinGuideShown();
        AccountManager.getInstance().requestConfig(new ConfigCallback() {
            @Override
            public void onSuccess(String type, Config c) {
                config = c;
            }

            @Override
            public void onFail(String errorMsg) {
            }

            @Override
            public void onError(int failType, int errorCode) {
            }
        });
        ServerRule.await(() -> config != null);
        GameConnect.getInstance().initUserInfo(SkApplication.getInstance(), UserManager.getUid(), UserManager.getSid());
        GameConnect.getInstance().resetMatchThread("127.0.0.1", server.server.matchPort);
        TransmitManager.getInstance().registerCallback(frames);
    }

    @After
    public void tearDown() throws Exception {
        TransmitManager.getInstance().unRegisterCallback(frames);
        if (frameClock != null) {
            frameClock.interrupt();
            frameClock.join();
        }
        if (controller != null) controller.pause().stop().destroy();
        if (friend != null) friend.close();
        if (relay != null) relay.close();
        OnlineGameState.setGroup(-1, "", new java.util.ArrayList<String>());
        GameConnect.getInstance().disconnect();
        GameStatus.reset();
    }

    @Test
    public void robCoinLobbyThenMatch() throws Exception {
        Intent intent = new Intent(SkApplication.getInstance(), OGameActivity.class);
        intent.putExtra(OGameActivity.KEY_MODE, OGameActivity.MODE_ROB_COIN);
        controller = Robolectric.buildActivity(OGameActivity.class, intent).setup();
        final OGameActivity activity = controller.get();
        assertSame(activity, GameCenter.gameActivity);

        View site = activity.findViewById(R.id.frame_new_site);
        assertNotNull(site);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.online_game_room).getVisibility());
        // the ranks and the player's happy coins come from the server
        android.widget.ListView ranks = (android.widget.ListView) activity.findViewById(R.id.lv_rank);
        ServerRule.await(() -> ranks.getAdapter() != null);
        activity.findViewById(R.id.tv_wealth_rank).performClick();
        assertEquals(1, ranks.getAdapter().getCount());

        site.performClick();
        ServerRule.await(() -> activity.gameView.getVisibility() == View.VISIBLE);
        assertEquals(OGameActivity.MODE_ROB_COIN, GameStatus.gameInfo.game_mode);
        assertEquals(View.GONE, activity.findViewById(R.id.online_game_room).getVisibility());
    }

    @Test
    public void robCoinStoreShowsOverTheLobby() throws Exception {
        Intent intent = new Intent(SkApplication.getInstance(), OGameActivity.class);
        intent.putExtra(OGameActivity.KEY_MODE, OGameActivity.MODE_ROB_COIN);
        controller = Robolectric.buildActivity(OGameActivity.class, intent).setup();
        OGameActivity activity = controller.get();
        activity.findViewById(R.id.robcoin_store).performClick();
        ServerRule.await(() -> activity.findViewById(R.id.article_cell_name_tx) != null);
        TextView title = (TextView) activity.findViewById(R.id.store_title_tx);
        assertEquals("欢乐币商城", title.getText().toString());
        assertTrue(title.isShown());
        assertEquals("蓝莓", ((TextView) activity.findViewById(R.id.article_cell_name_tx)).getText().toString());
        // back closes the store, the lobby stays
        activity.onBackPressed();
        assertNull(activity.findViewById(R.id.store_title_tx));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void freeModeRoomThenMatch() throws Exception {
        OGameActivity activity = roomThenMatch(OGameActivity.MODE_FREE, OGameActivity.MODE_FREE);
        // the player steers up: the relay's frames carry it, and the game's clock counts down
        steer(activity, 90);
        ServerRule.await(() -> selfDirection == 90);
        TextView time = (TextView) activity.findViewById(R.id.online_game_time_tv);
        ServerRule.await(() -> time.getText().length() > 0);
        // turns without a kill between players show no kill banner
        assertEquals(View.GONE, activity.findViewById(R.id.online_game_kill_tv).getVisibility());
    }

    @Test
    public void freeModeDieAndRevive() throws Exception {
        OGameActivity activity = roomThenMatch(OGameActivity.MODE_FREE, OGameActivity.MODE_FREE);
        Dialog dialog = dieAtTheBorder(activity);

        // 复活: the snake comes back and the view follows it again
        dialog.findViewById(R.id.death_re_live_tv).performClick();
        awaitSnakeMoving();
        assertFalse(dialog.isShowing());
        assertEquals(GameStatus.USER_STATE_NORMAL, GameStatus.user_state);
    }

    @Test
    public void freeModeKilledByAPlayerThenRetreat() throws Exception {
        JsonObject other = server.server.newUser("activity-friend");
        other.addProperty("nickname", "乙");
        String friendSid = server.server.newSession(other);
        String friendUid = other.get("uid").getAsString();
        friend = new Socket("127.0.0.1", server.server.matchPort);
        send(friend, GamePackets.rq_bindMatch.newBuilder().setUid(friendUid).setSid(friendSid).build());
        // the player's free room invites 乙, who joins; the match starts the game of both
        OGameActivity activity = roomThenMatch(OGameActivity.MODE_FREE, OGameActivity.MODE_FREE, () -> {
            ServerRule.await(() -> GameConnect.getInstance().isMatchConnected());
            OnlineFriendManager.getInstance();
            GameStatus.groupInfo.invitingUids.add(friendUid);
            GameConnect.getInstance().ms_createGroup(OGameActivity.MODE_FREE);
            ServerRule.await(() -> OnlineGameState.isInGroup());
            GamePackets.pu_inviteFriend invite = read(friend, GamePackets.pu_inviteFriend.class);
            send(friend, GamePackets.rq_handleInvite.newBuilder().setGroupId(invite.getGroupId())
                    .setInviteUid(invite.getInviteUid()).setHandleType(1).build());
            ServerRule.await(() -> OnlineGameState.TeamGroup.getMemberIds().size() == 2);
            return null;
        });
        GamePackets.matchInfo match = read(friend, GamePackets.pu_match.class).getMatchInfo();
        relay = new Socket(match.getHost(), match.getTcpPort());
        send(relay, GamePackets.rq_bindRelay.newBuilder().setUid(friendUid).setRid(match.getRid())
                .setRelaySign(match.getRelaySign()).build());
        GamePackets.rs_bindRelay seat = read(relay, GamePackets.rs_bindRelay.class);

        // the player heads for the middle, away from the border, and 乙 chases the player's head
        // until one kills the other (an AI's kill: the player, or 乙 as its client would, revives)
        GameLogic game = ReflectionHelpers.getField(activity, "gameLogic");
        TextView banner = (TextView) activity.findViewById(R.id.online_game_kill_tv);
        final boolean[] rivalReviving = new boolean[1];
        try (DatagramSocket udp = new DatagramSocket()) {
            await(() -> {
                OSnakeInfo self = game.snakeSelf;
                OSnakeInfo rival = null;
                OSnakeInfo[] snakes = game.snakeManager == null ? null : game.snakeManager.snakeArray;
                for (int i = 0; snakes != null && i < snakes.length; i++) {
                    if (snakes[i] != null && friendUid.equals(snakes[i].uid)) rival = snakes[i];
                }
                if (banner.getVisibility() == View.VISIBLE) return true;
                if (reliveDialog() != null) reliveDialog().findViewById(R.id.death_re_live_tv).performClick();
                boolean rivalDead = rival != null && !rival.isAlive;
                if (rivalDead && !rivalReviving[0]) {
                    send(relay, GamePackets.rq_command.newBuilder().setCommand(4).setRevivalLength(OGameConfig.len_default).build());
                }
                rivalReviving[0] = rivalDead;
                if (self != null && rival != null) {
                    steer(activity, (int) Math.round(Math.toDegrees(Math.atan2(-self.headY, -self.headX)) + 360) % 360);
                    byte[] action = BinaryUtil.getRqActionBytes(1, seat.getPlayerUid(), seat.getPlayerSid(), degree(rival, self), false).clone();
                    byte[] rq = ProtoPacker.packUdp(GamePackets.rq_action.newBuilder().setAction(ByteString.copyFrom(action)).build());
                    udp.send(new DatagramPacket(rq, rq.length, InetAddress.getByName(match.getHost()), match.getUdpPort()));
                }
                return false;
            }, 90);
        }
        String self = UserManager.getUserInfo().nickname;
        String text = banner.getText().toString();
        assertTrue(text, text.equals("乙 击杀了 " + self) || text.equals(self + " 击杀了 乙"));
        SoundPool voices = ReflectionHelpers.getField(VoiceUtil.getInstance(), "soundPool");
        ServerRule.await(() -> shadowOf(voices).wasResourcePlayed(R.raw.cv_firstblood_01));

        // dead (or at the border), the player retreats: out of the game as its other exits leave it
        Dialog dialog = reliveDialog() != null ? reliveDialog() : dieAtTheBorder(activity);
        dialog.findViewById(R.id.death_back_iv).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        assertFalse(GameStatus.isGaming());
    }

    @Test
    public void teamModeRoomThenMatch() throws Exception {
        // a one-minute game; the server plays team rooms as game mode 2
        ((MatchServer) server.server.state.get("online_match")).timeLimit = 1;
        OGameActivity activity = roomThenMatch(OGameActivity.MODE_TEAM, 2);
        // the player revives whenever killed, and the team result shows at the game's end
        await(() -> {
            if (reliveDialog() != null) reliveDialog().findViewById(R.id.death_re_live_tv).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.team_over_view) != null;
        }, 80);
        // 炫耀一下 shares the team's place and the player's length to WeChat
        ShadowDialog.getLatestDialog().findViewById(R.id.over_show_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_panel_wechat).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", share.getPackage());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.matches(".* 第[12]名 长度 \\d+ http.*"));
    }

    private OGameActivity roomThenMatch(int mode, int gameMode) throws Exception {
        return roomThenMatch(mode, gameMode, () -> null);
    }

    private OGameActivity roomThenMatch(int mode, int gameMode, Callable<Void> beforeMatch) throws Exception {
        Intent intent = new Intent(SkApplication.getInstance(), OGameActivity.class);
        intent.putExtra(OGameActivity.KEY_MODE, mode);
        controller = Robolectric.buildActivity(OGameActivity.class, intent).setup();
        final OGameActivity activity = controller.get();
        assertSame(activity, GameCenter.gameActivity);

        // the match room: the player's slot and the match button
        View room = activity.findViewById(R.id.main_match_group);
        assertNotNull(room);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.online_game_room).getVisibility());
        playFrames(activity);
        beforeMatch.call();
        activity.findViewById(R.id.group_match_tv).performClick();
        ServerRule.await(() -> activity.gameView.getVisibility() == View.VISIBLE);
        assertEquals(gameMode, GameStatus.gameInfo.game_mode);
        assertEquals(View.GONE, activity.findViewById(R.id.online_game_room).getVisibility());
        return activity;
    }

    /**
     * The GL surface a device would give the game view: its renderer gets the surface's size,
     * then a frame on the GL thread about every 16 ms until the test ends.
     */
    private void playFrames(OGameActivity activity) throws Exception {
        final OSnakeSurfaceView view = activity.gameView.surfaceView;
        Field field = GLSurfaceView.class.getDeclaredField("mRenderer");
        field.setAccessible(true);
        final GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) field.get(view);
        view.queueEvent(() -> renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight()));
        frameClock = new Thread(() -> {
            try {
                while (true) {
                    CountDownLatch drawn = new CountDownLatch(1);
                    view.queueEvent(() -> {
                        renderer.onDrawFrame(null);
                        drawn.countDown();
                    });
                    drawn.await();
                    Thread.sleep(16);
                }
            } catch (InterruptedException e) {
                // the test is over
            }
        });
        frameClock.start();
    }

    /** A touch on the game view from its centre towards degree (0 right, 90 up). */
    private static void steer(OGameActivity activity, int degree) {
        View view = activity.gameView.surfaceView;
        float r = Math.min(view.getWidth(), view.getHeight()) / 2f;
        float x = view.getWidth() / 2f + r * (float) Math.cos(Math.toRadians(degree));
        float y = view.getHeight() / 2f - r * (float) Math.sin(Math.toRadians(degree));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    /** The player heads for the nearest border (the view follows the head) and dies there. */
    private static Dialog dieAtTheBorder(OGameActivity activity) throws Exception {
        awaitSnakeMoving();
        float x = RenderManager.cx;
        float y = RenderManager.cy;
        steer(activity, Math.abs(x) > Math.abs(y) ? (x > 0 ? 0 : 180) : (y > 0 ? 90 : 270));
        await(() -> reliveDialog() != null, 20);
        return reliveDialog();
    }

    /** The direction (0 right, 90 up) from one snake's head to the other's. */
    private static int degree(OSnakeInfo from, OSnakeInfo to) {
        return (int) Math.round(Math.toDegrees(Math.atan2(to.headY - from.headY, to.headX - from.headX)) + 360) % 360;
    }

    private static void send(Socket socket, GeneratedMessage msg) throws IOException {
        socket.getOutputStream().write(ProtoPacker.packTcp(msg));
        socket.getOutputStream().flush();
    }

    /** The connection's next message of that kind (the others are skipped). */
    private static <T> T read(Socket socket, Class<T> type) throws IOException {
        socket.setSoTimeout(10000);
        DataInputStream in = new DataInputStream(socket.getInputStream());
        while (true) {
            byte[] head = new byte[4];
            in.readFully(head);
            byte[] body = new byte[ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getInt()];
            in.readFully(body);
            GeneratedMessage msg = ProtoPacker.unpackGame(body);
            if (type.isInstance(msg)) return type.cast(msg);
        }
    }

    /** Waits until the view follows a moving snake of the player's (the camera is on its head). */
    private static void awaitSnakeMoving() throws Exception {
        final float[] last = {RenderManager.cx, RenderManager.cy};
        ServerRule.await(() -> last[0] != RenderManager.cx || last[1] != RenderManager.cy);
    }

    /** The relive dialog (复活), when it shows. */
    private static Dialog reliveDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean shown = dialog != null && dialog.isShowing() && dialog.findViewById(R.id.death_re_live_tv) != null;
        return shown ? dialog : null;
    }

    /** ServerRule.await for the game's longer waits. */
    private static void await(Callable<Boolean> cond, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            try {
                ServerRule.await(cond);
                return;
            } catch (AssertionError e) {
                if (System.currentTimeMillis() > end) throw e;
            }
        }
    }
}
