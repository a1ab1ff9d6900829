package com.talvavia.snake.module.home.friend;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.module.main.base.navigation.FriendListRefreshEvent;
import com.talvavia.snake.module.main.event.friend.FriendUidEvent;
import com.talvavia.snake.module.manager.ConfigManager;
import com.talvavia.snake.module.manager.ShareInfoManager;
import com.talvavia.snake.module.plugin.ShareUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The friend page of the jump view: three tabs, search/add (0), followed list (1) and followers
 * (2). The panels call back into it for the invite buttons and the tab titles.
 */
public class FriendActionListener extends FrameLayout {

    /** Title of the followers tab; FansListView writes the count into it. */
    public TextView titleView;
    /** Title of the followed tab; FocusListView writes the count into it. */
    public TextView focusTitleText;
    public FocusListView friendListView;
    public FocusListView friendList;

    private FriendSearchView searchView;
    private FansListView fansView;
    private TextView searchTab;
    private View[] pages;
    private View[] tabs;

    public FriendActionListener(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.friend_action_view, this);
        searchView = (FriendSearchView) findViewById(R.id.friend_search_view);
        friendListView = (FocusListView) findViewById(R.id.friend_focus_view);
        friendList = friendListView;
        fansView = (FansListView) findViewById(R.id.friend_fans_view);
        searchTab = (TextView) findViewById(R.id.friend_tab_search);
        focusTitleText = (TextView) findViewById(R.id.friend_tab_focus);
        titleView = (TextView) findViewById(R.id.friend_tab_fans);
        pages = new View[]{searchView, friendListView, fansView};
        tabs = new View[]{searchTab, focusTitleText, titleView};

        searchView.setFriendView(this);
        friendListView.setFriendView(this);
        fansView.setFriendView(this);
        for (int i = 0; i < tabs.length; i++) {
            final int page = i;
            tabs[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPage(page);
                }
            });
        }
        findViewById(R.id.friend_back_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new FriendListRefreshEvent());
            }
        });
        // titles show the cached counts until a tab loads
        friendListView.refresh();
        fansView.refreshList();
        // the page blocks touches to the home screen below it
        setClickable(true);
    }

    public void showPage(int page) {
        for (int i = 0; i < pages.length; i++) {
            pages[i].setVisibility(i == page ? VISIBLE : GONE);
            tabs[i].setSelected(i == page);
        }
        if (page == 0) {
            searchView.refreshQrCode();
        } else if (page == 1) {
            friendListView.refresh();
            FriendManager.getInstance().clearUnreadFriends();
        } else {
            fansView.loadFans();
        }
    }

    /** A scanned uid (MainJumpView posts it) is looked up on the search tab. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendUid(FriendUidEvent event) {
        showPage(0);
        searchView.searchByUid(event.uid);
    }

    /** The followers list arrived: following back may have changed who is a friend. */
    public void onFansLoaded() {
        searchView.refreshAddButton();
    }

    public void onWechatClicked() {
        inviteWechat();
    }

    public void onQQClicked() {
        inviteQQ();
    }

    public void onWechatClick() {
        inviteWechat();
    }

    public void onQqClick() {
        inviteQQ();
    }

    public void addFromWechat() {
        inviteWechat();
    }

    public void addFromQQ() {
        inviteQQ();
    }

    /** Channel flag 1 shares straight to WeChat friends, otherwise the share window opens. */
    private void inviteWechat() {
        if (ConfigManager.getInstance().getShareChannel().wechatFriend == 1) {
            ShareUtil.share2WX(getContext(), false, ShareInfoManager.getInstance().getUserShareInfo());
        } else {
            ShareUtil.share2WXByWindow(getContext(), ShareInfoManager.getInstance().getUserShareInfo());
        }
    }

    private void inviteQQ() {
        if (ConfigManager.getInstance().getShareChannel().qqFriend == 1) {
            ShareUtil.shareToQQ((Activity) getContext(), false, ShareInfoManager.getInstance().getUserShareInfo());
        } else {
            ShareUtil.shareToQQByWindow((Activity) getContext(), ShareInfoManager.getInstance().getUserShareInfo());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }
}
