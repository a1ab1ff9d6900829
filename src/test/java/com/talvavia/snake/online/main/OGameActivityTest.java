package com.talvavia.snake.online.main;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvavia.snake.R;
import com.talvavia.snake.base.SkApplication;
import com.talvavia.snake.config.Config;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.helper.config.callback.ConfigCallback;
import com.talvavia.snake.module.account.AccountManager;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.online.main.controller.GameConnect;
import com.talvavia.snake.online.main.controller.callback.GameCenter;
import com.talvavia.snake.testutil.ServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * OGameActivity in rob-coin mode: it opens on the rob-coin lobby (sites, ranks), and picking a
 * site asks the match server for a game, whose push turns the screen into the game view.
 */
@RunWith(RobolectricTestRunner.class)
public class OGameActivityTest {
    @Rule
    public ServerRule server = new ServerRule();
    private ActivityController<OGameActivity> controller;
    private Config config;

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
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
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
        ServerRule.await(() -> activity.findViewById(R.id.store_title_tx) != null);
        TextView title = (TextView) activity.findViewById(R.id.store_title_tx);
        assertEquals("欢乐币商城", title.getText().toString());
        assertTrue(title.isShown());
        // back closes the store, the lobby stays
        activity.onBackPressed();
        assertNull(activity.findViewById(R.id.store_title_tx));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void freeModeRoomThenMatch() throws Exception {
        roomThenMatch(OGameActivity.MODE_FREE, OGameActivity.MODE_FREE);
    }

    @Test
    public void teamModeRoomThenMatch() throws Exception {
        // the server plays team rooms as game mode 2
        roomThenMatch(OGameActivity.MODE_TEAM, 2);
    }

    private void roomThenMatch(int mode, int gameMode) throws Exception {
        Intent intent = new Intent(SkApplication.getInstance(), OGameActivity.class);
        intent.putExtra(OGameActivity.KEY_MODE, mode);
        controller = Robolectric.buildActivity(OGameActivity.class, intent).setup();
        final OGameActivity activity = controller.get();
        assertSame(activity, GameCenter.gameActivity);

        // the match room: the player's slot and the match button
        View room = activity.findViewById(R.id.main_match_group);
        assertNotNull(room);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.online_game_room).getVisibility());
        activity.findViewById(R.id.group_match_tv).performClick();
        ServerRule.await(() -> activity.gameView.getVisibility() == View.VISIBLE);
        assertEquals(gameMode, GameStatus.gameInfo.game_mode);
        assertEquals(View.GONE, activity.findViewById(R.id.online_game_room).getVisibility());
    }
}
