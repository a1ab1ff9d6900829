/*
 * Shows a full-screen layer of secondary pages (mail, rank, social, chat, stores, backpack, user
 * and clan pages, gift sending, team score) as a stack over the main screen, held in a
 * HomeContainerView whose last child is the visible page. Pages arrive through direct show calls
 * or through EventBus events handled on the main thread. Those events are received only between
 * onResume and onPause, which register and unregister the view. Most show paths make the inner
 * container visible and broadcast a ContainerVisibilityEvent before pushing a new page. Closing
 * runs through popView, which falls back to clearAll and the OnCloseListener when the container
 * reports nothing removed.
 */
package com.talvavia.snake.module.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talvavia.snake.R;
import com.talvavia.snake.base.ViewLifecycle;
import com.talvavia.snake.entity.ClanInfo;
import com.talvavia.snake.helper.clip.ImagePicker;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.helper.pref.PrefManager;
import com.talvavia.snake.helper.app.SessionState;
import com.talvavia.snake.module.chat.helper.ChatExitManager;
import com.talvavia.snake.module.chat.manager.ChatManager;
import com.talvavia.snake.module.chat.ui.ChatView;
import com.talvavia.snake.module.clan.ClanInfoView;
import com.talvavia.snake.module.clan.ClanJoinView;
import com.talvavia.snake.module.clan.util.ClanRouter;
import com.talvavia.snake.module.game.ui.GameEntryView;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.gift.playGift.GiftPlayView;
import com.talvavia.snake.module.gift.sendGift.SendGiftView;
import com.talvavia.snake.module.home.consume.article.ArticleStoreView;
import com.talvavia.snake.module.home.consume.article.BackpackView;
import com.talvavia.snake.module.home.consume.article.RobCoinStoreView;
import com.talvavia.snake.module.home.consume.box.BoxView;
import com.talvavia.snake.module.home.feature.HomeFeatureView;
import com.talvavia.snake.module.home.friend.FriendActionListener;
import com.talvavia.snake.module.home.mail.MailView;
import com.talvavia.snake.module.home.rank.rankAll.RankView;
import com.talvavia.snake.module.home.social.SocialView;
import com.talvavia.snake.module.home.user.UserInfoView;
import com.talvavia.snake.module.home.user.avatar.AvatarChangeView;
import com.talvavia.snake.module.main.event.container.ContainerVisibilityEvent;
import com.talvavia.snake.module.main.event.friend.FriendUidEvent;
import com.talvavia.snake.module.main.action.dispatch.ActionSender;
import com.talvavia.snake.module.main.event.jump.ClanJumper;
import com.talvavia.snake.module.main.base.navigation.FriendListRefreshEvent;
import com.talvavia.snake.module.main.base.navigation.MainTabController;
import com.talvavia.snake.module.main.event.jump.OpenBackpackEvent;
import com.talvavia.snake.module.main.event.jump.OpenFriendListEvent;
import com.talvavia.snake.module.main.event.jump.OpenSendGiftEvent;
import com.talvavia.snake.module.main.action.event.OpenSocialEvent;
import com.talvavia.snake.module.main.event.jump.OpenStoreEvent;
import com.talvavia.snake.module.main.event.jump.OpenTeamScoreEvent;
import com.talvavia.snake.module.main.action.user.RankRefreshEvent;
import com.talvavia.snake.module.main.event.jump.RemovePreviousEvent;
import com.talvavia.snake.module.main.event.page.CloseUserInfoEvent;
import com.talvavia.snake.module.main.event.upload.ImageUploadedEvent;
import com.talvavia.snake.online.main.ui.over.TeamScoreView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Must be driven by its host: onResume/onPause for event delivery and page pause/resume,
 * handleBack for the back key and handleActivityResult for picker and friend/clan selection
 * results.
 */
public class MainJumpView extends FrameLayout {

    private Context context;

    /**
     * Visibility is set to VISIBLE by showContainer and showSendGiftView, and set to GONE only in
     * clearAll.
     */
    private FrameLayout rootNormalContainer;
    private ImageView jumpBgImage;
    /**
     * Page stack: push adds on top, and the child at getChildCount() - 1 is the page the user
     * sees.
     */
    private HomeContainerView jumpContainer;

    /**
     * One cached chat page: null until the first showChatView, and reset to null by clearAll so a
     * new one is built after the stack is emptied.
     */
    private ChatView chatView;

    private GiftPlayView giftPlayView;

    /**
     * Invoked only from popView, after the stack has been cleared.
     */
    private OnCloseListener closeListener;

    public interface OnCloseListener {
        public void onClose();
    }

    public MainJumpView(Context ctx) {
        super(ctx);
        this.context = ctx;
        initViews();
    }

    public MainJumpView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        this.context = ctx;
        initViews();
    }

    /**
     * Both constructors call this before anything else, so every field below is set once the view
     * exists; the casts throw ClassCastException if the layout's ids refer to other view types.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.main_jump_view, this);
        rootNormalContainer = (FrameLayout) findViewById(R.id.root_normal_container);
        jumpBgImage = (ImageView) findViewById(R.id.main_jump_bg_image);
        jumpContainer = (HomeContainerView) findViewById(R.id.main_jump_container);
        giftPlayView = (GiftPlayView) findViewById(R.id.gift_play_view);
    }

    /**
     * The isRegistered check matters because EventBus throws when the same subscriber registers
     * twice, and onResume can run many times.
     */
    public void onResume() {
        giftPlayView.resume();
        jumpContainer.resumeTop();

        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    public void onPause(){
        giftPlayView.pause();
        jumpContainer.pauseTop();

        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 显示背景图
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowOnlineBg(final RankRefreshEvent event) {
        Log.e("999", "------>MainJumpView onShowOnlineBg");
        // Only makes the background visible and sets home_bg; showRobCoinStore is the one path
        // that hides it again.
        jumpBgImage.setVisibility(VISIBLE);
        jumpBgImage.setImageResource(R.drawable.home_bg);
    }

    /**
     * 打开聊天
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenChat(final MainTabController event) {
        Log.e("999", "------>MainJumpView onOpenChat");
        // The event's currentItem picks the chat tab and entryType is stored as the session chat
        // type.
        showChatView(event.currentItem, event.entryType);
    }

    /**
     * 打开好友列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenFriendList(final OpenFriendListEvent event) {
        Log.e("999", "------>MainJumpView onOpenFriendList");
        showFriendList(event.position);
    }

    /**
     * 跳转用户信息页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenUserInfo(final ActionSender event) {
        Log.e("999", "------>MainJumpView onOpenUserInfo");
        showUserInfo(event);
    }

    /**
     * 跳转工会信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenClan(final ClanJumper event) {
        Log.e("999", "------>MainJumpView onOpenClan");
        showClanInfo(event.clanId, event.clanInfo);
    }

    /**
     * 分享战绩
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenShareTeamScore(final OpenTeamScoreEvent event) {
        Log.e("999", "------>MainJumpView onOpenShareTeamScore");
        showTeamScore(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenSocialEvent(OpenSocialEvent event){
        showSocialView(event.tab);
    }

    /**
     * 打开赠送礼物页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenSendGiftVEvent(final OpenSendGiftEvent event){
        // Wrapping showSendGiftView in the dialog callback lets the same code run either at once
        // or after the user dismisses the first-time tip.
        DialogUtil.ActionCallback actionCallback = new DialogUtil.ActionCallback() {
            @Override
            public void onComplete() {
                showSendGiftView(event);
            }
        };

        // First-use gate: the flag defaults to false, so the first event stores true and shows the
        // tip, and the page opens from the tip's callback; later events open the page directly.
        // The flag is stored before the tip appears, so the tip is skipped from then on however it
        // was closed.
        if(PrefManager.getInstance().getBoolean("first_gift_dialog", false)){
            actionCallback.onComplete();
        }else{
            PrefManager.getInstance().putBoolean("first_gift_dialog", true);
            DialogUtil.showTip(getContext(), "1.每日守护值增加守护值、不增加魅力值；\n" +
                    "2.送礼物可以增加Ta的魅力值，同时为自己增加守护值。", "好的", actionCallback);
        }
        Log.e("999", "------>MainJumpView OpenSendGiftVEvent");
    }


    /**
     * 展示之前的页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowPrevious(FriendListRefreshEvent event) {
        Log.e("999", "------>MainJumpView onShowPrevious");
        // Passes the event's view to popView, where closeTop passes null.
        popView(event.view);
    }

    /**
     * 个人主页的返回键
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUserInfo(CloseUserInfoEvent event) {
        closeTop();
    }

    /**
     * 移除之前的页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemovePrevious(RemovePreviousEvent event) {
        Log.e("999", "------>MainJumpView onRemovePrevious");
        // Removal is left to the container's delayed pop. Unlike popView, this path never calls
        // clearAll or the close listener.
        jumpContainer.popDelayed();
    }

    /**
     * 移除全部页面
     */
    public void clearAll() {
        // Walks from top to bottom so each page implementing ViewLifecycle is paused before
        // removeAllViews detaches it; null children are skipped.
        for (int i = jumpContainer.getChildCount() - 1; i >= 0; i--) {
            View v = jumpContainer.getChildAt(i);
            if (v == null) {
                continue;
            }
            if (v instanceof ViewLifecycle) {
                ((ViewLifecycle) v).onViewPause();
            }
        }

        jumpContainer.removeAllViews();
        // no page is left, the chat page neither: the home bubble may show broadcasts again
        ChatManager.getInstance().leaveChat();
        rootNormalContainer.setVisibility(GONE);
        // The old chat page has just been detached, so dropping the reference makes the next
        // showChatView build a fresh one.
        chatView = null;
    }


    /**
     * 关闭顶部页面
     */
    public void closeTop() {
        // Same path as an event-driven pop, with no particular view given.
        popView(null);
    }

    /**
     * Posts the visibility event when needed, flags chat for refresh when it sits under the top
     * page, then removes a page or empties the whole layer.
     */
    public void popView(View showView) {
        hideGiftIfNeeded();

        //聊天页在顶部页面之下
        if (chatView != null && jumpContainer.getChildAt(jumpContainer.getChildCount() - 2) == chatView) {
            if (chatView.getCurrentItem() == 1) {
                ChatManager.getInstance().setNeedRefresh(true);
            }
        }

       // A false result from remove leads to clearAll (container hidden, chat left) and then
       // notifies the host through the close listener, if one is set.
       if(!jumpContainer.remove(showView)){
           clearAll();
           if (closeListener != null){
               closeListener.onClose();
           }
       }
    }

    /*********邮件***********/
    public void showMailView() {
        showContainer();
        jumpContainer.push(new MailView(context));
    }

    /********
     * 排行榜接口
     ********/
    public void showRankView() {
        showContainer();
        RankView rankView = new RankView(context);
        jumpContainer.push(rankView);
        // The rank page starts loading only after it has been pushed into the stack.
        rankView.reload();
    }

    /********社交页面***********/
    public void showSocialView(int tab){
        showContainer();
        SocialView socialView = new SocialView(context);
        jumpContainer.push(socialView);
        // The tab is selected after the push, so selectTab runs on a page already in the
        // container.
        socialView.selectTab(tab);
    }

    /*********************聊天 view**************/
    public void updateChatRect(Rect keyboardRect) {
        // Does nothing until a chat page has been created, for example before the first
        // showChatView or after clearAll.
        if(chatView != null){
            chatView.updateRect(keyboardRect);
        }
    }

    public void showSendGiftView(OpenSendGiftEvent event){
        // Unlike showContainer, this does not post ContainerVisibilityEvent; the page is pushed
        // with the extra true flag, as are backpack and the rob-coin store.
        rootNormalContainer.setVisibility(VISIBLE);
        SendGiftView giftView = new SendGiftView(context, null);
        jumpContainer.push(giftView, true);
        giftView.bindEvent(event);
    }

    /**
     * 显示聊天界面
     *  @param currentItem 进入后 tab 定位
     * @param type        进入聊天界面类型
     */
    public void showChatView(int currentItem, int type) {
        // Reuses the single chat page: if it is already in the stack it is taken out and pushed
        // again, so it always ends up on top.
        showContainer();
        // The entry type is stored in the shared session state before the chat page is set up.
        SessionState.chatType = type;
        if (chatView == null) {
            chatView = new ChatView(context);
        }else if(chatView.getParent() != null){
            chatView.onViewPause();
            jumpContainer.removeView(chatView);
            //获取顶部view，通知显示状态
            View topView = jumpContainer.getChildAt(jumpContainer.getChildCount() - 1);
            if (topView != null && topView instanceof ViewLifecycle) {
                ((ViewLifecycle) topView).onViewResume();
            }
        }
        chatView.setJumpIn(true);
        chatView.setCurrentItem(currentItem);
        // Entry type 5 also calls enterQuickChat before the page is pushed.
        if (type == 5){
            chatView.enterQuickChat();
        }
        jumpContainer.push(chatView);
        chatView.onEnter();
    }

    /***********
     * 游戏入口
     ************/
    public void showGameView() {
        showContainer();
        final GameEntryView gameEntryView = new GameEntryView(context);
        gameEntryView.setCallback(new GameEntryView.Callback() {
            @Override
            public void onClose() {
                // The view's callback field is cleared before closing, so the closed page no
                // longer holds this listener.
                gameEntryView.callback = null;
                closeTop();
            }
        });
        jumpContainer.push(gameEntryView);
    }


    /************
     * 首页功能页
     **************/
    public void showHomeView() {
        showContainer();
        HomeFeatureView homeFeatureView = new HomeFeatureView(context);
        jumpContainer.push(homeFeatureView);
    }
    /************
     * 打开商城
     **************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openStoreView(OpenStoreEvent storeEvent) {
        // Only the two store types shown are handled; any other storeType opens nothing.
        if(storeEvent.storeType == OpenStoreEvent.StoreType.DEFAULT_STORE){
            showArticleStore(storeEvent.openTab);
        }else if(storeEvent.storeType == OpenStoreEvent.StoreType.ROBCOIN_STORE){
            showRobCoinStore(storeEvent.openTab);
        }
    }

    /************
     *
     * 打开背包页
     **************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openBackpackView(OpenBackpackEvent openBackpackEvent) {
        showContainer();
        BackpackView backpackView = new BackpackView(context);
        // jumpFrom is copied from the event before the page is pushed with the extra true flag.
        backpackView.setJumpFrom(openBackpackEvent.jumpFrom);
        jumpContainer.push(backpackView, true);

    }

    public void showRobCoinStore(int openTab){
        showContainer();
        // The only place the background image is hidden; onShowOnlineBg shows it again.
        jumpBgImage.setVisibility(GONE);
        RobCoinStoreView robCoinStoreView = new RobCoinStoreView(context);
        jumpContainer.push(robCoinStoreView, true);
    }

    public void showArticleStore(int openTab) {
        showContainer();
        ArticleStoreView articleStoreView = new ArticleStoreView(context);
        articleStoreView.setOpenTab(openTab);
        jumpContainer.push(articleStoreView);
    }

    /*************
     * 宝箱接口
     ***************/
    public void showBoxView() {
        showContainer();
        BoxView boxView = new BoxView(context);
        jumpContainer.push(boxView);
    }

    /*************
     * 个人主页接口
     ***************/
    public void showUserInfo(ActionSender event) {
        String uid = event.uid;
        // An empty or null uid opens no page and only shows a toast.
        if (TextUtils.isEmpty(uid)) {
            ToastUtil.show("数据异常");
        } else {
            showContainer();
            UserInfoView userInfoView = new UserInfoView(context);
            // from 11 sets showFrom 2; jumpFrom is 2 for 6 or 12, 1 for 13 and 0 otherwise.
            // Example: from 12 leaves showFrom untouched and sets jumpFrom 2; from 11 gives
            // showFrom 2 and jumpFrom 0.
            if (event.from == 11) {
                userInfoView.setShowFrom(2);
            }
            switch (event.from) {
                case 6:
                case 12:
                    userInfoView.setJumpFrom(2);
                    break;
                case 13:
                    userInfoView.setJumpFrom(1);
                    break;
                default:
                    userInfoView.setJumpFrom(0);
                    break;
            }
            // Unlike the rank and clan-join pages, the user is loaded before the push.
            userInfoView.loadUser(uid);
            jumpContainer.push(userInfoView);
        }

    }

    /*************
     * 工会页面接口
     ***************/
    public void showClanInfo(String clanID, ClanInfo clanInfo) {
        showContainer();
        ClanInfoView clanInfoView = new ClanInfoView(context);
        // A given ClanInfo wins: its id is loaded and clanID is ignored; with clanInfo null,
        // clanID is used as is.
        clanInfoView.loadClan(clanInfo != null ? clanInfo.id : clanID);
        jumpContainer.push(clanInfoView);
        Log.e("999", "------>MainJumpView showClanInfo clan_id=" + clanID + " clanInfo=" + clanInfo);
    }



    /*************
     * 工会加入页面
     ***************/
    public void showClanJoinView() {
        showContainer();
        ClanJoinView clanJoinView = new ClanJoinView(context);
        jumpContainer.push(clanJoinView);
        clanJoinView.loadData();
        Log.e("999", "------>MainJumpView showClanJoinView");
    }

    /*************
     * 改个性头像
     ***************/
    public static void showAvatarChange(Context ctx, AvatarChangeView.AvatarChangeListener avatarChangeCallback) {
        // Static and independent of the page stack: the avatar picker is shown as a dialog through
        // DialogUtil, not pushed here.
        AvatarChangeView avatarChangeView = new AvatarChangeView(ctx);
        avatarChangeView.setAvaterChangeListener(avatarChangeCallback);
        DialogUtil.showDialog(ctx, avatarChangeView, 1);
    }

    /**
     * 显示好友列表
     * */
    public void showFriendList(int postion) {
        showContainer();
        FriendActionListener list = new FriendActionListener(context);
        jumpContainer.push(list);
        // The page is chosen after the push, using the position from the event.
        list.showPage(postion);
    }

    /**
     * 显示分享战绩
     */
    public void showTeamScore(OpenTeamScoreEvent event) {
        showContainer();
        TeamScoreView view = new TeamScoreView(context);
        // The event's result, team and extra are handed to the page before it is pushed.
        view.setData(event.result, event.team, event.extra);
        jumpContainer.push(view);
    }

    /*************
     *ImagePicker返回，派发imageUpload事件
     ***************/
    public boolean handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        boolean handled = true;
        // Codes 100, 101, 102 and 104 go to ImagePicker, and each uploaded URL is broadcast as an
        // ImageUploadedEvent. Codes 103 and 105 act only on RESULT_OK, yet still count as handled.
        // Any other code returns false so the caller can process it.
        if (requestCode == 100 || requestCode == 101 || requestCode == 102 ||
                requestCode == 104 ) {
            ImagePicker.handleResult(activity, true, requestCode, resultCode, data, new ImagePicker.ImagePickCallback() {
                @Override
                public void onImageUploaded(String imageUrl) {
                    Log.i("999", "----->onImageUploaded url=" + imageUrl);
                    EventBus.getDefault().post(new ImageUploadedEvent(imageUrl));
                }
            });
        } else if (requestCode == 103 || requestCode == 105) {
            if (requestCode == 103 && resultCode == Activity.RESULT_OK) {

                // A missing friend_uid extra posts nothing.
                String friendUID = data.getStringExtra("friend_uid");
                if(friendUID != null){
                    EventBus.getDefault().post(new FriendUidEvent(friendUID));
                }
            } else if(requestCode == 105 && resultCode == Activity.RESULT_OK){
                String clanId = data.getStringExtra("clan_id");
                if(clanId != null){
                  // Opens the clan through ClanRouter instead of pushing a page here; a missing
                  // clan_id extra does nothing.
                  ClanRouter.openClan(activity, clanId);
                }
            }
        }else {
            handled = false;
        }
        return handled;
    }

    /*************
     * util
     ***************/

    /**
     * 是否还有顶部页面
     */
    public boolean isEmpty() {
        // True when no page is stacked, for example right after clearAll.
        return jumpContainer.getChildCount() == 0;
    }

    /**
     * 展示内部容器
     */
    private void showContainer() {
        rootNormalContainer.setVisibility(VISIBLE);
        // Every show path using this also tells listeners the container is visible.
        EventBus.getDefault().post(new ContainerVisibilityEvent(VISIBLE));
    }

    private void hideGiftIfNeeded(){
        // Posts only when the stack is non-empty and its top page is not a SendGiftView; an empty
        // stack posts nothing.
        if (jumpContainer.getChildCount() != 0 && !(jumpContainer.getChildAt(jumpContainer.getChildCount() - 1) instanceof SendGiftView)) {
            EventBus.getDefault().post(new ContainerVisibilityEvent(VISIBLE));
        }
    }


    /*************
     * 事件回调
     ***************/
    //返回
    public boolean handleBack() {
        // The draft flag is cleared on every back press, before any page decision.
        boolean handled = true;
        int childCount = jumpContainer.getChildCount();

        SessionState.saveDraft = false;

        // A chat page on top closes only after ChatExitManager confirms through the Runnable, yet
        // the press is reported handled at once.
        if (childCount > 0 && jumpContainer.getChildAt(childCount - 1) instanceof ChatView) {
            ChatExitManager.getInstance().confirmExit(context, new Runnable() {
                @Override
                public void run() {
                    closeTop();
                }
            });
        } else if (jumpContainer.getChildCount() > 0) {
            closeTop();
        } else {
            // An empty stack returns false so the host handles back itself.
            handled = false;
        }
        return handled;
    }

    /**
     * Replaces any earlier listener; null stops close notifications.
     */
    public void setCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Does nothing when no chat page has been built.
     */
    public void pauseChat(){
        if(chatView != null){
            chatView.pauseChat();
        }
    }
}
