package com.talvavia.snake.activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.JsonObject;
import com.talvavia.snake.R;
import com.talvavia.snake.helper.app.SessionState;
import com.talvavia.snake.helper.pref.PrefManager;
import com.talvavia.snake.model.manager.chat.store.ChatStateStore;
import com.talvavia.snake.module.chat.ui.ChatView;
import com.talvavia.snake.module.clan.ClanJoinView;
import com.talvavia.snake.module.friend.VisitorLimitView;
import com.talvavia.snake.module.gift.playGift.playDefault.GiftPlayDefaultView;
import com.talvavia.snake.module.home.activityplanning.ActivityPlanningView;
import com.talvavia.snake.module.home.consume.box.BoxView;
import com.talvavia.snake.module.home.feature.HomeFeatureView;
import com.talvavia.snake.module.home.friend.FriendActionListener;
import com.talvavia.snake.module.home.friend.FriendSelectView;
import com.talvavia.snake.module.home.mail.MailView;
import com.talvavia.snake.module.home.rank.rankAll.RankView;
import com.talvavia.snake.module.home.skin.SkinView;
import com.talvavia.snake.module.home.social.SocialView;
import com.talvavia.snake.module.home.user.UserInfoView;
import com.talvavia.snake.module.main.HomeContainerView;
import com.talvavia.snake.module.main.HomeView;
import com.talvavia.snake.module.main.action.dispatch.ActionSender;
import com.talvavia.snake.module.main.beta.BetaManager;
import com.talvavia.snake.module.main.loader.ActivityTimeLoader;
import com.talvavia.snake.module.main.ui.HomeCenterBtView;
import com.talvavia.snake.module.manager.NoticeManager;
import com.talvavia.snake.module.reward.dialog.RewardPackDialog;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.online.main.OGameActivity;
import com.talvavia.snake.online.main.ui.dialog.InviteDialogView;
import com.talvavia.snake.online.main.ui.robcoin.BuyHappyCoinDialog;
import com.talvavia.snake.online.model.invite.GameInvite;
import com.talvavia.snake.testutil.ServerRule;
import com.talvavia.snake.testutil.StartDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen, reached behind the start check with a visitor of the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w731dp-h411dp-land")
public class HomeActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void tearDown() {
        StartDriver.finish();
    }

    private HomeActivity home;
    private View homeView;
    private HomeContainerView pages;

    @Before
    public void setUp() throws Exception {
        UserManager.setToken("");
        // a server-wide mail, not yet read: the mail button's red dot
        JsonObject mail = new JsonObject();
        mail.addProperty("mail_id", 1);
        mail.addProperty("mail_type", 1);
        mail.addProperty("title", "欢迎");
        mail.addProperty("content", "欢迎来到贪吃蛇");
        mail.addProperty("add_time", System.currentTimeMillis() / 1000);
        @SuppressWarnings("unchecked")
        List<JsonObject> mails = (List<JsonObject>) server.server.state.get("public_mails");
        mails.add(mail);
        home = StartDriver.enterBehindCheck(StartDriver.launch(4000));
        homeView = home.findViewById(R.id.activity_home_main_view);
        pages = (HomeContainerView) home.findViewById(R.id.main_jump_container);
    }

    private View top() {
        return pages.getChildAt(pages.getChildCount() - 1);
    }

    private static boolean contains(View v, Class<?> type) {
        if (type.isInstance(v)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (contains(((ViewGroup) v).getChildAt(i), type)) return true;
            }
        }
        return false;
    }

    /** Clicks and answers whether a dialog holding a view of that type is now showing. */
    private boolean opensDialog(View button, Class<?> type) throws Exception {
        ShadowDialog.reset();
        button.performClick();
        StartDriver.idle(600);
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean shown = dialog != null && dialog.isShowing() && contains(dialog.getWindow().getDecorView(), type);
        if (dialog != null) dialog.dismiss();
        return shown;
    }

    /** Clicks and answers the class of the page it pushed; back closes it again. */
    private Class<?> opensPage(View button) throws Exception {
        button.performClick();
        StartDriver.idle(600);
        Class<?> page = pages.getChildCount() == 0 ? null : top().getClass();
        home.onBackPressed();
        StartDriver.idle(600);
        assertEquals(0, pages.getChildCount());
        assertEquals(View.VISIBLE, homeView.getVisibility());
        return page;
    }

    @Test
    public void homeShowsThePlayersInfoFromTheStandIn() throws Exception {
        String uid = UserManager.getUid();
        assertEquals(server.server.users.get(uid).get("nickname").getAsString(),
                ((TextView) homeView.findViewById(R.id.home_nickname_tx)).getText().toString());
        assertEquals(server.server.users.get(uid).get("coin").getAsString(),
                ((TextView) homeView.findViewById(R.id.gold_count_tx)).getText().toString());
        // the stand-in offers the first-charge pack to a player who never paid
        ServerRule.await(() -> homeView.findViewById(R.id.first_charge_lay).getVisibility() == View.VISIBLE);
        // the unread mail, the rank strip (the player alone), the chest bubble, the ping to the
        // stand-in's address
        ServerRule.await(() -> homeView.findViewById(R.id.home_mail_indicator).getVisibility() == View.VISIBLE);
        ListView rankStrip = (ListView) homeView.findViewById(R.id.rank_head_lv);
        assertEquals(1, rankStrip.getAdapter().getCount());
        assertEquals(View.VISIBLE, homeView.findViewById(R.id.home_box_pop_view).getVisibility());
        for (int i = 0; i < 40 && !((TextView) homeView.findViewById(R.id.net_quality_num)).getText().toString().endsWith("ms"); i++) {
            StartDriver.idle(500);
        }
        assertTrue(((TextView) homeView.findViewById(R.id.net_quality_num)).getText().toString().endsWith("ms"));
        // the ping quality: the tip opens and closes from its icon
        View icon = homeView.findViewById(R.id.home_net_quality_icon);
        icon.performClick();
        assertEquals(View.VISIBLE, homeView.findViewById(R.id.home_net_quality_tip).getVisibility());
        StartDriver.idle(600);
        icon.performClick();
        assertEquals(View.GONE, homeView.findViewById(R.id.home_net_quality_tip).getVisibility());
    }

    @Test
    public void onResumeRefreshesTheCoinsAndOnPauseStopsTheAnimations() throws Exception {
        Field season = HomeCenterBtView.class.getDeclaredField("seasonAnimator");
        season.setAccessible(true);
        HomeCenterBtView center = (HomeCenterBtView) homeView.findViewById(R.id.home_content_view);
        assertNotNull(season.get(center));
        UserManager.getUserInfo().coin = 777;
        home.onPause();
        assertNull(season.get(center));
        home.onResume();
        StartDriver.idle(100);
        assertEquals("777", ((TextView) homeView.findViewById(R.id.gold_count_tx)).getText().toString());
        assertNotNull(season.get(center));
    }

    @Test
    public void theHomeButtonsOpenTheirPages() throws Exception {
        assertEquals(HomeFeatureView.class, opensPage(homeView.findViewById(R.id.home_rule_bt)));
        assertEquals(SkinView.class, opensPage(homeView.findViewById(R.id.home_skin_bt)));
        assertEquals(BoxView.class, opensPage(homeView.findViewById(R.id.home_box_bt)));
        assertEquals(MailView.class, opensPage(homeView.findViewById(R.id.home_mail_bt)));
        assertEquals(RankView.class, opensPage(homeView.findViewById(R.id.home_rank_head_view)));
        assertEquals(UserInfoView.class, opensPage(homeView.findViewById(R.id.home_head_icon)));
    }

    @Test
    public void theHomeButtonsOpenTheirDialogs() throws Exception {
        assertTrue(opensDialog(homeView.findViewById(R.id.first_charge_lay), RewardPackDialog.class));
        assertTrue(opensDialog(homeView.findViewById(R.id.relay_buy_happy_coin), BuyHappyCoinDialog.class));
        // a visitor is asked to log in instead of the friends, clan and charm pages
        assertTrue(opensDialog(homeView.findViewById(R.id.home_friend_bt), FriendSelectView.class));
        assertTrue(opensDialog(homeView.findViewById(R.id.home_clan_bt), FriendSelectView.class));
        assertTrue(opensDialog(homeView.findViewById(R.id.home_charm_bt), FriendSelectView.class));
        assertTrue(opensDialog(homeView.findViewById(R.id.home_freedom_ic), FriendSelectView.class));
        assertTrue(opensDialog(homeView.findViewById(R.id.home_robcoin_unlock), FriendSelectView.class));
        assertTrue(opensDialog(homeView.findViewById(R.id.home_close_lay), FriendSelectView.class));
        for (int id : new int[]{R.id.home_setting_bt, R.id.home_event_bt, R.id.home_sign_in, R.id.home_share_bt_lay, R.id.gold_lay, R.id.apple_lay}) {
            ShadowDialog.reset();
            homeView.findViewById(id).performClick();
            StartDriver.idle(600);
            assertNotNull(ShadowDialog.getLatestDialog());
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    @Test
    public void theEndlessAndLimitedButtonsStartTheGame() throws Exception {
        homeView.findViewById(R.id.home_endless_ic).performClick();
        assertEquals(GameActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        StartDriver.idle(600);
        homeView.findViewById(R.id.home_limit_ic).performClick();
        assertEquals(GameActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aClanPlayerWithoutAClanGetsTheClansToJoin() throws Exception {
        UserManager.getUserInfo().login_type = 2;
        assertEquals(ClanJoinView.class, opensPage(homeView.findViewById(R.id.home_clan_bt)));
    }

    @Test
    public void backClosesTheTopPageBeforeTheScreen() throws Exception {
        homeView.findViewById(R.id.home_rule_bt).performClick();
        StartDriver.idle(600);
        home.onBackPressed();
        StartDriver.idle(600);
        assertFalse(home.isFinishing());
        assertEquals(0, pages.getChildCount());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void theVisitorLimitDialogShowsOnceAndResetsTodaysCount() throws Exception {
        SessionState.visitorLimitReached = true;
        PrefManager.getInstance().putInt("visitor_today_play_num", 5);
        ShadowDialog.reset();
        home.onPause();
        home.onResume();
        StartDriver.idle(300);
        assertTrue(contains(ShadowDialog.getLatestDialog().getWindow().getDecorView(), VisitorLimitView.class));
        assertFalse(SessionState.visitorLimitReached);
        assertEquals(0, PrefManager.getInstance().getInt("visitor_today_play_num", -1));
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), PrefManager.getInstance().getInt("visitor_play_date", -1));
    }

    @Test
    public void aFriendsGameInviteShowsTheInviteDialogOncePerFriend() throws Exception {
        ShadowDialog.reset();
        home.showDialog(new GameInvite("10001", 7, 5));
        home.showDialog(new GameInvite("10001", 7, 5));
        StartDriver.idle(100);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(contains(ShadowDialog.getLatestDialog().getWindow().getDecorView(), InviteDialogView.class));
    }

    @Test
    public void aLoggedInPlayersButtonsOpenTheirPagesAndTheOnlineModes() throws Exception {
        JsonObject user = server.server.users.get(UserManager.getUid());
        user.addProperty("login_type", 2);
        UserManager.getUserInfo().login_type = 2;
        ((HomeView) homeView).refreshChat();
        assertEquals(FriendActionListener.class, opensPage(homeView.findViewById(R.id.home_friend_bt)));
        assertEquals(SocialView.class, opensPage(homeView.findViewById(R.id.home_charm_bt)));
        assertEquals(ChatView.class, opensPage(homeView.findViewById(R.id.home_chat_lay)));

        // the team mode is in test: without access it says so, with it the online game opens
        homeView.findViewById(R.id.home_rank_ic).performClick();
        StartDriver.idle(600);
        assertEquals("功能正在内测，稍后开放", ShadowToast.getTextOfLatestToast());
        JsonObject beta = new JsonObject();
        for (String k : new String[]{"verified", "team", "freedom", "robcoin", "robcoin_open"}) {
            beta.addProperty(k, k.equals("verified") || k.equals("team"));
        }
        user.add("beta", beta);
        BetaManager.getInstance().check();
        ServerRule.await(() -> BetaManager.getInstance().isTeamBetaUser());
        homeView.findViewById(R.id.home_rank_ic).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(OGameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.getIntExtra("mode", 0));
    }

    /** The player as a QQ player, on the page of another player (returned) loaded from the stand-in. */
    private String onAnotherPlayersPage() throws Exception {
        server.server.users.get(UserManager.getUid()).addProperty("login_type", 2);
        UserManager.getUserInfo().login_type = 2;
        String other = server.server.newUser("device-2").get("uid").getAsString();
        ActionSender.showUserInfo(3, other);
        StartDriver.idle(600);
        TextView name = (TextView) top().findViewById(R.id.user_name_tx);
        ServerRule.await(() -> ("游客" + other).equals(name.getText().toString()));
        return other;
    }

    @Test
    public void theChatButtonOfAPlayersPageOpensTheirConversation() throws Exception {
        String other = onAnotherPlayersPage();
        top().findViewById(R.id.chat_with).performClick();
        StartDriver.idle(600);
        ChatView chat = (ChatView) top();
        assertEquals(2, chat.getCurrentItem());
        assertEquals(other, ChatStateStore.getInstance().getChatUid());
        ListView conversations = (ListView) chat.findViewById(R.id.chat_friend_conversation_lv);
        View row = conversations.getAdapter().getView(0, null, conversations);
        assertEquals("游客" + other, ((TextView) row.findViewById(R.id.conversation_name_tx)).getText().toString());
        assertEquals(View.VISIBLE, ((ViewGroup) chat.findViewById(R.id.chat_friend_channel_lay)).getChildAt(0).getVisibility());
    }

    @Test
    public void aGiftTakesCoinsGivesCharmPlaysAndIsSentAgainFromTheContinuousButton() throws Exception {
        String other = onAnotherPlayersPage();
        JsonObject me = server.server.users.get(UserManager.getUid());
        @SuppressWarnings("unchecked")
        java.util.Map<String, Long> charm = (java.util.Map<String, Long>) server.server.state.get("charm_today");
        PrefManager.getInstance().putBoolean("first_gift_dialog", true);
        top().findViewById(R.id.send_gift).performClick();
        StartDriver.idle(600);
        View panel = top();
        panel.findViewById(R.id.send_gift_bt).performClick();
        // a rose (10 coins, 1 charm), and once more from the continuous button that comes up
        View again = home.findViewById(R.id.gift_btn);
        assertEquals(View.VISIBLE, again.getVisibility());
        again.performClick();
        ServerRule.await(() -> "赠送成功".equals(ShadowToast.getTextOfLatestToast())
                && "2".equals(((TextView) home.findViewById(R.id.gift_number)).getText().toString()));
        assertEquals(80, me.get("coin").getAsInt());
        assertEquals(2L, (long) charm.get(other));
        // the default animation: the image is put up and taken down at the end of its flight
        ViewGroup plays = (ViewGroup) home.findViewById(R.id.gift_play_view);
        assertTrue(plays.getChildAt(0) instanceof GiftPlayDefaultView);
        ImageView flown = (ImageView) plays.getChildAt(0).findViewById(R.id.default_img);
        ServerRule.await(() -> flown.getDrawable() != null && flown.getVisibility() == View.GONE);

        // ten roses cost 100: refused with 80 coins; with enough they play in the lottie animation
        panel.findViewById(R.id.send_gift_count_tx).performClick();
        panel.findViewById(R.id.send_gift_bt).performClick();
        ServerRule.await(() -> "金币不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(80, me.get("coin").getAsInt());
        me.addProperty("coin", 500);
        panel.findViewById(R.id.send_gift_bt).performClick();
        ServerRule.await(() -> me.get("coin").getAsInt() == 400);
        assertEquals(12L, (long) charm.get(other));
        ServerRule.await(() -> plays.getChildCount() == 2);
        LottieAnimationView lottie = (LottieAnimationView) plays.getChildAt(1).findViewById(R.id.lottie_animation_view);
        ServerRule.await(() -> lottie.getComposition() != null && !lottie.isAnimating() && lottie.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void anActivityNoticeShowsOnceAndItsCoinsAreClaimed() throws Exception {
        JsonObject notice = new JsonObject();
        notice.addProperty("activity_id", 31);
        notice.addProperty("type", 2);
        notice.addProperty("title", "周末登录送金币");
        notice.addProperty("btn_text", "领取");
        notice.addProperty("coin", 50);
        server.server.state.put("activity_notice", notice);
        NoticeManager.getInstance().clearCacheTime();
        int coins = UserManager.getGoldCount();

        ShadowDialog.reset();
        ActivityTimeLoader.load();
        ServerRule.await(() -> ShadowDialog.getLatestDialog() != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(contains(dialog, ActivityPlanningView.class));
        dialog.findViewById(R.id.home_activity_planning_action_bt).performClick();
        ServerRule.await(() -> UserManager.getGoldCount() == coins + 50);

        ShadowDialog.reset();
        NoticeManager.getInstance().clearCacheTime();
        ActivityTimeLoader.load();
        StartDriver.idle(1000);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
