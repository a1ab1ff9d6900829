/*
 * Header showing the current user's avatar, nickname, rank emblem, rank name and stars, filled
 * only when refresh is called. refresh reads UserManager.getUserInfo and asks GradeManager for the
 * level that matches the user's uid, star count and challenger flag. It then rebinds the click
 * handlers to that snapshot of the user. The indicator image depends on two flags, hideByGender
 * from refresh and forceHidden from setIndicatorForced, and each of these re-applies the indicator
 * through updateIndicator.
 */
package com.talvavia.snake.module.main.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.activity.HomeActivity;
import com.talvavia.snake.config.RankConfig;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.helper.image.ImageLoader;
import com.talvavia.snake.helper.click.ClickListener;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.module.qualifying.GradeManager;
import com.talvavia.snake.module.qualifying.QualifyingDetailLauncher;
import com.talvavia.snake.module.qualifying.StarView;
import com.talvavia.snake.widget.HeadIconView;

public class HomeUserInfoView extends LinearLayout {

    private Context context;
    private HeadIconView headIcon;
    private TextView nicknameTv;
    private ImageView qualifyingIv;
    private TextView qualifyingNameTv;
    private StarView starView;

    /**
     * Recomputed on every refresh; false until the first refresh.
     */
    private boolean hideByGender = false;
    private boolean forceHidden = false;
    private ImageView indicatorIv;

    public HomeUserInfoView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public HomeUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.home_user_info_view, this);
        headIcon = (HeadIconView) findViewById(R.id.home_head_icon);
        nicknameTv = (TextView) findViewById(R.id.home_nickname_tx);
        qualifyingIv = (ImageView) findViewById(R.id.home_qualifying_img);
        qualifyingNameTv = (TextView) findViewById(R.id.home_qualifying_name_tx);
        starView = (StarView) findViewById(R.id.home_star_view);
        indicatorIv = (ImageView) findViewById(R.id.home_user_indicator);

        // The border is set once here; refresh only reloads the avatar.
        headIcon.setMaskBorder(24.0f, 1, Color.parseColor("#FF5758"));
    }

    public void refresh() {
        final UserInfo user = UserManager.getUserInfo();

        headIcon.loadUserAvatar(user);
        nicknameTv.setText(user.nickname);

        //qualifying
        RankConfig.LevelInfo levelInfo = GradeManager.getInstance().getLevelInfo(user.uid, user.grade_info.star, user.grade_info.isChallenger());
        ImageLoader.load(levelInfo.url, qualifyingIv);
        qualifyingNameTv.setText(levelInfo.name);

        Log.i("111", "HomeUserInfoView : " + user.grade_info.star);
        starView.setLevelInfo(levelInfo, user.grade_info.star, user.grade_info.isChallenger());

        // The listeners are replaced on each refresh and capture that call's user, so a grade
        // detail opened later shows the data from the latest refresh.
        findViewById(R.id.home_qualifying_lay).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                QualifyingDetailLauncher.launch(getContext(), user.grade_info, user.uid);
            }
        });

        headIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) getContext()).showGiftJump();
            }
        });
        // True only for a non-guest whose gender is neither 1 nor 2; guests always get false.
        hideByGender = !UserManager.isGuestMode() && (user.gender != 1 && user.gender != 2);

        updateIndicator();
    }

    public void setIndicatorForced(boolean forced) {
        forceHidden = forced;
        updateIndicator();
    }

    private void updateIndicator() {
        // Visible when either flag is set and gone only when both are clear, so clearing one flag
        // has no effect while the other is still set.
        indicatorIv.setVisibility(forceHidden || hideByGender ? VISIBLE : GONE);
    }
}
