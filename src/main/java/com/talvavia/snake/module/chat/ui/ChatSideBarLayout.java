/*
 * Floating profile preview card shown over a chat. showUserInfo positions the card, hides every
 * field, wires the profile, follow and gift buttons for the given user and type, and requests that
 * user's score data from RankManager; bindUserInfo fills name, gender, rank, clan and follow state
 * when the data arrives. The userId field holds the user being shown, so a late reply for an
 * earlier user is dropped. nickname is cleared on each show and set only by bindUserInfo, so the
 * gift button does nothing until data has loaded.
 */
package com.talvavia.snake.module.chat.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvavia.snake.R;
import com.talvavia.snake.config.RankConfig;
import com.talvavia.snake.model.entity.GradeInfo;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.entity.UserScoreInfo;
import com.talvavia.snake.helper.click.ClickListener;
import com.talvavia.snake.helper.image.ImageLoader;
import com.talvavia.snake.helper.chat.ChatRoomState;
import com.talvavia.snake.module.chat.helper.ChatJumpHelper;
import com.talvavia.snake.module.chat.helper.VoicePlayManager;
import com.talvavia.snake.module.event.GlobalChatEvent;
import com.talvavia.snake.module.event.SingleChatEvent;
import com.talvavia.snake.module.game.util.DimenUtil;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.home.friend.FriendManager;
import com.talvavia.snake.module.home.rank.RankManager;
import com.talvavia.snake.module.main.action.event.MainPageEvent;
import com.talvavia.snake.module.main.page.jump.ProfileJumper;
import com.talvavia.snake.module.main.event.jump.OpenSendGiftEvent;
import com.talvavia.snake.module.net.api.friend.callback.FollowCallback;
import com.talvavia.snake.module.net.api.rank.callback.UserScoreCallback;
import com.talvavia.snake.module.qualifying.QualifyingManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 悬浮出来的Profile预览窗口
 */

public class ChatSideBarLayout extends RelativeLayout {

    String userId;// 用户ID
    private TextView profileText;// 查看详情
    TextView followText;// 添加关注
    private TextView giftText; // 赠送礼物
    private ImageView genderIcon;// 用户性别
    private TextView nameText;// 用户名
    private ImageView rankIcon;// 用户段位图标
    private TextView rankNameText;// 用户段位文字
    private TextView clanNameText; //用户的crew
    /**
     * Null until bindUserInfo runs; the gift click needs it to be non-empty.
     */
    String nickname;


    public ChatSideBarLayout(Context context, String userId, int type) {
        super(context);
        this.userId = userId;
        init();
    }

    public ChatSideBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.chat_user_info_side_bar, this);
        initViews();
    }

    private void initViews() {
        genderIcon = (ImageView) findViewById(R.id.side_bar_gender_imv);
        nameText = (TextView) findViewById(R.id.side_bar_name_tv);
        rankIcon = (ImageView) findViewById(R.id.side_bar_rank_imv);
        rankNameText = (TextView) findViewById(R.id.rank_name_tv);
        clanNameText = (TextView) findViewById(R.id.clan_name_tv);
        profileText = ((TextView) findViewById(R.id.side_bar_profile_tv));
        followText = (TextView) findViewById(R.id.side_bar_follow_tv);
        giftText = (TextView) findViewById(R.id.side_bar_gift_tv);
    }


    /**
     * Type 3 posts GlobalChatEvent, type 1 posts SingleChatEvent, and any other type posts
     * nothing.
     */
    void postChatEvent(int type) {
        if (type == 3) {
            EventBus.getDefault().post(new GlobalChatEvent());
        } else if (type == 1) {
            EventBus.getDefault().post(new SingleChatEvent());
        }
    }

    public void showUserInfo(final String userId, final int type) {
        // 根据屏幕宽度控制右边距
        int gap = DimenUtil.dpToPx(10.0F);
        int w = DimenUtil.getScreenWidth();
        // The cast requires the card's parent to be a FrameLayout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.getLayoutParams();
        // With a wide screen the card's right edge stays 645 dp from the left. Example: width 1440
        // px at density 2 passes the 1310 px check, so rightMargin = 1440 - 1290 = 150 px;
        // narrower screens get a 10 dp margin.
        if (w >= DimenUtil.dpToPx(655.0F)) {
            lp.rightMargin = w - DimenUtil.dpToPx(645.0F);
        } else {
            lp.rightMargin = gap;
        }
        this.setLayoutParams(lp);

        // 组件设置
        this.userId = userId;
        nickname = null;
        // Every field is hidden until bindUserInfo fills it, so data of the previously shown user
        // is never visible.
        this.setVisibility(VISIBLE);
        nameText.setVisibility(GONE);
        rankIcon.setVisibility(GONE);
        rankNameText.setVisibility(GONE);
        clanNameText.setVisibility(GONE);
        genderIcon.setVisibility(GONE);
        profileText.setVisibility(GONE);
        giftText.setVisibility(GONE);
        followText.setVisibility(GONE);
        // The listeners are set again on every call so they capture the current userId and type.
        profileText.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                // The jump runs through ChatJumpHelper.checkAndRun, which hides the card, opens
                // the profile, posts the chat and main-page events and stops voice playback.
                ChatJumpHelper.getInstance().checkAndRun(ChatSideBarLayout.this.getContext(), new Runnable() {
                    @Override
                    public void run() {
                        ChatRoomState.sideBarShowing = false;
                        ChatSideBarLayout.this.setVisibility(GONE);
                        // ProfileJumper receives 11 for type 1 and 4 for any other type.
                        if (type == 1) {
                            ProfileJumper.jump(11, userId);
                        } else {
                            ProfileJumper.jump(4, userId);
                        }
                        postChatEvent(type);
                        EventBus.getDefault().post(new MainPageEvent(0));
                        VoicePlayManager.getInstance().stop();
                    }
                });
            }
        });
        followText.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                FriendManager.getInstance().follow(userId, new FollowCallback() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        ToastUtil.show("关注成功");
                        // After a successful follow, the button text and background change;
                        // bindUserInfo restores them on the next unfollowed user.
                        followText.setText("已关注");
                        followText.setBackgroundResource(R.drawable.shape_999999_corner4);
                    }

                    @Override
                    public void onFail(String e) {
                        ToastUtil.show(e);
                    }
                });
            }
        });
        giftText.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                if (!TextUtils.isEmpty(nickname)) {
                    // Types 0 to 3 map to from = type + 1; any other type leaves from at 0.
                    int from = 0;
                    switch (type) {
                        case 0:
                            from = 1;
                            break;
                        case 1:
                            from = 2;
                            break;
                        case 2:
                            from = 3;
                            break;
                        case 3:
                            from = 4;
                            break;
                    }
                    EventBus.getDefault().post(new OpenSendGiftEvent(userId, nickname, from));
                    ChatRoomState.giftRequested = true;
                }
            }
        });

        RankManager.getInstance().getUserScore(userId, new UserScoreCallback() {
            @Override
            public void onSuccess(@Nullable UserScoreInfo params, JsonObject raw) {
                // Null data is dropped, and so is a stale reply: if another user was shown before
                // this returned, this.userId no longer matches.
                if (params != null && TextUtils.equals(userId, ChatSideBarLayout.this.userId)) {
                    bindUserInfo(params);
                }
            }

            @Override
            public void onFail(String error) {
                ToastUtil.show(error);
            }
        });
    }


    void bindUserInfo(UserScoreInfo data) {
        // 已关注则隐藏关注按钮
        if (FriendManager.getInstance().isFollowing(data.uid)) {
            followText.setVisibility(GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) profileText.getLayoutParams();
            lp.topMargin = DimenUtil.dpToPx(119.0F);
            profileText.setLayoutParams(lp);
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) profileText.getLayoutParams();
            lp.topMargin = DimenUtil.dpToPx(105.0F);
            profileText.setLayoutParams(lp);

            followText.setVisibility(VISIBLE);
            followText.setText("添加关注");
            followText.setBackgroundResource(R.drawable.shape_69c66d_corners4);
        }

        // 送礼物
        giftText.setVisibility(VISIBLE);
        profileText.setVisibility(VISIBLE);

        // 玩家名称
        nameText.setVisibility(VISIBLE);
        nickname = data.nickname;
        nameText.setText(data.nickname);

        // 玩家性别
        if (data.gender == 1) {
            genderIcon.setVisibility(VISIBLE);
            genderIcon.setImageResource(R.drawable.details_man);
        } else if (data.gender == 2) {
            genderIcon.setVisibility(VISIBLE);
            genderIcon.setImageResource(R.drawable.details_woman);
        } else {
            genderIcon.setVisibility(GONE);
        }

        // 段位信息
        GradeInfo grade_info = data.grade_info;
        // The rank icon URL and name come from the level that matches the star count and
        // challenger flag.
        RankConfig.LevelInfo level = QualifyingManager.getInstance().getLevelInfo(data.uid, grade_info.star, grade_info.isChallenger());
        rankIcon.setVisibility(VISIBLE);
        rankNameText.setVisibility(VISIBLE);
        ImageLoader.load(level.url, rankIcon);
        rankNameText.setText(level.name);

        // 玩家crew
        clanNameText.setVisibility(VISIBLE);
        // A null or empty clan name shows the not-in-a-team placeholder.
        if (TextUtils.isEmpty(data.clanInfo.name)) {
            clanNameText.setText("尚未加入战队");
        } else {
            clanNameText.setText(data.clanInfo.name);
        }
    }
}
