/*
 * Implements the care detail panel that slides up over a profile. It shows the viewer's own guard
 * value and guard button, the top three guardians and the recent gifts. bind stores the user,
 * decides whether the profile is the viewer's own, and fills each section. One shared click
 * listener routes taps to the presenter, a tips dialog or the launcher screens. show and the close
 * button move the panel with a 300 ms translationY animation, change its visibility after a delay
 * and report the change through StatusListener.
 */
package com.talvavia.snake.module.home.user.detail;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.entity.UserScoreInfo;
import com.talvavia.snake.helper.click.ClickListener;
import com.talvavia.snake.helper.click.PressEffectHelper;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.module.game.util.DensityUtil;
import com.talvavia.snake.helper.other.DisplayUtil;
import com.talvavia.snake.module.home.user.detail.care.CareDetailLauncher;
import com.talvavia.snake.module.home.user.detail.care.CareRecordLauncher;
import com.talvavia.snake.module.home.user.detail.care.CareTipsLauncher;
import com.talvavia.snake.module.home.user.detail.care.GiftRecordAdapter;
import com.talvavia.snake.module.home.user.detail.care.UserCareItem;
import com.talvavia.snake.module.user.UserManager;

import java.util.ArrayList;

/**
 * 爱心详情View，包括：守护当前用户、守护当前用户数、前3位守护用户、近期爱心赠送记录 等
 */
public class UserCareView extends FrameLayout {

    // 关闭按钮
    private FrameLayout closeButton;
    // 说明按钮
    private ImageView tipsButton;
    // 发送记录按钮
    private ImageView sendRecordButton;

    // 我的爱心layout
    private FrameLayout myCareLayout;
    // 守护按钮
    private ImageView guardButton;
    // 我的守护数量
    private TextView myCareNum;

    // 守护榜layout
    private LinearLayout careListLayout;
    // 更多按钮
    private View moreButton;
    // 前3位守护用户
    private UserCareItem[] careItems = new UserCareItem[3];
    // 无任何守护用户时的提示
    private TextView careEmpty;

    // 近期赠送跳转按钮
    private FrameLayout giftMoreButton;
    // 最近礼物记录
    private RecyclerView recentGiftRecycler;
    // 无礼物赠送记录的提示
    private TextView giftEmpty;
    // 点击赠送记录后跳转详情页面
    private View recentGiftClick;
    // 礼物记录adapter
    private GiftRecordAdapter giftAdapter;
    // 是否当前用户自己
    private boolean isSelf = false;

    // 当前展示详细爱心的用户信息
    private UserScoreInfo currentUserInfo;
    // 状态回调
    private StatusListener statusListener;
    // 控制器
    private UserDetailContract.CarePresenter presenter;

    public UserCareView(Context context) {
        super(context);
        initViews();
    }

    public UserCareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.user_care_view, this);

        this.closeButton = (FrameLayout) findViewById(R.id.care_close_bt);
        this.tipsButton = (ImageView) findViewById(R.id.care_view_tips_bt);
        this.sendRecordButton = (ImageView) findViewById(R.id.care_send_record_bt);

        this.myCareLayout = (FrameLayout) findViewById(R.id.my_care_lay);
        this.careListLayout = (LinearLayout) findViewById(R.id.care_list_lay);
        this.guardButton = (ImageView) findViewById(R.id.care_guard_bt);
        this.myCareNum = (TextView) findViewById(R.id.care_my_care_num);
        this.moreButton = (View) findViewById(R.id.care_more_bt);

        this.careItems[0] = (UserCareItem) findViewById(R.id.care_beyond1);
        this.careItems[1] = (UserCareItem) findViewById(R.id.care_beyond2);
        this.careItems[2] = (UserCareItem) findViewById(R.id.care_beyond3);

        this.careEmpty = (TextView) findViewById(R.id.care_empty);

        this.giftMoreButton = (FrameLayout) findViewById(R.id.gift_more_bt);
        this.recentGiftRecycler = (RecyclerView) findViewById(R.id.recent_gift_recycler);
        this.giftEmpty = (TextView) findViewById(R.id.gift_empty);
        this.recentGiftClick = (View) findViewById(R.id.recent_gift_click);

        // 添加按钮按下效果
        PressEffectHelper.addPressEffect(sendRecordButton);

        // recycler 设置
        this.recentGiftRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The decoration draws a thin vertical divider to the right of each gift item.
        this.recentGiftRecycler.addItemDecoration(this.getDecor());

        // adapter设置
        this.giftAdapter = new GiftRecordAdapter();
        this.recentGiftRecycler.setAdapter(this.giftAdapter);

        // A clickable panel consumes touches, so taps on it do not reach whatever lies behind it.
        this.setClickable(true);

        // click listener
        this.closeButton.setOnClickListener(clickListener);
        this.guardButton.setOnClickListener(clickListener);
        this.tipsButton.setOnClickListener(clickListener);
        this.sendRecordButton.setOnClickListener(clickListener);
        this.recentGiftClick.setOnClickListener(clickListener);
        this.moreButton.setOnClickListener(clickListener);
    }

    public void setPresenter(UserDetailContract.CarePresenter presenter){
        this.presenter = presenter;
    }

    ClickListener clickListener = new ClickListener() {
        @Override
        public void onClicked(View v) {
            // The cached views are compared by identity, so one listener can serve all six
            // buttons.
            if (v == closeButton) {
                slideView(false);
            } else if (v == guardButton) {
                // 守护当前用户
                UserCareView.this.presenter.guard();
            } else if (v == tipsButton) {
                // 显示守护值说明
                showCareTips();
            } else if (v == sendRecordButton) {
                // 跳转赠送爱心记录页面
                CareTipsLauncher.launch(getContext());
            } else if (v == recentGiftClick){
                // 跳转用户爱心记录详情页
                if (currentUserInfo != null){
                    // Both detail launchers need a bound user, so before the first successful bind
                    // these taps do nothing.
                    CareRecordLauncher.launch(getContext(), currentUserInfo.uid);
                }
            } else if (v == moreButton) {
                // 跳转用户爱心详情页面
                if (currentUserInfo != null) {
                    // Passes the uid and the careList from the last bind.
                    CareDetailLauncher.launch(getContext(), currentUserInfo.uid, currentUserInfo.socialInfo.careList);
                }
            }
        }
    };

    /**
     * 绑定详细爱心数据
     *
     * @param userInfo 用户信息
     */
    public void bind(UserScoreInfo userInfo) {
        // A null user or missing social info returns before currentUserInfo is replaced, so the
        // panel keeps the previous user's data.
        if (userInfo == null || userInfo.socialInfo == null) {
            return;
        }
        this.currentUserInfo = userInfo;

        // 计算是不是自己
        isSelf = UserManager.getUid().equals(userInfo.uid);

        // 如果是自己的界面就展示发送记录按钮，否则展示我的爱心layout
        this.sendRecordButton.setVisibility(isSelf ? VISIBLE : GONE);
        this.myCareLayout.setVisibility(isSelf ? GONE : VISIBLE);

        // 绑定爱心榜数据
        this.bindCare(userInfo);
    }

    /**
     * 将爱心详情页显示出来
     */
    public void show() {
        // Only a panel that is INVISIBLE or GONE is shown, so calling this while the panel is
        // visible does not restart the slide.
        if (this.getVisibility() != View.VISIBLE) {
            // The slide starts now but visibility changes 50 ms later, so the panel first appears
            // already moved to its start offset.
            this.postDelayed(this::revealView, 50L);
            this.slideView(true);
        }
    }

    // 显示详细爱心view
    final void revealView() {
        this.setVisibility(VISIBLE);
    }

    /**
     * 绑定爱心榜数据
     *
     * @param userInfo 用户个人信息
     */
    private void bindCare(UserScoreInfo userInfo) {
        // 绑定我的守护
        if (!isSelf) {
            // The viewer's guard value and button state are set only on someone else's profile,
            // which matches myCareLayout being visible only in that case.
            myCareNum.setText(String.format("我的守护值：%s", userInfo.socialInfo.getCareNum()));
            guardButton.setSelected(userInfo.socialInfo.isCared());
        }

        // 绑定守护榜
        bindCareList(userInfo.socialInfo);

        // 绑定最近赠送的礼物
        bindGifts(userInfo.socialInfo.giftInfos);
    }

    /**
     * 绑定守护榜数据。包括：守护榜用户、前3位守护者头像
     *
     * @param socialInfo 社交信息
     */
    private void bindCareList(UserScoreInfo.SocialInfo socialInfo) {
        int careSize = socialInfo.careList.size();
        if (careSize == 0) {    //如果守护榜大小为0，需要显示守护榜的empty布局
            this.careEmpty.setVisibility(VISIBLE);
            // INVISIBLE rather than GONE keeps the list's space in the layout while the empty text
            // is shown.
            this.careListLayout.setVisibility(INVISIBLE);
        } else {
            this.careEmpty.setVisibility(GONE);
            this.careListLayout.setVisibility(VISIBLE);

            // 绑定守护榜用户头像
            for (int i = 0; i < careItems.length; i++) {
                if (i >= careSize) {
                    // 当前用户守护榜大小不够3位，则隐藏位置
                    careItems[i].setVisibility(GONE);
                } else {
                    careItems[i].setVisibility(VISIBLE);
                    // The rank passed is one-based, so the first guardian is rank 1.
                    careItems[i].bind(socialInfo.careList.get(i), i + 1);
                }
            }

            // 如果守护榜达到3位，则调整右侧padding
            if (careSize >= 3) {
                // Only a full row of three gets 7 dp of right padding. Shorter lists reset it to
                // zero so that a rebind does not keep the old padding.
                this.careListLayout.setPadding(0, 0, DisplayUtil.dpToPx(7.0F), 0);
            } else {
                this.careListLayout.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * 绑定最近的礼物记录数据
     *
     * @param giftInfos 用户送出的礼物记录信息
     */
    private void bindGifts(ArrayList<UserScoreInfo.SocialInfo.UserGiftInfo> giftInfos) {
        // 如果没有赠送记录
        if (giftInfos == null || giftInfos.size() == 0){
            giftEmpty.setVisibility(VISIBLE);
            recentGiftRecycler.setVisibility(GONE);
        }
        // 如果有赠送记录
        else {
            giftEmpty.setVisibility(GONE);
            recentGiftRecycler.setVisibility(VISIBLE);

            // 更新adapter
            this.giftAdapter.setGifts(giftInfos);
        }
    }

    /**
     * 显示守护值的tips
     */
    private void showCareTips() {
        String title = "1、每日守护增加守护值、不增加魅力值；\n" +
                "2、送礼物可以增加Ta的魅力值，同时为自己增加守护值；\n" +
                "3、组队完成比赛可以互相增加守护值，每天的上限是30。";
        // Shows the three rules in a dialog with a single confirm button and no callback.
        DialogUtil.showTips(getContext(), title, "好的", null);
    }

    // 隐藏守护按钮，500ms后再显示
    public void flashGuardButton() {
        guardButton.setVisibility(INVISIBLE);
        // The button reappears 500 ms after it is hidden here.
        postDelayed(this::showGuardButton, 500L);
    }

    // 显示守护按钮
    final void showGuardButton() {
        guardButton.setVisibility(View.VISIBLE);
    }

    /**
     * 得到守护按钮的坐标
     *
     * @return int[]
     */
    public int[] getCareLocation() {
        // Index 0 holds x and index 1 holds y of the button's top-left corner on screen, both
        // filled by getLocationOnScreen.
        int[] location = new int[2];
        guardButton.getLocationOnScreen(location);
        return location;
    }

    /**
     * 展示或隐藏view
     *
     * @param show 是否展示
     */
    private void slideView(final boolean show) {
        // Uses the last measured height, so the panel must already have been measured.
        int height = getMeasuredHeight();
        // Showing slides from the height minus 52 dp up to 0, so a 600 px panel where 52 dp is 156
        // px starts at 444. Hiding slides from 0 down by the full height.
        float startHeight = show ? height - DisplayUtil.dpToPx(52.0F) : 0.0F;
        float endHeight = show ? 0.0F : height;

        // 平移动画，时长300毫秒
        ObjectAnimator alphaPropertyAnim = ObjectAnimator.ofFloat(this, "translationY", startHeight, endHeight);
        alphaPropertyAnim.setDuration(300L).start();

        // onShow fires as soon as the slide starts, while onHide waits for hideView.
        if (show) {
            if (this.statusListener != null) {
                this.statusListener.onShow();
            }
        } else {
            // 延迟250毫秒隐藏这个view
            this.postDelayed(this::hideView, 250L);
        }
    }

    // 隐藏详细爱心view
    final void hideView() {
        this.setVisibility(INVISIBLE);
        if (this.statusListener != null) {
            this.statusListener.onHide();
        }
    }

    // 分割线item decorator
    private RecyclerView.ItemDecoration getDecor() {
        return new RecyclerView.ItemDecoration() {
            // item top and bottom spacing
            final int spacing = DensityUtil.dpToPx(getContext(), 10.0F);
            // line width
            final int lineWidth = DisplayUtil.dpToPx(0.5F);

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                // Each divider runs from two spacings below the top padding to one spacing above
                // the bottom padding. With 10 dp spacing that is 20 dp in from the top and 10 dp
                // in from the bottom.
                int top = parent.getPaddingTop() + spacing * 2;
                int bottom = parent.getHeight() - parent.getPaddingBottom() - spacing;

                // set paint
                Paint paint = new Paint();
                paint.setColor(Color.parseColor("#ebecf4"));

                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    // draw line
                    View child = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // The divider starts just past the child's right margin and is lineWidth wide,
                    // so it sits in the gap after each drawn item, the last one included.
                    int left = child.getRight() + params.rightMargin;
                    int right = left + lineWidth;

                    c.drawRect(left, top, right, bottom, paint);
                }
            }
        };
    }

    public void setStatusListener(StatusListener listener) {
        this.statusListener = listener;
    }

    /**
     * Lets the host react when the panel starts showing and when it finishes hiding.
     */
    public interface StatusListener {

        void onShow();

        void onHide();
    }
}
