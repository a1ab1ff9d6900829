/*
 * Hosts the friend screen as three tabs (search, friend list and requests) stacked in one layout,
 * with tab indicators that switch between them. Each show method makes one child visible, swaps
 * the red and white text colours and the tab backgrounds, and refreshes that tab. The list and
 * request tabs carry badges counted from FriendManager and FriendRequestManager and capped at 99.
 * Opening either tab clears its unread state, updates its badge and asks HomeActivity to refresh
 * its friend red dot, so the context must be a HomeActivity.
 */
package com.talvavia.snake.module.home.friend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.activity.HomeActivity;
import com.talvavia.snake.helper.ui.SingleClickListener;
import com.talvavia.snake.module.manager.ConfigManager;
import com.talvavia.snake.module.manager.ShareInfoManager;
import com.talvavia.snake.module.plugin.ShareUtil;

public class FriendView extends FrameLayout {

    /**
     * Tab labels whose colours flip between white for the selected tab and red for the others.
     */
    private TextView  friendSearchText;
    private TextView  friendListText;
    private TextView  friendRequestText;
    private RelativeLayout rlFriendListIndicator;
    private RelativeLayout rlFriendRequestIndicator;


    private TextView friendListIndicator;
    private TextView friendRequestIndicator;

    private FriendSearchView friendSearchView;
    public FriendListView friendListView;
    public FriendRequestView friendRequestView;

    public FriendView(Context context) {
        super(context);
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.home_friend_view,this);

        friendSearchView = (FriendSearchView) findViewById(R.id.friend_search);
        friendListView   = (FriendListView) findViewById(R.id.friend_list);
        friendRequestView = (FriendRequestView) findViewById(R.id.friend_request);

        friendSearchText = (TextView) findViewById(R.id.friend_search_text);
        friendListText = (TextView) findViewById(R.id.friend_list_text);
        rlFriendListIndicator = (RelativeLayout) findViewById(R.id.friend_list_indicator);

        rlFriendRequestIndicator = (RelativeLayout) findViewById(R.id.friend_request_indicator);
        friendRequestText = (TextView) findViewById(R.id.friend_request_text);

        // Each child gets a back reference so it can call the switching, badge and invite methods
        // here.
        friendSearchView.setFriendView(this);
        friendListView.setFriendView(this);
        friendRequestView.setFriendView(this);

        // Badge text views inside the indicators, hidden when their count is zero.
        friendListIndicator    = (TextView) findViewById(R.id.friend_list_number);
        friendRequestIndicator = (TextView) findViewById(R.id.friend_request_number);


        findViewById(R.id.friend_search_indicator).setOnClickListener(new SingleClickListener() {
            @Override
            public void onClicked(View v) {
                //好友搜索
                showFriendSearch();
            }
        });

        findViewById(R.id.friend_list_indicator).setOnClickListener(new SingleClickListener() {
            @Override
            public void onClicked(View v) {
                showFriendList();
            }
        });

        findViewById(R.id.friend_request_indicator).setOnClickListener(new SingleClickListener() {
            @Override
            public void onClicked(View v) {
                showFriendRequest();
            }
        });

        findViewById(R.id.home_friend_back_bt).setOnClickListener(new SingleClickListener() {
            @Override
            public void onClicked(View v) {
                ((HomeActivity)getContext()).showHomeView();
            }
        });

        // Consumes every touch so taps on empty areas do not reach views lying beneath this
        // screen.
        setOnTouchListener((v, event) -> true);
    }

    /**
     * The list and request tabs refresh their content now so it is ready when switched to; the
     * search tab is opened last.
     */
    public void onShow(){
        refreshListIndicator();
        refreshRequestIndicator();
        friendListView.update();
        friendRequestView.update();
        showFriendSearch();
    }

    /**
     * Example: 150 unread shows as "99", while 0 or a negative count hides the badge.
     */
    public void refreshListIndicator() {
        int count = FriendManager.getInstance().getNewFriendCount();
        if (count <= 0) {
            friendListIndicator.setVisibility(GONE);
        } else {
            if (count > 99){
                count = 99;
            }
            friendListIndicator.setVisibility(VISIBLE);
            friendListIndicator.setText(String.valueOf(count));
        }
    }

    public void refreshRequestIndicator() {
        // Counted the same way as the list badge, from FriendRequestManager instead.
        int count = FriendRequestManager.getInstance().getNewRequestCount();
        if (count <= 0) {
            friendRequestIndicator.setVisibility(GONE);
        } else {
            if (count > 99){
                count = 99;
            }
            friendRequestIndicator.setVisibility(VISIBLE);
            friendRequestIndicator.setText(String.valueOf(count));
        }

    }

    /**
     * Only RESULT_OK is handled: it reads the "friend_uid" extra and passes it to the search
     * view's scanAddFriend. data is used without a null check on that path.
     */
    public void onActivityResult(int resultCode, Intent data){
        switch (resultCode){
            case Activity.RESULT_OK:
                String friendUid = data.getStringExtra("friend_uid");
                friendSearchView.scanAddFriend(friendUid);
                break;
            default:
                //什么都不做
        }
    }

    public void inviteWechat(){
        // A share-channel flag of 1 shares straight to WeChat; any other value goes through the
        // share window.
        if (ConfigManager.getInstance().getShareChannel().wechatFriend == 1){
            //直接分享给微信朋友
            ShareUtil.share2WX(getContext(),false, ShareInfoManager.getInstance().getUserShareInfo());
        }else{
            ShareUtil.share2WXByWindow(getContext(),ShareInfoManager.getInstance().getUserShareInfo());
        }
    }

    public void inviteQQ(){
        // A flag of 1 shares straight to QQ, otherwise through the share window; both paths cast
        // the context to Activity.
        if (ConfigManager.getInstance().getShareChannel().qqFriend == 1){
            //直接分享给QQ朋友
            ShareUtil.shareToQQ((Activity) getContext(),false, ShareInfoManager.getInstance().getUserShareInfo());
        }else{
            ShareUtil.shareToQQByWindow((Activity) getContext(),ShareInfoManager.getInstance().getUserShareInfo());
        }
    }

    /**
     * The QR code is refreshed on every call, but the tab switch and onShow run only when the
     * search view is not already visible.
     */
    public void showFriendSearch(){
        friendSearchView.refreshQRcode();
        if (friendSearchView.getVisibility() != VISIBLE){
            friendSearchView.setVisibility(VISIBLE);
            friendListView.setVisibility(GONE);
            friendRequestView.setVisibility(GONE);

            friendSearchText.setTextColor(Color.parseColor("#ffffff"));
            friendListText.setTextColor(Color.parseColor("#ff5758"));
            friendRequestText.setTextColor(Color.parseColor("#ff5758"));

            friendSearchText.setBackgroundResource(R.drawable.shape_ff5758_corner_tl4_bl4);
            rlFriendListIndicator.setBackgroundResource(R.drawable.shape_ebecf4);
            rlFriendRequestIndicator.setBackgroundResource(R.drawable.shape_ebecf4_corner_tr4_br4);

            friendSearchView.onShow();
        }

    }

    public void showFriendList(){
        // Does nothing when the tab is already shown, so unread friends are cleared only when the
        // player actually switches here.
        if (friendListView.getVisibility() != VISIBLE){
            friendSearchView.setVisibility(GONE);
            friendListView.setVisibility(VISIBLE);
            friendRequestView.setVisibility(GONE);

            friendSearchText.setTextColor(Color.parseColor("#ff5758"));
            friendListText.setTextColor(Color.parseColor("#ffffff"));
            friendRequestText.setTextColor(Color.parseColor("#ff5758"));

            friendSearchText.setBackgroundResource(R.drawable.shape_ebecf4_corner_tl4_bl4);
            rlFriendListIndicator.setBackgroundResource(R.drawable.shape_ff5758);
            rlFriendRequestIndicator.setBackgroundResource(R.drawable.shape_ebecf4_corner_tr4_br4);

            // Rebuilds the list and leaves delete mode before the tab appears.
            friendListView.refreshAdapter();
            friendListView.resetDeleteMode(false);

            // Clearing comes before refreshListIndicator so the badge hides, and before the
            // HomeActivity red dot is recomputed.
            FriendManager.getInstance().clearUnreadFriends();
            refreshListIndicator();
            ((HomeActivity)getContext()).refreshFriendRedDot();
        }
    }

    public void showFriendRequest(){
        if (friendRequestView.getVisibility() != VISIBLE){
            friendSearchView.setVisibility(GONE);
            friendListView.setVisibility(GONE);
            friendRequestView.setVisibility(VISIBLE);

            friendSearchText.setTextColor(Color.parseColor("#ff5758"));
            friendListText.setTextColor(Color.parseColor("#ff5758"));
            friendRequestText.setTextColor(Color.parseColor("#ffffff"));

            friendSearchText.setBackgroundResource(R.drawable.shape_ebecf4_corner_tl4_bl4);
            rlFriendListIndicator.setBackgroundResource(R.drawable.shape_ebecf4);
            rlFriendRequestIndicator.setBackgroundResource(R.drawable.shape_ff5758_corner_tr4_br4);

            friendRequestView.refreshAdapter();
            // Read uids are refreshed before refreshRequestIndicator, so the badge and the red dot
            // reflect the opened requests.
            FriendRequestManager.getInstance().refreshReadUids();
            refreshRequestIndicator();

            ((HomeActivity)getContext()).refreshFriendRedDot();
        }
    }
}
