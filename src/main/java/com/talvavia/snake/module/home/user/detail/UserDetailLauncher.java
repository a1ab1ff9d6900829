/*
 * Opens the profile page of the logged-in player by passing UserManager's uid to ProfileJumper.
 */
package com.talvavia.snake.module.home.user.detail;

import android.content.Context;

import com.talvavia.snake.module.main.page.jump.ProfileJumper;
import com.talvavia.snake.module.user.UserManager;

/**
 * 打开自己的个人资料页（魅力、守护都在那里）
 */
public class UserDetailLauncher {

    public static void show(Context context) {
        ProfileJumper.jump(0, UserManager.getUid());
    }
}
