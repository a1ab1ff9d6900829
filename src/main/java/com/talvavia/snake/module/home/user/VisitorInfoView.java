/*
 * Shows the guest card: the current user's avatar, nickname and city, plus a note and two buttons
 * that each start a platform login through LoginHelper. initViews wires the buttons and renders
 * the note as HTML once; refresh must be called afterwards to pull the current user from
 * UserManager into the header. The login buttons cast the context to Activity and the avatar tap
 * casts it to HomeActivity, so the view needs such a host.
 */
package com.talvavia.snake.module.home.user;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.activity.HomeActivity;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.helper.click.OnSingleClickListener;
import com.talvavia.snake.module.login.LoginCallback;
import com.talvavia.snake.module.login.LoginHelper;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.widget.HeadIconView;

public class VisitorInfoView extends LinearLayout{
    private Context context;
    private HeadIconView headIcon;
    private TextView nickText;
    private LinearLayout qqLoginLayout;
    private LinearLayout wxLoginLayout;
    private TextView noteText;
    private TextView cityText;

    /**
     * Built as HTML so the reward part carries its own color; the platform name is read from
     * UserManager when the view is created, before initViews runs.
     */
    String loginNote = "选择右侧" + UserManager.getPlatformName() +"登录，开启修改昵称、战绩记录功能，还送"+"<font color=\"#ff5758\">50金币</font>"+"！";

    public VisitorInfoView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public VisitorInfoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.home_visitor_info_view,this);
        headIcon = (HeadIconView) findViewById(R.id.visitor_head_image);
        nickText = (TextView) findViewById(R.id.visitor_nick_tx);
        qqLoginLayout = (LinearLayout)findViewById(R.id.visitor_login_qq);
        wxLoginLayout = (LinearLayout)findViewById(R.id.visitor_login_wx);
        noteText = (TextView) findViewById(R.id.visitor_note);
        cityText = (TextView) findViewById(R.id.visitor_city_tx);

        qqLoginLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // No callback is passed, so this view does not react to the login result itself.
                LoginHelper.loginQQ((Activity) context,null);
            }
        });

        wxLoginLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                LoginHelper.loginWeChat((Activity) context, (LoginCallback) null);
            }
        });

        headIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Any host other than HomeActivity makes this cast throw ClassCastException on
                // tap.
                HomeActivity homeActivity = (HomeActivity)context;
                homeActivity.showUserInfo(null);
            }
        });

        noteText.setText(Html.fromHtml(loginNote));
    }

    /**
     * Reads the current user anew on each call; user and user.area are dereferenced, so both must
     * be present.
     */
    public void refresh(){
        UserInfo user = UserManager.getUserInfo();
        headIcon.loadAvatar(user.avatar);
        nickText.setText(user.nickname);

        // AreaFormatter joins province and city into the single line shown.
        String str =AreaFormatter.format(user.area.province,user.area.city);
        cityText.setText(str);
    }
}
