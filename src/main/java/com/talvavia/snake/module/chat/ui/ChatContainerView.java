/*
 * Hosts the chat screen as a slide-in panel with four tabs (broadcast 0, world 1, friends 2, clan
 * 3), each backed by a child view that is created lazily and then kept. setCurrentItem is the
 * single switch point: it calls onLeave on the views being hidden, shows the chosen view, updates
 * the title bar and calls onEnter on the new one. The panel's open/close lifecycle runs through
 * onFragmentEnter (slide in), closeChatWithAnimation or onBackPressed (exitChat, then close).
 * EventBus events reach it while it is registered, which is from construction until detach, and
 * shared flags in ChatRoomState coordinate the side bar with the close paths.
 */
package com.talvavia.snake.module.chat.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.talvavia.snake.R;
import com.talvavia.snake.helper.chat.ChatRoomState;
import com.talvavia.snake.helper.dialog.TipsPopupWindow;
import com.talvavia.snake.helper.cutout.DisplayCutoutInfo;
import com.talvavia.snake.helper.cutout.DisplayCutoutManager;
import com.talvavia.snake.helper.preference.PreferenceStore;
import com.talvavia.snake.helper.track.EventTracker;
import com.talvavia.snake.helper.track.screen.ScreenUrls;
import com.talvavia.snake.module.game.util.DimenUtil;
import com.talvavia.snake.helper.text.StringUtil;
import com.talvavia.snake.helper.loading.LoadingDialog;
import com.talvavia.snake.lib.widget.fragmentLib.FragmentLayoutWrapper;
import com.talvavia.snake.lib.widget.fragmentLib.host.FragmentHost;
import com.talvavia.snake.lib.widget.fragmentLib.host.FragmentHostHelper;
import com.talvavia.snake.model.event.ChatListUpdatedEvent;
import com.talvavia.snake.model.event.ClanChatAvailableEvent;
import com.talvavia.snake.model.event.ClanChatUnavailableEvent;
import com.talvavia.snake.model.event.FriendInviteCardClickEvent;
import com.talvavia.snake.model.event.JumpToGameEvent;
import com.talvavia.snake.model.event.ReturnChatEvent;
import com.talvavia.snake.model.event.ShowSideBarEvent;
import com.talvavia.snake.module.event.UserChangeEvent;
import com.talvavia.snake.module.home.friend.FansManager;
import com.talvavia.snake.model.manager.chat.store.BroadcastStore;
import com.talvavia.snake.model.manager.chat.store.ChatMessageStore;
import com.talvavia.snake.model.manager.chat.store.ChatStateStore;
import com.talvavia.snake.model.manager.chat.store.ClanChatStore;
import com.talvavia.snake.model.manager.chat.store.ConversationStore;
import com.talvavia.snake.model.manager.chat.store.FriendChatStore;
import com.talvavia.snake.model.manager.chat.store.WorldChatStore;
import com.talvavia.snake.helper.chat.ChatSettings;
import com.talvavia.snake.module.chat.listener.TitleClickListener;
import com.talvavia.snake.module.chat.ui.broadcast.ChatBroadcastView;
import com.talvavia.snake.module.chat.ui.clan.ChatClanView;
import com.talvavia.snake.module.chat.ui.dialog.BroadcastGuideDialog;
import com.talvavia.snake.module.chat.ui.dialog.ChatSettingDialog;
import com.talvavia.snake.module.chat.ui.dialog.ClanSettingDialog;
import com.talvavia.snake.module.chat.ui.friend.ChatFriendView;
import com.talvavia.snake.module.chat.ui.world.ChatWorldView;
import com.talvavia.snake.module.gift.sendGift.ContinuousGiftView;
import com.talvavia.snake.module.home.main.event.chat.ChatVisibilityEvent;
import com.talvavia.snake.module.login.LoginManager;
import com.talvavia.snake.module.login.loginUI.LoginDialog;
import com.talvavia.snake.module.setting.SettingsView;
import com.talvavia.snake.online.main.OGameActivity;
import com.talvavia.snake.online.entity.game.GroupUserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * animState is the open/close state machine: 1 means closed and is the start value, 0 means open,
 * 2 means a slide is running. onFragmentEnter animates only from 1 and closeChatWithAnimation only
 * from 0, so a second enter or close during a slide is ignored.
 */
public class ChatContainerView extends FragmentLayoutWrapper implements View.OnClickListener {
    //0 已经打开状态  1 已经关闭状态  2动画执行中
    int animState = 1;
    //滑入滑出效果
    static final int hiddenOffset = -DimenUtil.dp2px(250);

    /**
     * Loading dialog shown after a friend invite card is clicked; it is dismissed by
     * dismissInviteCardTask, by an accepted invite or by exitChat.
     */
    LoadingDialog friendInviteCard;
    private ChatWorldView worldView;
    private ChatFriendView friendView;
    ChatBroadcastView broadcastView;
    ChatClanView clanView;
    private ChatSideBarLayout sideBarLayout;
    private ChatTitleBarView titleBarView;
    private FrameLayout containerLayout;
    public ImageView outSideImv;
    View chatRoot;

    /**
     * Records whether the most recent showFriendView call created the friend view (true) or reused
     * it (false); it is passed to ChatFriendView.onSelectChanged.
     */
    private boolean friendViewCreated;

    private ImageView arrowBack;

    /**
     * Holds whichever slide animator was started last, opening or closing; each call replaces it
     * with a new instance.
     */
    private ValueAnimator slideAnimator;

    /**
     * -1 means no tab chosen yet, so the first setCurrentItem always counts as a change and is
     * never skipped as a repeat.
     */
    private int currentTab = -1;
    /**
     * When true, setCurrentItem re-runs even for the tab already shown; openChatInFragment sets it
     * and only onClick clears it, so title-bar taps on the current tab re-run the switch until
     * outside or back is clicked.
     */
    private boolean jumpIn;

    @Override
    protected String getScreenUrl() {
        return ScreenUrls.CHAT;
    }

    public ChatContainerView(Context context) {
        super(context);
        // The friend chat store is prepared before initialize, so it is ready before any child
        // view or event handler can use it.
        FriendChatStore.getInstance().prepare();
        initialize();
    }

    private void initialize() {
        inflateViews();
        // Registering here, not only on attach, lets events such as ClanChatAvailableEvent arrive
        // before the view is attached; the isRegistered guard avoids a double registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setClanChatTitleVisible(ClanChatStore.getInstance().isClanChatAvailable());
        // At this point currentTab is still -1, so the red dots are computed with no tab selected.
        titleBarView.setMsgReddot(currentTab);
        initTabState();
        bindClickListeners();
    }

    private void inflateViews() {
        inflate(getContext(), R.layout.layout_chat_container, this);
        titleBarView = (ChatTitleBarView) findViewById(R.id.chat_title_bar);
        titleBarView.setTitleClickListener(titleBarListener);
        outSideImv = (ImageView) findViewById(R.id.out_side_imv);
        containerLayout = (FrameLayout) findViewById(R.id.container_layout);
        chatRoot = findViewById(R.id.chat_root);
        arrowBack = (ImageView) findViewById(R.id.chat_arrow_back);
        sideBarLayout = (ChatSideBarLayout) findViewById(R.id.chat_side_bar);
        applyLeftMargin();
    }

    /**
     * Leaves rect unchanged when the side bar is absent or not VISIBLE; onInterceptTouchEvent
     * passes an empty Rect, which then contains no point.
     */
    public void getSideBarRect(Rect rect) {
        if (sideBarLayout != null && sideBarLayout.getVisibility() == VISIBLE) {
            sideBarLayout.getGlobalVisibleRect(rect);
        }
    }

    public void setJumpIn(boolean jumpIn) {
        this.jumpIn = jumpIn;
    }

    private void setClanChatTitleVisible(boolean visible) {
        titleBarView.setClanChatTitleVisible(visible);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Needed after a detach and re-attach, because onDetachedFromWindow unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    private void bindClickListeners() {
        this.outSideImv.setOnClickListener(this);
        this.arrowBack.setOnClickListener(this);
    }

    private void initTabState() {
        // 初始化聊天页为系统广播tab
        selectBroadcastTitle();
        // Only the broadcast title is selected here, and no child view is created; the broadcast
        // view appears on the first setCurrentItem(0).
        BroadcastStore.getInstance().setActive(true);
    }

    void selectFriendTitle() {
        titleBarView.selectFriendTitle();
    }

    void selectWorldTitle() {
        titleBarView.selectWorldTitle();
    }

    void selectBroadcastTitle() {
        titleBarView.selectBroadcastTitle();
    }

    void selectClanTitle() {
        titleBarView.selectClanTitle();
    }

    /**
     * Runs in a fixed order: visitor check, state reset, gift refresh on an actual change, a
     * repeat check, conversation notification, then the view swap. Example: with currentTab 1 and
     * jumpIn false, a call with 1 resets ChatStateStore and returns before anything is swapped.
     */
    public void setCurrentItem(int currentTab) {
        EventTracker.onEvent(getContext(), "DL_liaotian");

        // Visitors may open only the friends tab (2). Any other tab shows the login dialog and
        // leaves currentTab and the shown view untouched.
        if (LoginManager.isVisitor() && currentTab != 2) {
            LoginDialog.show(getContext(), "LP06", null);
            return;
        }

        ChatStateStore.getInstance().reset();
        // Fires on the very first call too, because currentTab starts at -1.
        if (this.currentTab != currentTab) {
            ContinuousGiftView.postChatRefresh();
        }

        if (this.currentTab == currentTab && !jumpIn) {
            return;
        }

        // Tab 0 is not reported here; titleBarListener.onTabClick reports it itself before calling
        // this method.
        if (currentTab != 0) {
            ConversationStore.getInstance().onTabSelected(currentTab);
        }

        this.currentTab = currentTab;
        // Runs before the switch, so the friend view is always told it lost selection, with the
        // flag from its previous showing; case 2 then re-selects it.
        if (friendView != null) {
            friendView.onSelectChanged(false, friendViewCreated);
        }

        switch (currentTab) {
            // Every other existing view is left before the broadcast view is shown; the broadcast
            // view has no onEnter call.
            case 0:
                if (worldView != null) {
                    worldView.onLeave();
                }

                if (clanView != null) {
                    clanView.onLeave();
                }

                if (friendView != null) {
                    friendView.onLeave();
                }

                showBroadcastView();
                selectBroadcastTitle();
                break;
            // Case 1 calls onEnter on the world view without leaving it first; worldView is
            // non-null after showWorldView.
            case 1:
                if (clanView != null) {
                    clanView.onLeave();
                }

                if (friendView != null) {
                    friendView.onLeave();
                }
                showWorldView();
                selectWorldTitle();
                worldView.onEnter();
                showWorldTitleExtra();
                break;
            case 2:
                if (worldView != null) {
                    worldView.onLeave();
                }

                if (clanView != null) {
                    clanView.onLeave();
                }
                // showFriendView must run before onSelectChanged so friendViewCreated reflects
                // this call; on first creation the friend view gets onSelectChanged(true, true).
                showFriendView();
                selectFriendTitle();
                friendView.onEnter();
                friendView.onSelectChanged(true, friendViewCreated);
                showFriendTitleExtra();
                showFanFoldTips();
                break;
            // The clan tab reuses the friend title extras.
            case 3:
                if (worldView != null) {
                    worldView.onLeave();
                }

                if (friendView != null) {
                    friendView.onLeave();
                }

                showClanView();
                selectClanTitle();
                clanView.onEnter();
                showFriendTitleExtra();
                break;
            default:
                break;
        }
    }

    void showWorldTitleExtra() {
        titleBarView.showWorldTitleExtra();
    }

    void showFriendTitleExtra() {
        titleBarView.showFriendTitleExtra();
    }

    /**
     * Each show method follows the same pattern: create and add the child once at MATCH_PARENT,
     * hide every other child that exists with GONE, then make the target VISIBLE.
     */
    private void showWorldView() {
        if (worldView == null) {
            worldView = new ChatWorldView(getContext());
            containerLayout.addView(worldView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        if (broadcastView != null) {
            broadcastView.setVisibility(GONE);
        }

        if (friendView != null) {
            friendView.setVisibility(GONE);
        }

        if (clanView != null) {
            clanView.setVisibility(GONE);
        }

        worldView.setVisibility(VISIBLE);
    }

    private void showClanView() {
        if (clanView == null) {
            clanView = new ChatClanView(getContext());
            containerLayout.addView(clanView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        if (broadcastView != null) {
            broadcastView.setVisibility(GONE);
        }

        if (friendView != null) {
            friendView.setVisibility(GONE);
        }

        if (worldView != null) {
            worldView.setVisibility(GONE);
        }

        clanView.setVisibility(VISIBLE);
    }

    /**
     * A new friend view is added as INVISIBLE and then made VISIBLE at the end of this method,
     * after the other children are hidden.
     */
    private void showFriendView() {
        if (friendView == null) {
            friendViewCreated = true;
            friendView = new ChatFriendView(getContext(), true);
            containerLayout.addView(friendView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            friendView.setVisibility(INVISIBLE);
        } else {
            friendViewCreated = false;
        }

        if (broadcastView != null) {
            broadcastView.setVisibility(GONE);
        }

        if (worldView != null) {
            worldView.setVisibility(GONE);
        }

        if (clanView != null) {
            clanView.setVisibility(GONE);
        }

        friendView.setVisibility(VISIBLE);
    }

    private void showBroadcastView() {
        if (broadcastView == null) {
            broadcastView = new ChatBroadcastView(getContext());
            containerLayout.addView(broadcastView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        if (friendView != null) {
            friendView.setVisibility(GONE);
        }

        if (worldView != null) {
            worldView.setVisibility(GONE);
        }

        if (clanView != null) {
            clanView.setVisibility(GONE);
        }

        broadcastView.setVisibility(VISIBLE);
    }

    /**
     * Delivered on the main thread. It clears the pending invite, either the user's own or the
     * inviter's by uid, and starts the game with the invite only when the game activity is not
     * already running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInviteGame(GroupUserInfo inviteInfo) {
        if (friendInviteCard != null) {
            friendInviteCard.dismiss();
        }

        // Compares the inviter's uid with the logged-in uid to decide which stored invite to
        // clear.
        if (StringUtil.equals(inviteInfo.uid, LoginManager.getUid())) {
            ChatMessageStore.getInstance().clearSelfInvite();
        } else {
            ChatMessageStore.getInstance().clearInvite(inviteInfo.uid);
        }

        // When the game is running, the chat panel stays as it is; otherwise exitChat runs before
        // the game starts, but the panel is not closed here.
        if (OGameActivity.isRunning) {
            return;
        } else {
            exitChat();
            OGameActivity.startWithInvite(getContext(), inviteInfo);
        }
    }

    /**
     * Re-enters only the current tab's view and only if it exists. Broadcast (0) and -1 do
     * nothing; the friend view is re-selected with created=false because it already exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReturnChat(ReturnChatEvent event) {
        switch (currentTab) {
            case 3:
                if (clanView != null) {
                    clanView.onEnter();
                }
                break;
            case 2:
                if (friendView != null) {
                    friendView.onEnter();
                    friendView.onSelectChanged(true, false);
                }
                break;
            case 1:
                if (worldView != null) {
                    worldView.onEnter();
                }
                break;
            default:
        }
    }

    /**
     * This subscriber has no threadMode, so EventBus delivers it on the posting thread. It shows
     * the loading dialog, reusing one instance, and schedules an automatic dismissal.
     */
    @Subscribe
    public void onClickFriendInviteCard(FriendInviteCardClickEvent event) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (friendInviteCard == null) {
            friendInviteCard = new LoadingDialog();
        } else {
            friendInviteCard.dismiss();
        }

        // Re-arms the timeout, so the dialog closes at most 10000 ms after the latest click unless
        // something dismisses it sooner.
        handler.removeCallbacks(dismissInviteCardTask);
        handler.postDelayed(dismissInviteCardTask, 10000);

        friendInviteCard.show(getContext(), null, true);
    }

    /**
     * Created during field initialisation, before the constructor body runs, on the constructing
     * thread's Looper; exitChat and onClickFriendInviteCard clear all of its pending callbacks.
     */
    private Handler handler = new Handler();
    /**
     * Dismissal timeout for the invite loading dialog; it does nothing if the dialog was never
     * created.
     */
    Runnable dismissInviteCardTask = new Runnable() {
        @Override
        public void run() {
            if (friendInviteCard != null) {
                friendInviteCard.dismiss();
            }
        }
    };

    /**
     * Leaves chat state for a game jump unless the game activity is already running; like
     * onUserInviteGame, it does not remove the panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpToGame(JumpToGameEvent event) {
        if (OGameActivity.isRunning) {
            return;
        } else {
            exitChat();
        }
    }

    /**
     * Tears down chat state without removing the view: it broadcasts visibility 0, resets the
     * stores, cancels the invite timeout, leaves every existing tab view and hides the side bar.
     * Callers that also remove the panel call close() afterwards, directly or at the end of the
     * closing animation.
     */
    void exitChat() {
        EventBus.getDefault().post(new ChatVisibilityEvent(0));
        ContinuousGiftView.postChatRefresh();
        ChatStateStore.getInstance().reset();
        BroadcastStore.getInstance().setActive(false);

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (friendInviteCard != null) {
            friendInviteCard.dismiss();
        }

        if (clanView != null) {
            clanView.onLeave();
        }

        if (worldView != null) {
            worldView.onLeave();
        }

        if (friendView != null) {
            friendView.onLeave();
        }

        // The shared sideBarShowing flag is cleared together with hiding, so tryClose is not
        // blocked after the next open.
        if (sideBarLayout != null) {
            sideBarLayout.setVisibility(GONE);
            ChatRoomState.sideBarShowing = false;
        }
    }

    /**
     * 俱乐部频道建立
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClanChatAvailable(ClanChatAvailableEvent event) {
        titleBarView.showClanChatTitle();
    }

    /**
     * @param event 俱乐部频道不可用
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClanChatUnavailable(ClanChatUnavailableEvent event) {
        // When the clan tab is showing, the whole panel closes, but only if it is fully open
        // (animState 0); on other tabs only the clan title is hidden.
        if (currentTab == 3) {
            closeChatWithAnimation();
        } else {
            setClanChatTitleVisible(false);
        }
        // The clan view is removed and dropped, so a later showClanView builds a fresh one.
        if (clanView != null) {
            clanView.onLeave();
            containerLayout.removeView(clanView);
        }
        clanView = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedDotUpdate(ChatListUpdatedEvent event) {
        // Recomputes the title-bar red dots relative to the current tab whenever the chat list
        // changes.
        titleBarView.setMsgReddot(currentTab);
    }

    @Override
    public void onClick(View view) {
        // Any click handled here ends jump-in mode, so later repeats of the same tab are skipped
        // again.
        jumpIn = false;
        switch (view.getId()) {
            case R.id.out_side_imv:
            case R.id.chat_arrow_back:
                tryClose();
                break;
        }
    }

    /**
     * Closing is refused while the side bar is marked as showing. Otherwise
     * ChatMessageStore.confirmClose receives closeChatWithAnimation as the callback to run.
     */
    void tryClose() {
        // hideSideBar clears this flag 150 ms after hiding. A tap whose down event hid the side
        // bar in onInterceptTouchEvent is therefore not also taken as a close if its click arrives
        // within that window.
        if (ChatRoomState.sideBarShowing) {
            return;
        }
        ChatMessageStore.getInstance().confirmClose(getContext(), new Runnable() {
            @Override
            public void run() {
                closeChatWithAnimation();
            }
        });
    }


    public void setBroadcastTitleView() {
        titleBarView.setBroadcastTitleView(broadcastView);
    }

    public int getCurrentItem() {
        return this.currentTab;
    }

    /**
     * Starts the slide-in only from the closed state (1); in any other state it returns right
     * after the superclass call.
     */
    @Override
    public void onFragmentEnter(FragmentHost fragment) {
        super.onFragmentEnter(fragment);
        // ChatRoomState.slideAnimating stays true from here until the slide-in ends.
        if (animState == 1) {
            ChatRoomState.slideAnimating = true;
        } else {
            return;
        }

        outSideImv.setVisibility(VISIBLE);
        arrowBack.setVisibility(VISIBLE);

        // The panel slides from hiddenOffset to x = 0 over 300 ms, slowing near the end.
        slideAnimator = ValueAnimator.ofInt(hiddenOffset, 0);
        slideAnimator.setInterpolator(new DecelerateInterpolator());
        slideAnimator.setDuration(300);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int margin = (int) animation.getAnimatedValue();
                // Alpha rises linearly with position. With hiddenOffset -750 px: at margin -750
                // alpha is 0, at -375 it is (-750+375)/-750 = 0.5, and at 0 it is 1.
                float alpha = (float) (hiddenOffset - margin) * 1 / (float) hiddenOffset;
                chatRoot.setAlpha(alpha);
                chatRoot.setX(margin);
                outSideImv.setAlpha(alpha);
            }
        });

        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ChatRoomState.slideAnimating = false;
                animState = 0; //打开状态
            }

            @Override
            public void onAnimationStart(Animator animation) {
                animState = 2;
                // The tab data refresh is scheduled from the start of the slide, so it runs 265 ms
                // later, shortly before the 300 ms slide ends.
                refreshTabDelayed();
            }
        });
        slideAnimator.start();
    }

    /**
     * Refreshes only the entry tab recorded in ChatRoomState.enterTab, and only for friends (2) or
     * clan (3) when that view exists; other tabs are not refreshed here.
     */
    void refreshTabDelayed() {
        // 延时刷新入口对应tab的数据
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ChatRoomState.enterTab == 2) {
                    if (friendView != null) {
                        friendView.refreshData();
                    }
                }
                if (ChatRoomState.enterTab == 3) {
                    if (clanView != null) {
                        clanView.refreshData();
                    }
                }
            }
        }, 265);
    }


    /**
     * Marks the side bar as showing immediately and again after 150 ms, then shows the user info
     * for the event's target and position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowSideBar(ShowSideBarEvent event) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ChatRoomState.sideBarShowing = true;
            }
        }, 150);
        ChatRoomState.sideBarShowing = true;
        sideBarLayout.showUserInfo(event.target, event.position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserChanged(UserChangeEvent userChangedEvent) {
        closeChatWithAnimation();
    }

    /**
     * Does nothing when the side bar is not VISIBLE. The flag is cleared with a 150 ms delay
     * rather than at once, which keeps tryClose blocked briefly after hiding.
     */
    public void hideSideBar() {
        if (sideBarLayout.getVisibility() == VISIBLE) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    ChatRoomState.sideBarShowing = false;
                }
            }, 150);
            sideBarLayout.setVisibility(GONE);
        }
    }

    /**
     * The world store is reactivated only when the world tab (1) is current at resume.
     */
    @Override
    public void onFragmentResume(FragmentHost fragment) {
        super.onFragmentResume(fragment);
        if (getCurrentItem() == 1) {
            WorldChatStore.getInstance().setActive(true);
        }
    }

    /**
     * 关闭
     */
    public void closeChatWithAnimation() {
        // Acts only when fully open (0). exitChat runs before the slide-out starts, so the stores
        // are already reset while the panel is still moving.
        if (animState == 0) {
            exitChat();
        } else {
            return;
        }

        outSideImv.setVisibility(GONE);
        arrowBack.setVisibility(GONE);

        // The slide-out goes to twice hiddenOffset in 150 ms with acceleration, so it travels
        // twice the slide-in distance in half the time.
        slideAnimator = ValueAnimator.ofInt(0, hiddenOffset * 2);
        slideAnimator.setInterpolator(new AccelerateInterpolator());
        slideAnimator.setDuration(150);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int margin = (int) animation.getAnimatedValue();
                // Alpha falls linearly. With hiddenOffset -750 px the range is 0 to -1500: alpha
                // is 1 at 0, (-1500+750)/-1500 = 0.5 at -750, and 0 at -1500.
                float alpha = (float) (2 * hiddenOffset - margin) * 1 / (float) (2 * hiddenOffset);
                chatRoot.setAlpha(alpha);
                chatRoot.setX(margin);
            }
        });

        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animState = 2;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The state returns to closed before close(), so a later onFragmentEnter can slide
                // in again.
                animState = 1;
                close();
            }
        });
        slideAnimator.start();
    }

    private void showFanFoldTips() {
        // 如果已经显示过提示或者已经打开设置。
        if (PreferenceStore.getInstance().getBoolean("is_show_fan_fold_tips", false) || ChatSettings.isFanFoldOpen()) {
            return;
        }

        // 粉丝只有超过一千才有资格提示
        if (FansManager.getInstance().getFansCount() <= 1000) {
            // The count must be strictly above 1000: 1000 fans gives no tip, 1001 does.
            return;
        }

        final PopupWindow tipsWindow = new TipsPopupWindow(getContext());
        View view = inflate(getContext(), R.layout.fans_more_tips_layoout, null);
        tipsWindow.setWidth(DimenUtil.dp2px(126));
        tipsWindow.setHeight(DimenUtil.dp2px(90));
        tipsWindow.setContentView(view);
        tipsWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.more_fans_tips_background));
        // Shown once, anchored under the title bar and shifted 501 dp to the right; the window is
        // 126 x 90 dp.
        tipsWindow.showAsDropDown(this.titleBarView, DimenUtil.dp2px(501), 0);

        // Stored right after showing, so the tip never appears again, even if it is dismissed
        // without a tap.
        PreferenceStore.getInstance().putBoolean("is_show_fan_fold_tips", true);

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsView.openChatSettings(getContext());
                tipsWindow.dismiss();
            }
        });
    }

    /**
     * Watches touches without taking them: it always returns the superclass result and only hides
     * the side bar as a side effect.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Rect sideBarRect = new Rect();
        getSideBarRect(sideBarRect);

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A down event outside the side bar's visible rect hides it, unless
            // ChatRoomState.sideBarTouching marks a touch in progress on the side bar.
            if (!sideBarRect.contains((int) ev.getRawX(),(int) ev.getRawY()) && !ChatRoomState.sideBarTouching) {
                hideSideBar();
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Always consumes back. After confirmClose runs the callback, the panel exits and closes at
     * once, without the slide-out and without changing animState.
     */
    @Override
    public boolean onBackPressed() {
        ChatMessageStore.getInstance().confirmClose(getContext(), new Runnable() {
            @Override
            public void run() {
                exitChat();
                close();
            }
        });
        return true;
    }

    /**
     * @param tab 聊天室的tab
     * @param source 进入聊天室的入口来源
     */
    public static ChatContainerView openChat(Context context, int tab, int source) {
        // Resolves the FragmentHost for the context and delegates; the result is null when there
        // is no host.
        FragmentHost bizViewGroupWrapper = FragmentHostHelper.getHost(context);
        return openChatInFragment(bizViewGroupWrapper, tab, source);
    }

    /**
     * Builds a new container for each call. It records the entry source, enables jump-in, selects
     * the tab and then shows it in the host.
     */
    public static ChatContainerView openChatInFragment(FragmentHost bizViewGroupWrapper, int tab, int source) {
        if (bizViewGroupWrapper == null) {
            return null;
        }
        ChatRoomState.enterSource = source;
        ChatContainerView chatContainerView = new ChatContainerView(bizViewGroupWrapper.getContext());
        // Jump-in keeps setCurrentItem from skipping repeated selections until the user clicks out
        // or back.
        chatContainerView.setJumpIn(true);
        // For a visitor and a tab other than 2, this shows the login dialog instead, and the view
        // is still shown with only the broadcast title selected by initTabState.
        chatContainerView.setCurrentItem(tab);
        // Only source 5 attaches the broadcast title view; at this point broadcastView is non-null
        // only if tab 0 was selected.
        if (source == 5) {
            chatContainerView.setBroadcastTitleView();
        }
        bizViewGroupWrapper.showView(chatContainerView);
        return chatContainerView;
    }

    /**
     * Shifts the content right past a display cutout and widens chatRoot by the same amount. The
     * container's parent must use LinearLayout params for the cast to hold.
     */
    private void applyLeftMargin() {
        DisplayCutoutInfo displayCutoutInfo = DisplayCutoutManager.getCutoutInfo();
        if (displayCutoutInfo != null) {
            LinearLayout.LayoutParams containerMarginLp = (LinearLayout.LayoutParams) containerLayout.getLayoutParams();
            containerMarginLp.leftMargin = displayCutoutInfo.getLeftInset();
            containerLayout.setLayoutParams(containerMarginLp);

            ViewGroup.LayoutParams paramTmp = chatRoot.getLayoutParams();
            // Example: a left inset of 80 px and a chatRoot width of 900 px give a width of 980
            // px, keeping the content area as wide as before.
            paramTmp.width += containerMarginLp.leftMargin;
            chatRoot.setLayoutParams(paramTmp);
        }
    }

    //监听titleBar 的点击回调
    private TitleClickListener titleBarListener = new TitleClickListener() {
        @Override
        public void onTabClick(int currentTab) {
            // Tab 0 is reported here because setCurrentItem reports only non-zero tabs.
            if (currentTab == 0) {
                ConversationStore.getInstance().onTabSelected(0);
            }
            setCurrentItem(currentTab);
        }

        @Override
        public void onShowBroadcastTitle() {
            setBroadcastTitleView();
        }

        @Override
        public void onBroadcastGuideClick() {
            BroadcastGuideDialog.show(getContext());
        }

        @Override
        public void onSettingClick() {
            // This reads the outer currentTab field. Settings dialogs exist only for friends (2)
            // and clan (3); on other tabs the click does nothing.
            if (currentTab == 2) {
                ChatSettingDialog.show(getContext());
            } else if (currentTab == 3) {
                ClanSettingDialog.show(getContext());
            }

        }
    };
}
