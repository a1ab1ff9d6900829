/*
 * Delegates straight to UserDetailLauncher.show with the same context and does nothing else.
 */
package com.talvavia.snake.module.home;

import android.content.Context;

import com.talvavia.snake.module.home.user.detail.UserDetailLauncher;

/**
 * 守护列表在自己的个人资料页里
 */
public class CareListLauncher {

    public static void show(Context context) {
        UserDetailLauncher.show(context);
    }
}
