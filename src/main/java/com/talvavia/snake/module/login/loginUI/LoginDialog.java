/*
 * Login dialog for visitors: the QQ and WeChat buttons start the matching LoginHelper sign-in with
 * one shared result listener, and the close button dismisses the dialog. With the LoginHelper
 * shown, both sign-ins end at once in onFail with a cancelled message and a toast.
 */
package com.talvavia.snake.module.login.loginUI;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.talvavia.snake.R;
import com.talvavia.snake.base.DialogContainerView;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.module.login.LoginCallback;
import com.talvavia.snake.module.login.LoginHelper;

/**
 * 游客要先登录（QQ 或微信）才能用的功能弹出的登录框。source 是统计用的入口编号。
 */
public class LoginDialog extends DialogContainerView {

    /**
     * context must be the HomeActivity, since a successful sign-in is handed to LoginHelper.login,
     * which casts it to that class.
     */
    public LoginDialog(final Context context, final LoginCallback callback) {
        super(context);
        inflate(context, R.layout.login_dialog_view, this);
        final LoginCallback result = new LoginCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // The dialog closes first, then the home screen takes the new user, and only then
                // does the caller hear of the success.
                close();
                LoginHelper.login((Activity) context, userInfo);
                if (callback != null) {
                    callback.onSuccess(userInfo);
                }
            }

            @Override
            public void onFail(String msg) {
                // A failure does not close the dialog; only the caller, if one was given, is told.
                if (callback != null) {
                    callback.onFail(msg);
                }
            }
        };
        findViewById(R.id.login_dialog_qq_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginHelper.loginWithQQ((Activity) context, result);
            }
        });
        findViewById(R.id.login_dialog_wx_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginHelper.loginWithWechat((Activity) context, result);
            }
        });
        findViewById(R.id.login_dialog_close_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    public static void show(Context context, String source, LoginCallback callback) {
        DialogUtil.showDialog(context, new LoginDialog(context, callback), 1);
    }
}
