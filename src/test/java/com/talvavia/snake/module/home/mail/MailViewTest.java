/*
 * Tests MailView and MailApi against the server from ServerRule, with a fresh visitor and an empty
 * local mail cache before each test. Mails are planted in the server's state. Personal mail goes
 * through the HomePageRoutes object under "home_pages", and server-wide mail goes into the
 * "public_mails" list, with reads tracked in "public_mail_read". Each test builds MailView on a
 * plain Activity and waits on its RecyclerView adapter for the server's reply. It then drives a
 * claim, a read and delete, or a repeated reward call, and checks the server, the logged-in user
 * and the local cache.
 */
package com.talvavia.snake.module.home.mail;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talvavia.snake.R;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.helper.config.SkinConfig;
import com.talvavia.snake.helper.pref.MailPreUtil;
import com.talvavia.snake.module.home.HomeLogin;
import com.talvavia.snake.module.login.LoginHelper;
import com.talvavia.snake.module.manager.UserSkinManager;
import com.talvavia.snake.module.net.api.MailApi;
import com.talvavia.snake.module.net.entity.MailInfo;
import com.talvavia.snake.module.net.handler.mail.MailGetRewardHandler;
import com.talvavia.snake.server.HomePageRoutes;
import com.talvavia.snake.testutil.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MailViewTest {
    @Rule
    public ServerRule server = new ServerRule();

    private UserInfo me;

    @Before
    public void login() throws Exception {
        me = HomeLogin.visitor();
        // The local cache is emptied so that a list cached by an earlier test cannot satisfy the
        // adapter waits.
        MailPreUtil.putMailList(new ArrayList<MailInfo>());
    }

    private static JsonObject coins(int coin) {
        JsonObject annex = new JsonObject();
        annex.addProperty("type", 1);
        annex.addProperty("coin", coin);
        return annex;
    }

    @Test
    public void claimingAnAttachmentPaysItsCoinsAndRemovesTheMail() throws Exception {
        HomePageRoutes routes = (HomePageRoutes) server.server.state.get("home_pages");
        JsonObject skin = new JsonObject();
        skin.addProperty("type", 3);
        skin.addProperty("skin_id", 2);
        // The skin entry is added to the attachment array of the mail that sendMail returns, so
        // one mail carries both 30 coins and skin 2.
        routes.sendMail(me.uid, "补偿", "维护补偿", coins(30), false).getAsJsonArray("attachment").add(skin);
        int coinsBefore = server.server.users.get(me.uid).get("coin").getAsInt();

        Activity activity = Robolectric.setupActivity(Activity.class);
        MailView mailView = new MailView(activity);
        RecyclerView recycler = (RecyclerView) mailView.findViewById(R.id.mail_recycler);
        @SuppressWarnings("unchecked")
        final BaseQuickAdapter<MailInfo> adapter = (BaseQuickAdapter<MailInfo>) recycler.getAdapter();
        // Nothing here asks MailView to load, so this wait on the adapter's data is what shows
        // that the server's reply arrived after construction.
        ServerRule.await(() -> adapter.getData().size() == 1);

        // rewardMail is called directly, with null and false as its other arguments, so no row tap
        // is needed.
        mailView.rewardMail(adapter.getData().get(0), null, false);
        ServerRule.await(() -> adapter.getData().isEmpty());
        // coinsBefore was read from the server before the claim, so the client's user must end
        // exactly 30 higher.
        assertEquals(coinsBefore + 30, LoginHelper.getLoginUser().coin);
        assertTrue(MailPreUtil.getMailList().isEmpty());
        // the mailed skin stays owned once the skin shop takes the server's list
        final List<Integer> owned = new ArrayList<>();
        // Ownership is checked through the skin shop's server list, not through the mail reply.
        UserSkinManager.getInstance().getServerSkin(new UserSkinManager.UserSkinCallback() {
            @Override
            public void onGetUserSkins(ArrayList<SkinConfig> userSkins) {
                for (SkinConfig config : userSkins) owned.add(config.skin_id);
            }

            @Override
            public void onFail(String msg) {
                throw new AssertionError(msg);
            }
        });
        ServerRule.await(() -> !owned.isEmpty());
        assertTrue(owned.contains(2));
    }

    @Test
    public void aReadServerWideMailDeletedAsReadStaysGoneOnReopen() throws Exception {
        JsonObject mail = new JsonObject();
        mail.addProperty("mail_id", 901);
        mail.addProperty("mail_type", 1);
        mail.addProperty("title", "公告");
        mail.addProperty("add_time", 5);
        @SuppressWarnings("unchecked")
        List<JsonObject> publicMails = (List<JsonObject>) server.server.state.get("public_mails");
        publicMails.add(mail);
        Activity activity = Robolectric.setupActivity(Activity.class);
        MailView mailView = new MailView(activity);
        // The view is set as content so that its RecyclerView is laid out; without layout
        // getChildCount stays 0 and there is no row to tap.
        activity.setContentView(mailView);
        final RecyclerView recycler = (RecyclerView) mailView.findViewById(R.id.mail_recycler);
        ServerRule.await(() -> ((BaseQuickAdapter<?>) recycler.getAdapter()).getData().size() == 1 && recycler.getChildCount() == 1);

        // the player taps the mail (read), then 删除已读, and opens the mail page again
        View row = recycler.getChildAt(0);
        // The tap point is the row's centre in the RecyclerView's coordinates: its left and top
        // plus half its width and height.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        recycler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point 10 ms apart form a tap on that row.
        recycler.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // Waiting until the server records the read for this uid ensures the mail counts as read
        // when the delete runs.
        ServerRule.await(() -> ((java.util.Map<?, ?>) server.server.state.get("public_mail_read")).containsKey(me.uid));
        mailView.findViewById(R.id.mail_delete_read).performClick();
        RecyclerView reopened = (RecyclerView) new MailView(activity).findViewById(R.id.mail_recycler);
        final BaseQuickAdapter<?> adapter = (BaseQuickAdapter<?>) reopened.getAdapter();
        final List<?> cached = adapter.getData();
        // The reopened view may show the cached list first. Waiting until the adapter holds a
        // different list object means the server's reply has replaced it, and that reply must be
        // empty.
        ServerRule.await(() -> adapter.getData() != cached);
        assertTrue(adapter.getData().isEmpty());
    }

    @Test
    public void aServerWideAttachmentIsPaidOnceAndThenRefusedAsClaimed() throws Exception {
        JsonObject mail = new JsonObject();
        mail.addProperty("mail_id", 900);
        mail.addProperty("mail_type", 1);
        mail.addProperty("title", "全服奖励");
        mail.addProperty("add_time", 1);
        JsonArray annexs = new JsonArray();
        annexs.add(coins(5));
        mail.add("attachment", annexs);
        @SuppressWarnings("unchecked")
        List<JsonObject> publicMails = (List<JsonObject>) server.server.state.get("public_mails");
        publicMails.add(mail);

        final List<Object> results = new ArrayList<>();
        MailGetRewardHandler.Callback callback = new MailGetRewardHandler.Callback() {
            @Override
            public void onSuccessful(int remainCoin, int remainInviteReward) {
                results.add(remainCoin);
            }

            @Override
            public void onFailure(String msg, int error) {
                results.add("error" + error);
            }
        };
        MailApi.getReward(1, 900, 1, callback);
        ServerRule.await(() -> results.size() == 1);
        MailApi.getReward(1, 900, 1, callback);
        ServerRule.await(() -> results.size() == 2);
        // The same call is made twice for mail 900. The first pays and reports a remaining coin
        // balance equal to the server's coin count. The second fails with error code 1.
        assertEquals(server.server.users.get(me.uid).get("coin").getAsInt(), results.get(0));
        assertEquals("error1", results.get(1));
    }
}
