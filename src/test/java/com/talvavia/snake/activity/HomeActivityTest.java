/*
 * Drives the home screen through its buttons, pages and dialogs under Robolectric, against a test
 * server whose user records and state maps each test edits directly. setUp seeds an unread mail,
 * launches the start screen and enters the home screen past the start check. Each test then clicks
 * views and lets the main looper run with StartDriver.idle, or polls with ServerRule.await until
 * the expected text or state appears. Pages pushed onto the HomeContainerView are read from its
 * last child, dialogs through ShadowDialog, and started activities through the activity's shadow.
 * Results are checked on both sides: the texts on screen and the values in the server's records.
 */
package com.talvavia.snake.activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvavia.snake.R;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.helper.config.SkinConfig;
import com.talvavia.snake.helper.app.SessionState;
import com.talvavia.snake.helper.pref.PrefManager;
import com.talvavia.snake.model.manager.chat.store.ChatStateStore;
import com.talvavia.snake.module.chat.ui.ChatView;
import com.talvavia.snake.module.clan.ClanInfoView;
import com.talvavia.snake.module.clan.ClanJoinView;
import com.talvavia.snake.module.friend.VisitorLimitView;
import com.talvavia.snake.module.gift.playGift.playDefault.GiftPlayDefaultView;
import com.talvavia.snake.module.home.activityplanning.ActivityPlanningView;
import com.talvavia.snake.module.home.consume.article.ArticleStoreView;
import com.talvavia.snake.module.home.consume.article.BackpackView;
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
import com.talvavia.snake.server.HomePageRoutes;
import com.talvavia.snake.server.ServerConfig;
import com.talvavia.snake.testutil.ServerRule;
import com.talvavia.snake.testutil.StartDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
    /**
     * The test server is reached as server.server. Tests write its users and state maps in place
     * before clicking, and the app's later requests read those edits, for example a coin balance
     * raised so that a purchase goes through.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Runs after every test, mirroring the finally block of the start command, so that no activity
     * launched by StartDriver survives into the next test.
     */
    @After
    public void tearDown() {
        // Runs even when a test fails partway, so a page or dialog left open cannot leak into the
        // next test.
        StartDriver.finish();
    }

    /**
     * The activity reached behind the start check. Tests call its lifecycle methods and
     * onBackPressed directly, and use it as the root of views that lie outside homeView, such as
     * the gift play area.
     */
    private HomeActivity home;
    /**
     * The home screen's main view. Most buttons are looked up under it, and opensPage checks that
     * it is visible again once a page is closed.
     */
    private View homeView;
    /**
     * The container that pushed pages stack into. Its child count is the page depth, where 0 means
     * the bare home screen, and its last child is the page on top.
     */
    private HomeContainerView pages;

    /**
     * The mail is added before the launch, so the first load of the home screen already finds it
     * unread.
     */
    @Before
    public void setUp() throws Exception {
        UserManager.setToken("");
        // a server-wide mail, not yet read: the mail button's red dot
        JsonObject mail = new JsonObject();
        mail.addProperty("mail_id", 1);
        mail.addProperty("mail_type", 1);
        mail.addProperty("title", "欢迎");
        mail.addProperty("content", "欢迎来到贪吃蛇");
        // Seconds since the epoch, matching the server's field; for example 5000 ms becomes 5.
        mail.addProperty("add_time", System.currentTimeMillis() / 1000);
        @SuppressWarnings("unchecked")
        List<JsonObject> mails = (List<JsonObject>) server.server.state.get("public_mails");
        mails.add(mail);
        // Waits up to 4000 ms at the start screen, then moves past the start check. The home
        // screen is then showing with no page pushed.
        home = StartDriver.enterBehindCheck(StartDriver.launch(4000));
        // Both lookups run after enterBehindCheck, because the views exist only once the home
        // screen is up.
        homeView = home.findViewById(R.id.activity_home_main_view);
        pages = (HomeContainerView) home.findViewById(R.id.main_jump_container);
    }

    /**
     * When no page is pushed, getChildAt(-1) returns null. Callers either expect a page to be open
     * or, as opensPage does, check the child count first.
     */
    private View top() {
        return pages.getChildAt(pages.getChildCount() - 1);
    }

    /**
     * Depth-first search of a view tree. The root itself counts, so a dialog whose decor view is
     * of the wanted type, or holds it at any depth, matches.
     */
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
        // Clears the dialogs recorded so far, so getLatestDialog can only return one opened by
        // this click and not a leftover from an earlier step.
        ShadowDialog.reset();
        button.performClick();
        // The click may post its work, so the looper runs for 600 ms before the dialog is looked
        // for.
        StartDriver.idle(600);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was created but is not showing, or that shows other content, counts as
        // false.
        boolean shown = dialog != null && dialog.isShowing() && contains(dialog.getWindow().getDecorView(), type);
        // Dismissing even on a mismatch keeps the next call from starting with a dialog still on
        // screen.
        if (dialog != null) dialog.dismiss();
        return shown;
    }

    /** Clicks and answers the class of the page it pushed; back closes it again. */
    private Class<?> opensPage(View button) throws Exception {
        button.performClick();
        StartDriver.idle(600);
        // The page's class is read before back is pressed, because back removes it from the
        // container. It is null when the click pushed nothing.
        Class<?> page = pages.getChildCount() == 0 ? null : top().getClass();
        home.onBackPressed();
        StartDriver.idle(600);
        // Checks that back really emptied the stack and brought homeView back. A chain of
        // opensPage calls therefore always begins from the bare home screen.
        assertEquals(0, pages.getChildCount());
        assertEquals(View.VISIBLE, homeView.getVisibility());
        return page;
    }

    @Test
    public void homeShowsThePlayersInfoFromTheStandIn() throws Exception {
        // The shown nickname and coin count must equal the fields of this uid's record on the
        // server, which proves they came from its answer.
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
        // The strip's adapter count is the number of players it ranks, here only the player.
        ListView rankStrip = (ListView) homeView.findViewById(R.id.rank_head_lv);
        assertEquals(1, rankStrip.getAdapter().getCount());
        assertEquals(View.VISIBLE, homeView.findViewById(R.id.home_box_pop_view).getVisibility());
        // Polls at most 40 times with 500 ms of idle each, which is at most 20 s. The loop stops
        // as soon as the latency text ends in "ms".
        for (int i = 0; i < 40 && !((TextView) homeView.findViewById(R.id.net_quality_num)).getText().toString().endsWith("ms"); i++) {
            StartDriver.idle(500);
        }
        // Asserted again because the loop also ends silently once its 40 polls are used up.
        assertTrue(((TextView) homeView.findViewById(R.id.net_quality_num)).getText().toString().endsWith("ms"));
        // the ping quality: the tip opens and closes from its icon
        View icon = homeView.findViewById(R.id.home_net_quality_icon);
        // The first click shows the tip. The idle between the two clicks lets any posted work of
        // the first click run before the second click closes it.
        icon.performClick();
        assertEquals(View.VISIBLE, homeView.findViewById(R.id.home_net_quality_tip).getVisibility());
        StartDriver.idle(600);
        icon.performClick();
        assertEquals(View.GONE, homeView.findViewById(R.id.home_net_quality_tip).getVisibility());
    }

    @Test
    public void onResumeRefreshesTheCoinsAndOnPauseStopsTheAnimations() throws Exception {
        // seasonAnimator is private, so it is read by reflection. A non-null value is taken as the
        // animation running.
        Field season = HomeCenterBtView.class.getDeclaredField("seasonAnimator");
        season.setAccessible(true);
        HomeCenterBtView center = (HomeCenterBtView) homeView.findViewById(R.id.home_content_view);
        assertNotNull(season.get(center));
        // Only the local copy of the coins changes, not the server record. Showing 777 after
        // onResume therefore proves the bar is redrawn from the local user info.
        UserManager.getUserInfo().coin = 777;
        // The lifecycle is driven by hand: onPause must release the animator, and onResume must
        // show the coins and create it again.
        home.onPause();
        assertNull(season.get(center));
        home.onResume();
        StartDriver.idle(100);
        assertEquals("777", ((TextView) homeView.findViewById(R.id.gold_count_tx)).getText().toString());
        assertNotNull(season.get(center));
    }

    @Test
    public void theHomeButtonsOpenTheirPages() throws Exception {
        // Each opensPage call returns to the bare home screen, so the button order here does not
        // matter.
        assertEquals(HomeFeatureView.class, opensPage(homeView.findViewById(R.id.home_rule_bt)));
        assertEquals(ArticleStoreView.class, opensPage(homeView.findViewById(R.id.home_skin_bt)));
        assertEquals(BoxView.class, opensPage(homeView.findViewById(R.id.home_box_bt)));
        assertEquals(MailView.class, opensPage(homeView.findViewById(R.id.home_mail_bt)));
        assertEquals(RankView.class, opensPage(homeView.findViewById(R.id.home_rank_head_view)));
        assertEquals(UserInfoView.class, opensPage(homeView.findViewById(R.id.home_head_icon)));
    }

    /**
     * The cast fails with a ClassCastException if the skin button pushed anything but the store.
     */
    private ArticleStoreView openStore() throws Exception {
        homeView.findViewById(R.id.home_skin_bt).performClick();
        StartDriver.idle(600);
        return (ArticleStoreView) top();
    }

    /** The store's first goods of the open tab, paid with the given price of its confirmation. */
    private void buyFirst(ArticleStoreView store, int price) {
        // Without this reset, getLatestDialog could return an older dialog, and the click would
        // land in the wrong window or on a null view.
        ShadowDialog.reset();
        ((GridView) store.findViewById(R.id.store_grid)).performItemClick(null, 0, 0);
        // Throws a NullPointerException when the item click opened no dialog or the dialog has no
        // view with that id, which fails the test at this point.
        ShadowDialog.getLatestDialog().findViewById(price).performClick();
    }

    @Test
    public void theSkinButtonOpensTheStoreAtTheSkinShop() throws Exception {
        ArticleStoreView store = openStore();
        assertEquals(ArticleStoreView.TAB_SKIN, store.getCurrentTab());
        SkinView shop = store.getSkinView();
        assertTrue(shop.isShown() && shop.getWidth() > 0);
        GridView grid = (GridView) shop.findViewById(R.id.skin_list_view);
        // getView builds a fresh cell for position 1 of the adapter. Its click listener is the one
        // under test, even though the cell is not attached to the grid.
        View orange = grid.getAdapter().getView(1, null, grid);
        assertEquals("橙子", ((TextView) orange.findViewById(R.id.skin_name_tx)).getText().toString());
        // the visitor's 100 coins don't buy the 400-coin skin; 450 do, and it is put on
        ShadowDialog.reset();
        orange.performClick();
        TextView ask = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.id_tip_double_bt_content_tx);
        // The insufficient-coins prompt appears while the local balance is still 100, below the
        // 400-coin price.
        assertTrue(ask.getText().toString().startsWith("金币不足"));
        JsonObject user = server.server.users.get(UserManager.getUid());
        // Raised on both sides: the server record for the purchase request, and the local user
        // info for the check made in the client before any request.
        user.addProperty("coin", 450);
        UserManager.getUserInfo().coin = 450;
        ShadowDialog.reset();
        orange.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_tip_double_bt_sure_bt).performClick();
        TextView coins = (TextView) shop.findViewById(R.id.skin_coint_tx);
        // 450 coins minus the 400-coin price leaves 50. The await covers the server's reply and
        // the redraw of the shop's balance.
        ServerRule.await(() -> "50".contentEquals(coins.getText()));
        assertEquals(50, user.get("coin").getAsInt());
        // After the purchase the skin in use is id 2, the skin of grid position 1.
        assertEquals(2, SkinConfig.getInUserSkinId());
    }

    @Test
    public void aPropIsBoughtInTheStoreAndRefusedWhenTooPoor() throws Exception {
        ArticleStoreView store = openStore();
        store.findViewById(R.id.store_tab_prop).performClick();
        GridView grid = (GridView) store.findViewById(R.id.store_grid);
        JsonObject user = server.server.users.get(UserManager.getUid());
        // the name card costs 200 coins: the visitor's 100 are refused as the skin shop refuses, before any request
        user.addProperty("coin", 250);
        buyFirst(store, R.id.gold_price_lay);
        TextView ask = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.id_tip_double_bt_content_tx);
        assertTrue(ask.getText().toString().startsWith("金币不足"));
        StartDriver.idle(300);
        // The server still holds 250 after idling, which proves the refusal sent no purchase
        // request.
        assertEquals(250, user.get("coin").getAsInt());
        // Now the local check passes as well, so this purchase reaches the server.
        UserManager.getUserInfo().coin = 250;
        buyFirst(store, R.id.gold_price_lay);
        // owned goes from 0 to 1 once the reply is in. 250 minus 200 leaves 50, and the balance
        // line shows 50 coins and 0 apples.
        ServerRule.await(() -> store.getItems().get(0).owned == 1);
        assertEquals(50, user.get("coin").getAsInt());
        assertEquals("金币 50  苹果 0", ((TextView) store.findViewById(R.id.store_balance_tx)).getText().toString());
        // A freshly built cell for position 0 must show the new owned count, so the adapter's data
        // was updated as well.
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("拥有 1", ((TextView) cell.findViewById(R.id.article_cell_owned_tx)).getText().toString());
    }

    @Test
    public void theBackpackOpenedFromTheStoreListsTheBoughtProp() throws Exception {
        ArticleStoreView store = openStore();
        // The prop tab is chosen through setOpenTab, where the previous test clicks the tab
        // instead.
        store.setOpenTab(ArticleStoreView.TAB_PROP);
        // Server and local user info both get diamond 5 before paying with the apple price option,
        // for the same two-sided reason as the coin purchases above.
        server.server.users.get(UserManager.getUid()).addProperty("diamond", 5);
        UserManager.setDiamondCount(5);
        buyFirst(store, R.id.apple_price_lay);
        ServerRule.await(() -> store.getItems().get(0).owned == 1);
        store.findViewById(R.id.store_backpack_bt).performClick();
        StartDriver.idle(600);
        BackpackView backpack = (BackpackView) top();
        // The backpack loads its list itself, so the test waits for exactly one entry: the prop
        // just bought.
        ServerRule.await(() -> backpack.getItems().size() == 1);
        assertEquals("改名卡 x1", backpack.getItems().get(0).name);
    }

    @Test
    public void theFirstChargeRedDotGoesOnceItsDialogWasOpened() throws Exception {
        View dot = homeView.findViewById(R.id.first_charge_reward_reddot);
        // The dot first appears for a player who never paid, once the first-charge data has
        // loaded.
        ServerRule.await(() -> dot.getVisibility() == View.VISIBLE);
        assertTrue(opensDialog(homeView.findViewById(R.id.first_charge_lay), RewardPackDialog.class));
        ((HomeView) homeView).updateFirstCharge();
        assertEquals(View.GONE, dot.getVisibility());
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
        // These buttons only have to open some dialog. Its content type is not checked, and each
        // dialog is dismissed so the next click starts clean.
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
        // getNextStartedActivity removes the intent it returns, so the second assertion sees only
        // the start made by the second click.
        assertEquals(GameActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Runs the looper between the two clicks so the first start's posted work finishes before
        // the second click.
        StartDriver.idle(600);
        homeView.findViewById(R.id.home_limit_ic).performClick();
        assertEquals(GameActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aQQPlayerLogsOutFromTheSettingsAndTheHomeScreenShowsTheVisitor() throws Exception {
        // The visitor's record is kept so that, after the logout, the uid and nickname can be
        // compared with it.
        JsonObject visitor = server.server.users.get(UserManager.getUid());
        JsonObject qq = server.server.newUser("qq-device");
        qq.addProperty("login_type", 2);
        qq.addProperty("coin", 900);
        // Registers a session for the QQ record before the client switches to it, so the server
        // answers requests made as that user.
        server.server.newSession(qq);
        UserManager.setUserInfo(new Gson().fromJson(qq, UserInfo.class));
        // Redraws the home screen from the newly set user info. Without it the nickname would
        // still be the visitor's.
        home.showHome();
        TextView name = (TextView) homeView.findViewById(R.id.home_nickname_tx);
        assertEquals(qq.get("nickname").getAsString(), name.getText().toString());
        ShadowDialog.reset();
        homeView.findViewById(R.id.home_setting_bt).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        TextView logout = (TextView) settings.findViewById(R.id.setting_logout_bt);
        assertEquals("退出登录", logout.getText().toString());
        logout.performClick();
        // The settings dialog closes once the logout has been handled. The activity must stay open
        // and show the visitor again.
        ServerRule.await(() -> !settings.isShowing());
        StartDriver.idle(300);
        assertFalse(home.isFinishing());
        assertEquals(visitor.get("uid").getAsString(), UserManager.getUid());
        assertEquals(visitor.get("nickname").getAsString(), name.getText().toString());
        // 100 is the visitor's starting coin count, not the 900 of the QQ record.
        assertEquals("100", ((TextView) homeView.findViewById(R.id.gold_count_tx)).getText().toString());
    }

    /** A clan of the stand-in with its captain; join_type 0 free, 1 verify, 2 closed. */
    private String clanWithCaptain(String id, int joinType) {
        JsonObject clan = new JsonObject();
        clan.addProperty("clan_id", id);
        clan.addProperty("name", "战队" + id);
        clan.addProperty("join_type", joinType);
        clan.addProperty("num_limit", 30);
        @SuppressWarnings("unchecked")
        java.util.Map<String, JsonObject> clans = (java.util.Map<String, JsonObject>) server.server.state.get("clans");
        clans.put(id, clan);
        JsonObject captain = server.server.newUser("captain-" + id);
        JsonObject clanInfo = new JsonObject();
        clanInfo.addProperty("clan_id", id);
        clanInfo.addProperty("role", 1);
        captain.add("clanInfo", clanInfo);
        return captain.get("nickname").getAsString();
    }

    /** The join control of the listed clan of that name. */
    private static TextView joinButton(ViewGroup list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.clan_join_item_name_tx)).getText().toString().startsWith(name + "\n")) {
                return (TextView) row.findViewById(R.id.clan_join_item_join_bt);
            }
        }
        return null;
    }

    @Test
    public void aClanPlayerJoinsAFreeClanAndSeesItWithItsMembersAndAppliesToOneThatVerifies() throws Exception {
        // Only the local login type is set to 2, which makes the clan button open the clan pages
        // instead of the login dialog a visitor gets.
        UserManager.getUserInfo().login_type = 2;
        String captain = clanWithCaptain("free", 0);
        clanWithCaptain("verify", 1);
        clanWithCaptain("closed", 2);
        // opensPage proves the join page opens and closes it again. The next click opens it once
        // more to work in it.
        assertEquals(ClanJoinView.class, opensPage(homeView.findViewById(R.id.home_clan_bt)));

        homeView.findViewById(R.id.home_clan_bt).performClick();
        final ViewGroup list = (ViewGroup) top().findViewById(R.id.clan_join_list_lay);
        // One row for each of the three clans seeded above, once the list has loaded.
        ServerRule.await(() -> list.getChildCount() == 3);
        TextView closed = joinButton(list, "战队closed");
        assertEquals("不可加入", closed.getText().toString());
        // A closed clan, join type 2, gets a disabled control.
        assertFalse(closed.isEnabled());
        // a clan that verifies takes an application, once
        final TextView apply = joinButton(list, "战队verify");
        assertEquals("申请", apply.getText().toString());
        apply.performClick();
        // After the application the control is disabled, so it can be sent only once. The player
        // still has no clan.
        ServerRule.await(() -> "已申请".equals(apply.getText().toString()));
        assertFalse(apply.isEnabled());
        assertFalse(UserManager.hasClan());

        // a free clan: the player joins, and its page takes the join page's place
        joinButton(list, "战队free").performClick();
        // Waits for both the join and the clan page on top. A child count of 1 then shows that the
        // join page was replaced rather than stacked under the clan page.
        ServerRule.await(() -> UserManager.hasClan() && top() instanceof ClanInfoView);
        StartDriver.idle(600);
        assertEquals(1, pages.getChildCount());
        assertEquals("free", UserManager.getClanId());
        home.onBackPressed();
        StartDriver.idle(600);

        // 战队 now opens the clan's page: the clan and its members, the captain first
        homeView.findViewById(R.id.home_clan_bt).performClick();
        StartDriver.idle(600);
        final ViewGroup members = (ViewGroup) top().findViewById(R.id.clan_info_member_lay);
        // Two members: the seeded captain and the player who just joined.
        ServerRule.await(() -> members.getChildCount() == 2);
        // 2/30 is the member count over the clan's num_limit of 30.
        assertTrue(((TextView) top().findViewById(R.id.jump_page_content_tx)).getText().toString().startsWith("战队free\n成员 2/30"));
        assertEquals(captain, ((TextView) members.getChildAt(0).findViewById(R.id.clan_member_name_tx)).getText().toString());
        assertEquals("队长", ((TextView) members.getChildAt(0).findViewById(R.id.clan_member_role_tx)).getText().toString());
        assertEquals(UserManager.getNickname(), ((TextView) members.getChildAt(1).findViewById(R.id.clan_member_name_tx)).getText().toString());
        assertEquals("队员", ((TextView) members.getChildAt(1).findViewById(R.id.clan_member_role_tx)).getText().toString());
    }

    @Test
    public void backClosesTheTopPageBeforeTheScreen() throws Exception {
        // The first back only pops the pushed page. The second, with no page left, finishes the
        // activity.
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
    public void theVisitorLimitDialogShowsOnceAfterTheServedNumberOfGamesAndResetsTodaysCount() throws Exception {
        // The limit comes from the configuration the server builds, so the loop follows whatever
        // number is served.
        int limit = ServerConfig.build(server.server).getAsJsonObject("offline_game_config").get("visitor_play_limit").getAsInt();
        for (int i = 1; i <= limit; i++) {
            assertFalse(SessionState.visitorLimitReached);
            // Alternates the two modes: an odd i starts endless, an even i starts limited. With a
            // limit of 3 that is endless, limited, endless. Each game is launched from the started
            // intent and ended with exitGame.
            homeView.findViewById(i % 2 == 0 ? R.id.home_limit_ic : R.id.home_endless_ic).performClick();
            Robolectric.buildActivity(GameActivity.class, shadowOf(home).getNextStartedActivity()).setup().get().exitGame();
            StartDriver.idle(600);
        }
        ShadowDialog.reset();
        // A pause and resume brings up the limit dialog. The flag is then cleared, today's count
        // reset to 0 and the stored date set to today's day of the year.
        home.onPause();
        home.onResume();
        StartDriver.idle(300);
        assertTrue(contains(ShadowDialog.getLatestDialog().getWindow().getDecorView(), VisitorLimitView.class));
        assertFalse(SessionState.visitorLimitReached);
        assertEquals(0, PrefManager.getInstance().getInt("visitor_today_play_num", -1));
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), PrefManager.getInstance().getInt("visitor_play_date", -1));
    }

    @Test
    public void theCoinBarShowsTheCoinsOfASignInAndOfAMailReward() throws Exception {
        TextView gold = (TextView) homeView.findViewById(R.id.gold_count_tx);
        JsonObject me = server.server.users.get(UserManager.getUid());
        ShadowDialog.reset();
        homeView.findViewById(R.id.home_sign_in).performClick();
        View signIn = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The sign-in button becomes enabled only after the dialog's data has loaded, so clicking
        // earlier could do nothing.
        ServerRule.await(() -> signIn.findViewById(R.id.home_sign_in_sign_bt).isEnabled());
        signIn.findViewById(R.id.home_sign_in_sign_bt).performClick();
        // The server record must first rise above the starting 100. The bar must then show exactly
        // the server's value.
        ServerRule.await(() -> me.get("coin").getAsInt() > 100);
        ServerRule.await(() -> gold.getText().toString().equals(me.get("coin").getAsString()));

        JsonObject annex = new JsonObject();
        annex.addProperty("type", 1);
        annex.addProperty("coin", 50);
        // The count is read after the sign-in, so the mail's 50 is measured on top of it. For
        // example, 120 after signing in gives an expected 170.
        int coins = me.get("coin").getAsInt();
        ((HomePageRoutes) server.server.state.get("home_pages")).sendMail(UserManager.getUid(), "补偿", "维护补偿", annex, false);
        StartDriver.idle(600);
        homeView.findViewById(R.id.home_mail_bt).performClick();
        StartDriver.idle(600);
        RecyclerView mails = (RecyclerView) top().findViewById(R.id.mail_recycler);
        // Two mails: the public mail from setUp and the one just sent.
        ServerRule.await(() -> mails.getAdapter().getItemCount() == 2);
        top().findViewById(R.id.mail_receive_all).performClick();
        ServerRule.await(() -> gold.getText().toString().equals(String.valueOf(coins + 50)));
    }

    @Test
    public void aNewPlayersWechatRewardIsOfferedOnTheHomeScreenAndInTheShareDialog() throws Exception {
        View freeCoin = homeView.findViewById(R.id.home_follow_wx_bt);
        // The button is already visible for a newly created player when the home screen first
        // shows.
        assertEquals(View.VISIBLE, freeCoin.getVisibility());
        ShadowDialog.reset();
        freeCoin.performClick();
        View share = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        share.findViewById(R.id.share_dialog_follow_wx_tx).performClick();
        assertEquals("领取", ((TextView) share.findViewById(R.id.follow_wx_gain_bt)).getText().toString());
        assertTrue(share.findViewById(R.id.follow_wx_gain_bt).isClickable());
    }

    @Test
    public void aFriendsGameInviteShowsTheInviteDialogOncePerFriend() throws Exception {
        ShadowDialog.reset();
        // The same invite values are sent twice, but only one dialog may be shown.
        home.showDialog(new GameInvite("10001", 7, 5));
        home.showDialog(new GameInvite("10001", 7, 5));
        StartDriver.idle(100);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(contains(ShadowDialog.getLatestDialog().getWindow().getDecorView(), InviteDialogView.class));
    }

    @Test
    public void aLoggedInPlayersButtonsOpenTheirPagesAndTheOnlineModes() throws Exception {
        JsonObject user = server.server.users.get(UserManager.getUid());
        // Login type 2 is set on both the server and the local user info. The chat area is then
        // refreshed by hand for the new login state.
        user.addProperty("login_type", 2);
        UserManager.getUserInfo().login_type = 2;
        ((HomeView) homeView).refreshChat();
        assertEquals(FriendActionListener.class, opensPage(homeView.findViewById(R.id.home_friend_bt)));
        assertEquals(SocialView.class, opensPage(homeView.findViewById(R.id.home_charm_bt)));
        assertEquals(ChatView.class, opensPage(homeView.findViewById(R.id.home_chat_lay)));

        // the team mode is in test: without access it says so, with it the online game opens
        homeView.findViewById(R.id.home_rank_ic).performClick();
        StartDriver.idle(600);
        // Without team access the mode button only shows a toast and starts nothing.
        assertEquals("功能正在内测，稍后开放", ShadowToast.getTextOfLatestToast());
        JsonObject beta = new JsonObject();
        // Five beta flags, where only verified and team are true.
        for (String k : new String[]{"verified", "team", "freedom", "robcoin", "robcoin_open"}) {
            beta.addProperty(k, k.equals("verified") || k.equals("team"));
        }
        user.add("beta", beta);
        // The flags are fetched again from the server. The test waits until team access is seen,
        // and only then clicks the mode button again.
        BetaManager.getInstance().check();
        ServerRule.await(() -> BetaManager.getInstance().isTeamBetaUser());
        homeView.findViewById(R.id.home_rank_ic).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(OGameActivity.class.getName(), next.getComponent().getClassName());
        // The online game is started with the mode extra 5.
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
    public void aNicknameEditedOnTheOwnPageShowsThere() throws Exception {
        server.server.users.get(UserManager.getUid()).addProperty("login_type", 2);
        UserManager.getUserInfo().login_type = 2;
        ActionSender.showUserInfo(3, UserManager.getUid());
        StartDriver.idle(600);
        TextView name = (TextView) top().findViewById(R.id.user_name_tx);
        // The own page is open once it shows the local nickname.
        ServerRule.await(() -> UserManager.getNickname().equals(name.getText().toString()));
        ShadowDialog.reset();
        top().findViewById(R.id.edit_self_info).performClick();
        Dialog amend = ShadowDialog.getLatestDialog();
        amend.findViewById(R.id.amend_info_alter).performClick();
        EditText nick = (EditText) amend.findViewById(R.id.login_user_name_edit_tx);
        nick.setText("新名字");
        // Sends the done action, which is the step that submits the new nickname. The success
        // toast comes before the page is checked.
        nick.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ServerRule.await(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        StartDriver.idle(300);
        assertEquals("新名字", name.getText().toString());
    }

    @Test
    public void theChatButtonOfAPlayersPageOpensTheirConversation() throws Exception {
        String other = onAnotherPlayersPage();
        top().findViewById(R.id.chat_with).performClick();
        StartDriver.idle(600);
        ChatView chat = (ChatView) top();
        // The chat view opens on item 2, with the conversation's uid set to the other player.
        assertEquals(2, chat.getCurrentItem());
        assertEquals(other, ChatStateStore.getInstance().getChatUid());
        ListView conversations = (ListView) chat.findViewById(R.id.chat_friend_conversation_lv);
        // The first conversation row, built fresh from the adapter, carries the other player's
        // default name.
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
        // Stored as true before the panel opens.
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
        // Two roses at 10 coins each: 100 minus 20 is 80, and the charm rises by 1 per rose to 2.
        assertEquals(80, me.get("coin").getAsInt());
        assertEquals(2L, (long) charm.get(other));
        // the default animation: the image is put up and taken down at the end of its flight
        ViewGroup plays = (ViewGroup) home.findViewById(R.id.gift_play_view);
        assertTrue(plays.getChildAt(0) instanceof GiftPlayDefaultView);
        ImageView flown = (ImageView) plays.getChildAt(0).findViewById(R.id.default_img);
        // The image must be loaded and then hidden again, which is the end of the default
        // animation.
        ServerRule.await(() -> flown.getDrawable() != null && flown.getVisibility() == View.GONE);

        // ten roses cost 100: refused with 80 coins; with enough they play in the lottie animation
        panel.findViewById(R.id.send_gift_count_tx).performClick();
        // A click on the count selects ten roses, 100 coins, above the 80 held. The refusal toast
        // comes and the server's balance is unchanged.
        panel.findViewById(R.id.send_gift_bt).performClick();
        ServerRule.await(() -> "金币不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(80, me.get("coin").getAsInt());
        me.addProperty("coin", 500);
        panel.findViewById(R.id.send_gift_bt).performClick();
        // With 500 coins, ten roses leave 400, and the charm goes from 2 to 12.
        ServerRule.await(() -> me.get("coin").getAsInt() == 400);
        assertEquals(12L, (long) charm.get(other));
        // The ten roses play in a second child holding the lottie animation. Done means loaded,
        // stopped and hidden.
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
        // Clearing the cache time makes the next load ask the server again.
        NoticeManager.getInstance().clearCacheTime();
        int coins = UserManager.getGoldCount();

        ShadowDialog.reset();
        ActivityTimeLoader.load();
        ServerRule.await(() -> ShadowDialog.getLatestDialog() != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(contains(dialog, ActivityPlanningView.class));
        dialog.findViewById(R.id.home_activity_planning_action_bt).performClick();
        // The action button claims the notice's 50 coins on top of the count read before.
        ServerRule.await(() -> UserManager.getGoldCount() == coins + 50);

        ShadowDialog.reset();
        // The cache time is cleared again, so the second load reaches the server as well. Even so,
        // no dialog may appear, because this notice was already shown once.
        NoticeManager.getInstance().clearCacheTime();
        ActivityTimeLoader.load();
        StartDriver.idle(1000);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
