package com.talvavia.snake.module.home.signin;

import android.content.Context;

/**
 * The home screen's sign-in dialog: the monthly calendar of SignInDialogView.
 */
public class SignInView extends SignInDialogView {

    public SignInView(Context context) {
        super(context);
    }
}
