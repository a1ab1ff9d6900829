package com.talvavia.snake.module.clan;

import android.content.Context;

import com.talvavia.snake.activity.HomeActivity;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.module.data.clan.ClanLevelResolver;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.home.friend.FriendSelectView;
import com.talvavia.snake.module.user.UserManager;

/**
 * The home screen's clan entry: visitors are asked to log in; a player in a clan gets its page,
 * one without gets the clans to join once the clan is unlocked (enough stars).
 */
public class ClanHelper {

    public static void open(Context context) {
        if (UserManager.isVisitor()) {
            DialogUtil.showDialog(context, new FriendSelectView(context), 1);
            return;
        }
        HomeActivity home = (HomeActivity) context;
        if (UserManager.hasClan()) {
            home.showJumpLoading();
            return;
        }
        int unlockStar = ClanLevelResolver.getClanConfig().unlock_star;
        if (!UserManager.isClanUnlocked() && UserManager.getStarCount() < unlockStar) {
            ToastUtil.show("达到" + unlockStar + "星后解锁战队");
            return;
        }
        home.showJumpFinish();
    }
}
