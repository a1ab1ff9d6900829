/*
 * Guest profile card for a user who has not yet signed in with an account. It shows the current
 * avatar, nickname and area, offers QQ and WeChat login buttons, and lets the avatar be changed.
 * The layout and listeners are set up once at construction. refreshVisitorInfo re-reads the
 * current user from UserManager each time it is called and fills in the text and avatar.
 */
package com.talvavia.snake.module.home.user.detail;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.helper.click.ClickListener;
import com.talvavia.snake.module.login.LoginCallback;
import com.talvavia.snake.module.login.LoginHelper;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.module.home.user.area.AreaFormatter;
import com.talvavia.snake.module.main.MainJumpView;
import com.talvavia.snake.widget.HeadIconView;

public class VisitorInfoView extends LinearLayout{

    private HeadIconView headIcon;
    private TextView nickText;
    private TextView cityText;
    private LinearLayout qqLoginLayout;
    private LinearLayout wxLoginLayout;
    private TextView noteText;
    /**
     * Built once when the view is created, using the login platform name returned at that moment.
     * The font tag colours the coin reward when rendered through Html.fromHtml.
     */
    String loginHint =
            "选择右侧" +UserManager.getLoginPlatformName()+  "登录，开启修改昵称、战绩记录功能，还送<font color=\"#ff5758\">50金币</font>！";


    private Context context;

    public VisitorInfoView(Context context) {
        super(context);

        this.context = context;
        initView();

    }

    public VisitorInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.home_visitor_info_view, this);
        headIcon = (HeadIconView) findViewById(R.id.visitor_head_image);
        nickText = (TextView) findViewById(R.id.visitor_nick_tx);

        qqLoginLayout = (LinearLayout) findViewById(R.id.visitor_login_qq);
        wxLoginLayout = (LinearLayout) findViewById(R.id.visitor_login_wx);
        noteText = (TextView) findViewById(R.id.visitor_note);

        cityText = (TextView) findViewById(R.id.visitor_city_tx);

        qqLoginLayout.setOnClickListener(new ClickListener() {
            @Override
            public void onClickView(View v) {
                // The cast requires the view to be created with an Activity context. Both login
                // calls pass null for the callback.
                LoginHelper.loginWithQQ((Activity) context, null);
            }
        });


        wxLoginLayout.setOnClickListener(new ClickListener() {
            @Override
            public void onClickView(View v) {
                LoginHelper.loginWithWechat((Activity) context, (LoginCallback) null);
            }
        });

        headIcon.setOnClickListener(new ClickListener() {
            @Override
            public void onClickView(View view) {
                // A tap on the avatar opens the avatar change screen even before sign-in.
                MainJumpView.showAvatarChange(context, null);
            }
        });

        noteText.setText(Html.fromHtml(loginHint));
    }

    public void refreshVisitorInfo() {
        // Reads the current user on each call, so calling this again after an avatar or profile
        // change shows the new values.
        UserInfo userInfo = UserManager.getUserInfo();
        headIcon.loadUserAvatar(userInfo);

        nickText.setText(userInfo.nickname);
        // Province and city are combined into one area string by AreaFormatter before being shown.
        String area = AreaFormatter.format(userInfo.area.province, userInfo.area
                .city);
        cityText.setText(area);

    }



}
