/*
 * Builds a dialog that invites a guest user to log in with QQ or WeChat. Its title names the
 * platform returned by LoginHelper and promises a reward. The constructor inflates the layout and
 * wires every click handler in init. Each handler either starts a login with the hosting Activity
 * and then closes the dialog, or just closes it. setText can later switch the title between the
 * friend-play reward text and the redeem-code text.
 */
package com.talvavia.snake.module.home.friend;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.base.DialogContainerView;
import com.talvavia.snake.helper.ui.SingleClickListener;
import com.talvavia.snake.module.login.LoginHelper;

public class VisitorFriendView extends DialogContainerView {

    /**
     * Value of packType that makes setText show the add-three-friends redeem-code title; 0 selects
     * the default title instead.
     */
    public static final int FOLLOW_WX = 1;

    private Context mContext;
    private LinearLayout visitorWxBt;
    private LinearLayout visitorQqBt;
    private ImageView ivDelete;
    private LinearLayout mainLoginLay;
    private LinearLayout thirdLoginLay;

    /**
     * Read only once, inside init, to pick which login layout is visible, so changing it
     * afterwards does not touch the views. Nothing in this class assigns it, so the main layout is
     * the one shown.
     */
    private boolean isThirdLogin = false;

    private TextView thirdLoginTv;

    private int type = 0;
    private TextView tvVisitor;
    private TextView titleTv;

    /**
     * The context must be an Activity, because both login buttons cast it on click and throw
     * ClassCastException otherwise.
     */
    public VisitorFriendView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.activity_visitor_friend, this);

        // Every lookup depends on the layout inflated on the line above; moving them before the
        // inflate would leave all fields null.
        visitorWxBt = (LinearLayout) findViewById(R.id.invite_wx_bt);
        visitorQqBt = (LinearLayout) findViewById(R.id.invite_qq_bt);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        mainLoginLay = (LinearLayout) findViewById(R.id.main_login_lay);
        titleTv = (TextView) findViewById(R.id.visitor_title_tv);

        titleTv.setText("选择" + LoginHelper.getChannlePlatFrom() + "登录，跟好友一起玩，还送50金币！");

        thirdLoginLay = (LinearLayout) findViewById(R.id.third_login_lay);

        ivDelete.setOnClickListener(new SingleClickListener() {
            @Override
            public void onClicked(View v) {
                close();
            }
        });

        if (isThirdLogin) {
            thirdLoginLay.setVisibility(VISIBLE);
            mainLoginLay.setVisibility(GONE);
        } else {
            thirdLoginLay.setVisibility(GONE);
            mainLoginLay.setVisibility(VISIBLE);
        }

        visitorQqBt.setOnClickListener(new SingleClickListener() {
            @Override
            public void onClicked(View v) {
                // close() follows the login call directly, so the dialog does not wait on the
                // login outcome.
                LoginHelper.loginWithQQ((Activity) mContext, null);
                close();
            }
        });
        visitorWxBt.setOnClickListener(new SingleClickListener() {
            @Override
            public void onClicked(View v) {
                LoginHelper.loginWithWechat((Activity) mContext, null);
                close();
            }
        });

        thirdLoginLay.setOnClickListener(new SingleClickListener() {
            @Override
            public void onClicked(View v) {
                close();
            }
        });

    }

    /**
     * Relies on titleTv, which init sets during construction. Any packType other than 0 or
     * FOLLOW_WX leaves the current title unchanged.
     */
    public void setText(int packType) {
        if (packType == 0) {
            titleTv.setText("选择" + LoginHelper.getChannlePlatFrom() + "登录，跟好友一起玩，还送50金币！");
        } else if (packType == FOLLOW_WX) {
            titleTv.setText("选择" + LoginHelper.getChannlePlatFrom() + "登录，添加三位好友，即可领取兑换码！");
        }

    }
}
