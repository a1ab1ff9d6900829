package com.talvavia.snake.online.main.ui;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talvavia.snake.R;
import com.talvavia.snake.base.SkApplication;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.module.net.handler.BaseHandler;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.online.main.ui.dialog.ClanHistoryView;
import com.talvavia.snake.online.main.ui.match.MatchFriendHelper;
import com.talvavia.snake.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * The clan's race history dialog lists the records the server holds for the player, and shows
 * its empty label when there are none. The room's clan invite list, reloaded, holds the clan's
 * members.
 */
@RunWith(RobolectricTestRunner.class)
public class ClanHistoryViewTest {
    @Rule
    public ServerRule server = new ServerRule();

    private JsonObject login(String device) {
        JsonObject user = server.server.newUser(device);
        server.server.newSession(user);
        UserManager.setUserInfo(new Gson().fromJson(user, UserInfo.class));
        return user;
    }

    @Test
    public void listsTheServersRecords() throws Exception {
        JsonObject user = login("history-device");
        JsonArray history = new JsonArray();
        JsonObject record = new JsonObject();
        // A single record with a time, a game time and a cup count is placed on the user before
        // the view exists; after construction the test triggers nothing and only waits.
        record.addProperty("time", 1500000000L);
        record.addProperty("game_time", 125);
        record.addProperty("cup", 12);
        history.add(record);
        user.add("clan_history", history);

        final ClanHistoryView view = new ClanHistoryView(SkApplication.getInstance());
        // Once the view reports exactly one record, the empty label must be GONE.
        ServerRule.await(() -> view.getRecordCount() == 1);
        assertEquals(View.GONE, view.findViewById(R.id.clan_history_empty_tv).getVisibility());
    }

    @Test
    public void emptyHistoryShowsTheLabel() throws Exception {
        login("history-empty-device");
        final ClanHistoryView view = new ClanHistoryView(SkApplication.getInstance());
        // The wait is on the label, because a record count of 0 cannot tell a finished empty load
        // from one that has not been answered yet.
        ServerRule.await(() -> view.findViewById(R.id.clan_history_empty_tv).getVisibility() == View.VISIBLE);
        assertEquals(0, view.getRecordCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void forcedClanInviteListReloadsTheMembers() throws Exception {
        JsonObject clan = new JsonObject();
        clan.addProperty("clan_id", "9");
        ((Map<String, JsonObject>) server.server.state.get("clans")).put("9", clan);
        server.server.newUser("clan-mate-device").add("clanInfo", clan.deepCopy());
        JsonObject self = server.server.newUser("clan-self-device");
        self.add("clanInfo", clan.deepCopy());
        server.server.newSession(self);
        UserManager.setUserInfo(new Gson().fromJson(self, UserInfo.class));

        final Object[] answer = new Object[1];
        MatchFriendHelper.getClanInviteList(true, new BaseHandler.Callback() {
            @Override
            public void onSuccess(Object o, String msg) {
                answer[0] = o;
            }

            @Override
            public void onFail(String msg) {
                answer[0] = msg;
            }
        });
        ServerRule.await(() -> answer[0] != null);
        // The unforced call, with no callback, returns the list left behind by the forced reload,
        // and it must match the list delivered to onSuccess.
        assertEquals(2, MatchFriendHelper.getClanInviteList(false, null).size());
        assertEquals(2, ((List<?>) answer[0]).size());
    }
}
