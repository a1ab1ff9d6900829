package com.talvavia.snake.module.home.rank.rankAll;

import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.module.user.UserManager;

/**
 * The player's own province, the default of the province rank.
 */
public class ProvinceManager {

    private static String province;

    public static void load() {
        if (province == null) {
            reset();
        }
    }

    public static String getProvince() {
        load();
        return province;
    }

    /** Reads the province again from the player's info (it may have been edited). */
    public static void reset() {
        UserInfo user = UserManager.getUserInfo();
        province = user != null && user.area != null && user.area.province != null ? user.area.province : "";
    }
}
