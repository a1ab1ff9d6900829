/*
 * Shows a player's profile card: avatar, name, gender, age, area, signature, current and best-ever
 * rank, follow counts and action buttons. setUserInfo is the entry point: it stores the
 * UserScoreInfo and renders the header, signature, buttons and grades from it. Click handlers set
 * up in initViews and updateButtons later read and change that same stored object. Follow,
 * unfollow, signature edits and block-list changes go through the network managers, and their
 * success callbacks patch the stored record and re-render only the affected part. The viewer's own
 * card gets an editable signature and an edit button; other players, unless login_type is 1, get
 * follow, chat and more-menu actions.
 */
package com.talvavia.snake.module.home.user;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvavia.snake.R;
import com.talvavia.snake.activity.HomeActivity;
import com.talvavia.snake.config.RankConfig;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.entity.UserScoreInfo;
import com.talvavia.snake.helper.click.OnSingleClickListener;
import com.talvavia.snake.helper.dialog.ConfirmCallback;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.helper.image.ImageLoader;
import com.talvavia.snake.helper.loading.LoadingDialog;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.module.chat.manager.ChatManager;
import com.talvavia.snake.module.config.GameConfigManager;
import com.talvavia.snake.module.event.ChatOpenEvent;
import com.talvavia.snake.module.event.EventHolder;
import com.talvavia.snake.module.event.FriendChangeEvent;
import com.talvavia.snake.module.event.UserChangeEvent;
import com.talvavia.snake.module.game.util.DimenUtil;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.home.friend.FriendDialog;
import com.talvavia.snake.module.home.friend.FriendManager;
import com.talvavia.snake.module.home.rank.RankManager;
import com.talvavia.snake.module.net.api.FriendApi;
import com.talvavia.snake.module.net.callback.ApiCallbacks;
import com.talvavia.snake.module.net.callback.friend.FollowHandler;
import com.talvavia.snake.module.net.callback.friend.UnfollowHandler;
import com.talvavia.snake.module.net.callback.rank.UserInfoHandler;
import com.talvavia.snake.module.qualifying.QualifyingConfigManager;
import com.talvavia.snake.online.main.OGameActivity;
import com.talvavia.snake.online.main.manager.OnlineFriendManager;
import com.talvavia.snake.widget.HeadIconView;
import com.talvavia.snake.widget.landEditText.LandEditTextActivity;
import com.talvavia.snake.widget.landEditText.LandEditTextView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人详情界面
 */
public class UserDetailView extends LinearLayout {
    /**
     * Kept from the constructor and used to inflate the layout and to build PersonageDialog.
     */
    private Context context;

    /**
     * Set only by setUserInfo and then changed in place by follow, unfollow and signature edits.
     * The chat, more-menu, block and signature handlers all read it, so they rely on setUserInfo
     * having run with a non-null record first.
     */
    UserScoreInfo userInfo;

    private HeadIconView headIcon;
    private TextView nameText;
    private ImageView genderImg;
    private TextView ageText;
    private TextView locationText;

    private TextView editBtn;

    private ImageView signEditBtn;
    private LandEditTextView signContent;

    private TextView lastMaxGradeName;
    private ImageView lastMaxGradeIcon;
    private TextView currentGradeName;
    private ImageView currentGradeIcon;

    private TextView attentionNum;
    private TextView fansNum;

    private LinearLayout otherLay;
    private TextView addFriendBtn;
    private TextView chatBtn;
    private ImageView moreBtn;

    private LinearLayout rewardLay;

    /**
     * Both constructors end in initViews, so every child view is found before any setter can run.
     */
    public UserDetailView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public UserDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * The layout is inflated with this view as root and attached to it, which is why findViewById
     * on this view finds the children. bindListeners runs last because it configures signContent
     * and the buttons, which must already be looked up.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.user_detail_view, this);

        headIcon = findViewById(R.id.user_head_img);
        nameText = findViewById(R.id.user_name_tx);
        genderImg = findViewById(R.id.user_gender_img);
        ageText = findViewById(R.id.user_age_tx);
        locationText = findViewById(R.id.user_location_tx);

        editBtn =  findViewById(R.id.user_edit_bt);
        signEditBtn =  findViewById(R.id.sign_edit_bt);
        signContent =findViewById(R.id.sign_content_tv);

        lastMaxGradeIcon =  findViewById(R.id.last_max_grade_icon);
        lastMaxGradeName =  findViewById(R.id.last_max_grade_name);
        currentGradeIcon =  findViewById(R.id.current_grade_icon);
        currentGradeName =  findViewById(R.id.current_grade_name);

        attentionNum =  findViewById(R.id.attention_num);
        fansNum =  findViewById(R.id.fans_num);

        otherLay =  findViewById(R.id.other_lay);
        addFriendBtn =  findViewById(R.id.user_add_friend_bt);
        chatBtn =  findViewById(R.id.chat_bt);
        moreBtn =  findViewById(R.id.more_bt);

        rewardLay =  findViewById(R.id.user_reward_lay);

        headIcon.setup(57.0F, 1, Color.parseColor("#FF5758"));

        bindListeners();
    }

    /**
     * A null record is ignored and the previously shown data stays. The field is assigned before
     * the helpers run because updateGrade and the click handlers read the field, not the
     * parameter.
     */
    public void setUserInfo(UserScoreInfo info) {
        if (info == null) {
            return;
        }
        userInfo = info;

        // 签名栏
        updateSignature(info);

        headIcon.loadAvatar(info.avatar);
        nameText.setText(info.nickname);

        genderImg.setVisibility(info.hasGender() ? VISIBLE : GONE);
        genderImg.setImageResource(info.isMale()
                ? R.drawable.gender_boy_with_background : R.drawable.gender_girl_with_background);
        // Age is shown only when positive; zero or a negative value hides the label entirely.
        if (info.age > 0) {
            ageText.setVisibility(VISIBLE);
            ageText.setText(info.age + "岁");
        } else {
            ageText.setVisibility(GONE);
        }
        String area = AreaFormatter.format(info.area.province, info.area.city);
        // The separator is added only when a gender icon or an age label sits before the area. For
        // example, age 20 and no gender gives "20岁" followed by " / " and the area, while no
        // gender and age 0 gives the bare area.
        if(!info.hasGender() && info.age <= 0) {
            locationText.setText(area);
        } else {
            locationText.setText(" / " + area);
        }

        // Buttons and counts come before the grades, so a failure inside updateGrade still leaves
        // the buttons rendered.
        updateButtons(info);
        updateGrade();
    }

    /**
     * Renders the current rank from the record's grade_info, then works out the best rank across
     * all seasonHonors.
     */
    private void updateGrade() {
        // 当前段位
        RankConfig.LevelInfo currentGrade = QualifyingConfigManager.getInstance()
                .getUserLevelInfo(userInfo.uid, userInfo.grade_info.star, userInfo.grade_info.isChallenger());
        currentGradeName.setText(currentGrade.name);
        ImageLoader.load(currentGrade.url, currentGradeIcon);

        // 历史最高段位
        int maxKingRank = 0;                        // 最好的王者排名（1，2，3，4  4表示4名之后都用同一个图标）
        int minKingStar = 1;                        // 最好的王者比分
        int maxDuanweiStar = 1;                     // 在除王者外的段位中最高段位的积分
        // Picks the best top-tier placement, where a lower non-zero prime_rank is better and a tie
        // on rank keeps the higher star. For honors (rank 2, star 50), (rank 2, star 60) and (rank
        // 5, star 40), the result is maxKingRank 2 and minKingStar 60. maxDuanweiStar is simply
        // the highest star of any season, starting from 1. If the list is empty, the defaults
        // stay: rank 0 and star 1.
        for (UserScoreInfo.SeasonHonor honor : userInfo.seasonHonors) {
            // 在历史最好排名里：
            if (honor.prime_rank != 0) {
                // 排名1，2，3，4>用4表示
                if (maxKingRank == 0) {
                    maxKingRank = honor.prime_rank;
                    minKingStar = honor.star;
                } else if (maxKingRank > honor.prime_rank || (maxKingRank == honor.prime_rank && minKingStar < honor.star)) {
                    maxKingRank = honor.prime_rank;
                    minKingStar = honor.star;
                }
            }
            // 取所有赛季最高的段位
            maxDuanweiStar = honor.star > maxDuanweiStar ? honor.star : maxDuanweiStar;
        }

        // icon url
        String lastIconUrl;
        // 段位名
        String lastName;

        RankConfig.LevelInfo king_king = QualifyingConfigManager.getInstance().getTopKingLevel();
        // The best placement counts only if its star reaches the top level's starting star.
        // Otherwise the code falls back to the highest star overall.
        boolean isKing = minKingStar >= king_king.star_start_num;
        if (maxKingRank != 0 && isKing) {
            lastName = "最强王者";
            lastIconUrl = king_king.url;
            ArrayList<String> king_url = GameConfigManager.getInstance().getConfig().king_urls;
            // Ranks 1 to 3 use king_urls entries 0 to 2 and any rank above 3 uses entry 3. For
            // rank 2 this is king_urls.get(1). If the list is too short, the top level's own url
            // is kept.
            if (maxKingRank > 3 && king_url.size() >= 4) {
                lastIconUrl = king_url.get(3);
            } else if (maxKingRank > 0 && maxKingRank <= 3 && king_url.size() >= 3) {
                lastIconUrl = king_url.get(maxKingRank - 1);
            }
        } else {
            // The fallback uses the same star threshold to decide whether maxDuanweiStar is looked
            // up as a challenger level.
            boolean isChallenge = maxDuanweiStar >= king_king.star_start_num;
            RankConfig.LevelInfo lastGrade = QualifyingConfigManager.getInstance().getLevelInfo(maxDuanweiStar, isChallenge);
            lastName = lastGrade.name;
            lastIconUrl = lastGrade.url;
        }
        lastMaxGradeName.setText(lastName);
        ImageLoader.load(lastIconUrl, lastMaxGradeIcon);
    }

    /**
     * Resets the signature area from the record alone, which is why the edit handler calls it to
     * undo whatever text was typed. originText always receives the real signature, or an empty
     * string, never a placeholder.
     */
    private void updateSignature(UserScoreInfo info) {
        String sign = info.signature;
        signContent.originText = TextUtils.isEmpty(sign) ? "" : sign;
        signContent.setEnabled(false);
        // Only the viewer's own card enables editing and shows both edit controls. The 19dp right
        // padding applies only while signEditBtn is visible.
        if(UserManager.getSelfUid().equals(info.uid)) {
            editBtn.setVisibility(VISIBLE);
            signEditBtn.setVisibility(VISIBLE);
            signContent.setPadding(0, 0, DimenUtil.dp2px(19), 0);
            signContent.setEnabled(true);
            // On the viewer's own card an empty signature shows a prompt, and the early return
            // keeps the final setText from overwriting it.
            if(TextUtils.isEmpty(sign)) {
                signContent.setText("点击编辑个性签名");
                return;
            }
        } else {
            editBtn.setVisibility(INVISIBLE);
            signEditBtn.setVisibility(GONE);
            signContent.setPadding(0, 0, 0, 0);
            // Other players with an empty signature get a fixed default text instead.
            if(TextUtils.isEmpty(sign))
                sign = "这条蛇很懒,什么都没留下";
        }
        signContent.setText(sign);
    }

    /**
     * Can run many times for the same view, after every follow change and every user-change event.
     * It therefore first makes both rows visible and then hides them again as needed, so a hidden
     * state from an earlier record does not stick.
     */
    private void updateButtons(UserScoreInfo info) {
        otherLay.setVisibility(VISIBLE);
        rewardLay.setVisibility(VISIBLE);

        // 自己或 login_type 为 1 的用户不显示操作栏
        if(info.uid.equals(UserManager.getSelfUid()) || info.login_type == 1) {
            otherLay.setVisibility(GONE);
        }
        // The reward row turns INVISIBLE rather than GONE, so it still takes up its space in the
        // layout.
        if((info.uid.equals(UserManager.getSelfUid()) && UserManager.isGuest())
                || info.login_type == 1) {
            rewardLay.setVisibility(INVISIBLE);
        }

        // friend_state 1 and 0 both show a grey followed style, and any other value, including the
        // -1 set after unfollowing, shows the red follow button.
        if(info.friend_state == 1) {
            // 已经关注
            addFriendBtn.setText("已关注");
            addFriendBtn.setTextColor(Color.parseColor("#999999"));
            addFriendBtn.setBackgroundResource(R.drawable.shape_ebecf4_corner17);
        } else if(info.friend_state == 0) {
            // 互相关注
            addFriendBtn.setText("互相\n关注");
            addFriendBtn.setTextColor(Color.parseColor("#999999"));
            addFriendBtn.setBackgroundResource(R.drawable.shape_ebecf4_corner17);
        } else {
            // 尚未关注
            addFriendBtn.setText("关注");
            addFriendBtn.setTextColor(Color.parseColor("#ffffff"));
            addFriendBtn.setBackgroundResource(R.drawable.sel_ff5758_corners17);
        }

        attentionNum.setText(String.valueOf(info.following_count));
        fansNum.setText(String.valueOf(info.follower_count));

        // The listener is replaced on each call. It reads info.friend_state when clicked, and the
        // follow and unfollow callbacks update the stored record that setUserInfo passes in here,
        // so a click sees the latest state.
        addFriendBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (UserManager.isGuest()) { // 游客
                    FriendDialog friendDialog = new FriendDialog(v.getContext());
                    DialogUtil.showDialog(v.getContext(), friendDialog, 1);
                } else {
                    // Either followed state toggles to unfollow. Anything else follows.
                    if(info.friend_state == 0 || info.friend_state == 1)
                        unfollow(info);
                    else
                        follow(info);
                }
            }
        });
    }

    private void bindListeners() {
        // 编辑按钮点击
        editBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showPersonageDialog(1);
            }
        });

        // 私聊
        chatBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // 陌生人
                if(userInfo.isStrenger()) {
                    ToastUtil.show("关注以后才能私聊哦");
                } else {
                    // 主动弹出聊天面板
                    ChatOpenEvent chatOpenEvent = new ChatOpenEvent();
                    UserInfo u = new UserInfo();
                    u.uid = userInfo.uid;
                    u.nickname = userInfo.nickname;
                    u.avatar = userInfo.avatar;
                    chatOpenEvent.user = u;

                    // The close callback runs before the host activity is touched, so the owner
                    // can dismiss this card first.
                    if (UserDetailView.this.closeCallback != null) {
                        UserDetailView.this.closeCallback.onClose();
                    }

                    if (v.getContext() instanceof HomeActivity) {
                        // The panel is opened directly only when the home screen is online, not on
                        // the chat tab, and has no chats yet. In every other case the chat tab is
                        // shown and tab index 2 is selected. Contexts other than these two
                        // activities get no further handling after the close callback.
                        if (((HomeActivity) v.getContext()).isOnline() &&
                                ((HomeActivity) v.getContext()).isNotOnChatTab() &&
                                ChatManager.getInstance().getChatList().size() == 0) {
                            ((HomeActivity) v.getContext()).setShowChatTab(false);
                            ((HomeActivity) v.getContext()).openChatPanel();
                            org.greenrobot.eventbus.c.a().d(chatOpenEvent);
                        } else {
                            ((HomeActivity) v.getContext()).setShowChatTab(true);
                            ((HomeActivity) v.getContext()).selectTab(2);
                            org.greenrobot.eventbus.c.a().d(chatOpenEvent);
                        }
                    } else if (v.getContext() instanceof OGameActivity) {
                        ((OGameActivity) v.getContext()).finish();

                        // The activity is finished first. View.postDelayed then runs
                        // postEventHolder on this view's UI thread 200 ms later, wrapping the chat
                        // event in an EventHolder instead of handing it on directly.
                        final EventHolder eventHolder = new EventHolder();
                        eventHolder.event = chatOpenEvent;
                        postDelayed(() -> postEventHolder(eventHolder), 200);
                    }
                }
            }
        });

        moreBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (UserManager.isGuest()) { // 游客
                    FriendDialog friendDialog = new FriendDialog(v.getContext());
                    DialogUtil.showDialog(v.getContext(), friendDialog, 1);
                } else {
                    showMoreMenu();
                }
            }
        });

        signContent.singleLine = false;
        signContent.imeOptions = 6;
        signContent.confirmText = "完成";
        signContent.lengthSample = "你好承继贪吃蛇好吃好玩好山好水这条蛇很懒";
        signContent.setEditCompleteListener(new LandEditTextActivity.OnEditCompleteListener() {
            @Override
            public boolean onEditComplete(Editable edit) {
                // Trimmed input must be non-empty and pass the sensitive-word filter. Every
                // rejection, and an unchanged text, calls updateSignature so the field shows the
                // stored signature again rather than the typed one.
                final String text = edit.toString().trim();
                if(TextUtils.isEmpty(text)) {
                    ToastUtil.show("签名不能为空");
                    updateSignature(userInfo);
                } else if (!com.talvavia.snake.module.game.filter.SensitiveWordFilter.getInstance().isClean(text)) {
                    ToastUtil.show("签名中包含敏感词");
                    updateSignature(userInfo);
                } else if(text.equals(userInfo.signature)) {
                    updateSignature(userInfo);
                } else {
                    final LoadingDialog loadingDialog = new LoadingDialog();
                    loadingDialog.show(UserDetailView.this.getContext(), null, false);
                    // Only a changed, accepted signature reaches the server. The stored record
                    // changes only on success, after the rank list's own copy has been updated. A
                    // failure shows the reason and restores the old text.
                    FriendApi.modifySignature(text, new ApiCallbacks.ApiCallback() {

                        @Override
                        public void onSuccess() {
                            loadingDialog.dismiss();
                            ToastUtil.show("签名修改成功");
                            // 排行榜那边的签名一块改了
                            RankManager.getInstance().updateSelfSignature(text);

                            userInfo.signature = text;
                            updateSignature(userInfo);
                        }

                        @Override
                        public void onFail(String reason) {
                            loadingDialog.dismiss();
                            ToastUtil.show(reason);
                            updateSignature(userInfo);
                        }
                    });
                }
                return false;
            }
        });
    }

    /**
     * showRealNameTips is passed straight through as DialogUtil's third argument; the edit button
     * passes 1. A change in the dialog reloads only the header fields through refreshSelfInfo.
     */
    public void showPersonageDialog(int showRealNameTips) {
        PersonageDialog personageDialog = new PersonageDialog(context);
        personageDialog.setOnPersonageListener(new PersonageDialog.OnPersonageListener() {
            @Override
            public void onPersonageChanged() {
                refreshSelfInfo();
            }
        });
        DialogUtil.showDialog(getContext(), personageDialog, showRealNameTips);
    }

    // 取消关注
    private void unfollow(UserScoreInfo info) {
        // Unfollowing asks for confirmation first, while following does not. Cancelling does
        // nothing.
        DialogUtil.showConfirmDialog(getContext(), null,
                "确定要取消关注Ta吗?", "确定", "取消", new ConfirmCallback() {
            @Override
            public void onConfirm() {
                final LoadingDialog loadingDialog = new LoadingDialog();
                loadingDialog.show(getContext(), null, true);
                FriendManager.getInstance().unfollow(userInfo.uid, new UnfollowHandler.UnfollowCallback() {
                    @Override
                    public void onSuccess() {
                        loadingDialog.dismiss();
                        ToastUtil.show("已经取消关注");
                        // Success is mirrored locally with state -1 and the follower count reduced
                        // by one, pushed to the rank list, and then the buttons are redrawn
                        // without a new fetch.
                        userInfo.friend_state = -1;
                        userInfo.follower_count--;
                        RankManager.getInstance().updateFollowerCount(userInfo.uid, userInfo.follower_count);
                        updateButtons(userInfo);
                    }

                    @Override
                    public void onFail(String reason) {
                        loadingDialog.dismiss();
                        ToastUtil.show(reason);
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void follow(UserScoreInfo info) {
        final LoadingDialog loadingDialog = new LoadingDialog();
        loadingDialog.show(getContext(), null, true);
        FriendManager.getInstance().follow(info.uid, new FollowHandler.FollowCallback() {
            @Override
            public void onSuccess(UserInfo user) {
                loadingDialog.dismiss();
                ToastUtil.show("关注成功");
                // The new state comes from the server's reply, so it can be 0 (mutual) or 1, while
                // the count is only raised by one locally. A FriendChangeEvent is built and handed
                // on before the buttons are redrawn.
                userInfo.friend_state = user.friend_state;
                userInfo.follower_count++;
                RankManager.getInstance().updateFollowerCount(userInfo.uid, userInfo.follower_count);
                FriendChangeEvent event = new FriendChangeEvent();
                org.greenrobot.eventbus.c.a().d(event);
                updateButtons(userInfo);
            }

            @Override
            public void onFail(String reason) {
                loadingDialog.dismiss();
                ToastUtil.show(reason);
            }
        });
    }

    /**
     * The local userInfo here is the viewer's own UserInfo and shadows the stored UserScoreInfo
     * field, so nothing in this method reads or changes that field. Only the header is redrawn;
     * the signature, grades and buttons stay as they were.
     */
    public void refreshSelfInfo() {
        final UserInfo userInfo = UserManager.getSelfInfo();
        headIcon.loadAvatar(userInfo.avatar);
        nameText.setText(userInfo.nickname);
        genderImg.setVisibility(userInfo.hasGender() ? VISIBLE : GONE);
        genderImg.setImageResource(userInfo.isMale()
                ? R.drawable.gender_boy_with_background : R.drawable.gender_girl_with_background);
        if (userInfo.age > 0) {
            ageText.setVisibility(VISIBLE);
            ageText.setText(userInfo.age + "岁");
        } else {
            ageText.setVisibility(GONE);
        }
        String area = AreaFormatter.format(userInfo.area.province, userInfo.area.city);
        if(!userInfo.hasGender() && userInfo.age <= 0) {
            locationText.setText(area);
        } else {
            locationText.setText(" / " + area);
        }

        // 修复排行榜里这个人的信息
        RankManager.getInstance().fetchUserInfo(userInfo.uid,
                new UserInfoHandler.UserInfoCallback() {
                    @Override
                    public void onSuccess(@Nullable UserScoreInfo param, JsonObject rawJsonObj) {
                        // The fetched record gets the locally edited avatar, nickname, gender, age
                        // and area. A null record or a failure leaves everything as it was.
                        if (param == null) {
                            return;
                        }
                        param.avatar = userInfo.avatar;
                        param.nickname = userInfo.nickname;
                        param.gender = userInfo.gender;
                        param.age = userInfo.age;
                        param.area = userInfo.area;
                    }

                    @Override
                    public void onFail(String reason) { }
                });
    }

    /**
     * Created once on the first showMoreMenu call and reused after that, together with popupIcon.
     */
    PopupWindow popupWindow;

    ImageView popupIcon;

    /**
     * Reads the block-list state at click time. Removing happens at once, while adding needs
     * confirmation. The loading dialog is created up front but is shown in the add path only after
     * confirmation. On success, sendBlockState gets 2 as its first argument for removal and 1 for
     * adding.
     */
    private void toggleBlock() {
        boolean isInBlockList = FriendManager.getInstance().isInBlockList(userInfo.uid);
        final LoadingDialog loadingDialog = new LoadingDialog();
        if (isInBlockList) { //  如果在拉黑列表里
            loadingDialog.show(getContext(), null, false);
            FriendManager.getInstance().removeFromBlockList(userInfo.uid, new ApiCallbacks.ApiCallback() {
                @Override
                public void onSuccess() {
                    loadingDialog.dismiss();
                    ToastUtil.show("操作成功");
                    OnlineFriendManager.getInstance().sendBlockState(2, 1, userInfo.uid);
                }

                @Override
                public void onFail(String reason) {
                    loadingDialog.dismiss();
                    ToastUtil.show(reason);
                }
            });
        } else {  // 不在
            DialogUtil.showConfirmDialog(getContext(), null,
                    "把对方加入黑名单后，将不能私聊，也不接受对方的组队邀请，是否确认？", "确定", "取消", new ConfirmCallback() {
                @Override
                public void onConfirm() {
                    loadingDialog.show(getContext(), null, false);
                    FriendManager.getInstance().addToBlockList(userInfo.uid, new ApiCallbacks.ApiCallback() {
                        @Override
                        public void onSuccess() {
                            ToastUtil.show("操作成功");
                            loadingDialog.dismiss();
                            OnlineFriendManager.getInstance().sendBlockState(1, 1, userInfo.uid);
                        }

                        @Override
                        public void onFail(String reason) {
                            loadingDialog.dismiss();
                            ToastUtil.show(reason);
                        }
                    });
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    private void showMoreMenu() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(this.getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DimenUtil.dp2px(77), DimenUtil.dp2px(29));
            popupIcon = new ImageView(getContext());
            popupIcon.setLayoutParams(params);
            popupWindow.setContentView(popupIcon);
            popupWindow.setWidth(DimenUtil.dp2px(77));
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
        }

        // The icon and its listener are refreshed on every opening, so the menu matches the block
        // state as it is now rather than when the popup was built.
        if (popupIcon != null) {
            if (FriendManager.getInstance().isInBlockList(userInfo.uid)) {
                popupIcon.setImageResource(R.drawable.block_list_cancel_icon);
            } else {
                popupIcon.setImageResource(R.drawable.block_list_add_icon);
            }
            popupIcon.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    toggleBlock();
                    popupWindow.dismiss();
                }
            });
        }

        popupWindow.setFocusable(true);

        // The x offset lines the popup up relative to the right side of otherLay. With dp2px(77) =
        // 231, dp2px(10) = 30 and otherLay 600 px wide, xoff = -(231 - 600 - 30) = 399. The 231 px
        // popup then spans 399 to 630, ending 30 px past otherLay's right edge, and sits dp2px(5)
        // below it.
        popupWindow.showAsDropDown(otherLay, -(DimenUtil.dp2px(77) - otherLay.getWidth() - DimenUtil.dp2px(10)), DimenUtil.dp2px(5));
    }

    /**
     * Optional; chat opening checks for null before calling it.
     */
    OnCloseCallback closeCallback;

    public void setOnCloseCallback(OnCloseCallback closeCallback) {
        this.closeCallback = closeCallback;
    }

    public interface OnCloseCallback {
        void onClose();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        org.greenrobot.eventbus.c.a().a(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        org.greenrobot.eventbus.c.a().c(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserChange(UserChangeEvent event) {
        setUserInfo(userInfo);
    }

    /**
     * Runs as the delayed step of the game-screen chat path, with the holder built there.
     */
    private static void postEventHolder(final EventHolder eventHolder) {
        org.greenrobot.eventbus.c.a().d(eventHolder);
    }
}
