/*
 * Home-screen header with the current user's avatar, nickname and qualifying level (icon, name,
 * stars), plus an indicator image. initViews only finds the views; bindUserInfo fills them from
 * UserManager and must run before anything is shown. The indicator shows when any of three flags
 * holds: a red dot from RedDotHelper, a caller's forced flag, or a guest account. RedDotHelper
 * updates arrive only while the view is attached.
 */
package com.talvavia.snake.module.home.main.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.app.config.RankConfig;
import com.talvavia.snake.helper.image.ImageLoader;
import com.talvavia.snake.lib.widget.HeadIconView;
import com.talvavia.snake.helper.click.OnSingleClickListener;
import com.talvavia.snake.model.manager.reddot.RedDotHelper;
import com.talvavia.snake.model.entity.UserInfo;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.module.qualifying.QualifyingDetailHelper;
import com.talvavia.snake.module.qualifying.QualifyingManager;
import com.talvavia.snake.module.qualifying.StarView;
import com.talvavia.snake.module.user.UserProfileHelper;

/**
 * Description : 首页，用户头像、昵称等
 */
public class HomeUserInfoView extends LinearLayout implements RedDotHelper.RedDotListener {

    private HeadIconView headIcon;
    private TextView nicknameTx;
    private ImageView qualifyingImg;
    private TextView qualifyingNameTx;
    private StarView starView;
    private ImageView indicatorImg;

    private Context context;

    private boolean isGuest = false;
    private boolean forceShowIndicator = false;
    private boolean hasRedDot = false;

    public HomeUserInfoView(Context context) {
        super(context);
        this.context = context;
        this.initViews();
    }

    public HomeUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.home_user_info_view, this);
        headIcon = (HeadIconView) findViewById(R.id.home_head_icon);
        nicknameTx = (TextView) findViewById(R.id.home_nickname_tx);
        qualifyingImg = (ImageView) findViewById(R.id.home_qualifying_img);
        qualifyingNameTx = (TextView) findViewById(R.id.home_qualifying_name_tx);

        starView = (StarView) findViewById(R.id.home_star_view);
        indicatorImg = (ImageView) findViewById(R.id.home_user_indicator);
    }

    /**
     * 绑定用户信息
     */
    public void bindUserInfo() {
        // The qualifying click listener captures user, so the detail page uses this binding's
        // grade info until bindUserInfo runs again.
        final UserInfo user = UserManager.getUserInfo();
        headIcon.setInfo(user);
        nicknameTx.setText(user.nickname);

        // The level lookup takes the uid, star count and challenger flag; the same star count and
        // flag then drive the star view.
        RankConfig.LevelInfo levelInfo = QualifyingManager.getInstance().getLevelInfo(user.uid, user.grade_info.star, user.grade_info.isChallenger());

        ImageLoader.display(levelInfo.url, qualifyingImg);
        qualifyingNameTx.setText(levelInfo.name);

        Log.i("111", "HomeUserInfoView : " + user.grade_info.star);
        starView.setStar(levelInfo, user.grade_info.star, user.grade_info.isChallenger());

        findViewById(R.id.home_qualifying_lay).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                QualifyingDetailHelper.open(getContext(), user.grade_info, user.uid);
            }
        });
        headIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the uid at tap time rather than from the captured user.
                UserProfileHelper.open(getContext(), 1, UserManager.getUid());
            }
        });

        // A guest is someone not logged in whose gender value is neither 1 nor 2.
        isGuest = !UserManager.isLoggedIn() && user.gender != 1 && user.gender != 2;
        hasRedDot = RedDotHelper.getInstance().hasRedDot();
        updateIndicatorVisibility();

    }

    public void setForceIndicator(boolean show) {
        this.forceShowIndicator = show;
        updateIndicatorVisibility();
    }

    private void updateIndicatorVisibility() {
        // GONE only when all three flags are false. For example, a guest with no red dot and no
        // forced flag still sees it.
        indicatorImg.setVisibility(!hasRedDot && !forceShowIndicator && !isGuest ? GONE : VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is added on attach and removed on detach, so onRedDotChanged runs only
        // while the view is in a window.
        RedDotHelper.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RedDotHelper.getInstance().removeListener(this);
    }

    @Override
    public void onRedDotChanged(boolean hasRedDot) {
        this.hasRedDot = hasRedDot;
        updateIndicatorVisibility();
    }
}
