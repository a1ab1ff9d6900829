package com.talvavia.snake.lib.rating;

import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.module.user.UserManager;

/**
 * The player's age rating sent with chat messages, from the age in the user's profile:
 * 0 unknown, 1 under 8, 2 under 16, 3 under 18, 4 adult.
 */
public class RatedLevelUtil {
    public static int getRatedLevel() {
        UserInfo user = UserManager.getUserInfo();
        int age = user == null ? 0 : user.age;
        if (age <= 0) {
            return 0;
        } else if (age < 8) {
            return 1;
        } else if (age < 16) {
            return 2;
        } else if (age < 18) {
            return 3;
        }
        return 4;
    }
}
