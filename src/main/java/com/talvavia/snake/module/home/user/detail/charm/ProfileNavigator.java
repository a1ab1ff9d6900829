package com.talvavia.snake.module.home.user.detail.charm;

import android.content.Context;

import com.talvavia.snake.module.home.user.detail.helper.CharmDotHelper;
import com.talvavia.snake.module.main.action.event.OpenSocialEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * From a player's charm to the charm rank (social page, tab 0).
 */
public class ProfileNavigator {

    public static void show(Context context) {
        CharmDotHelper.refreshDot(context, false);
        EventBus.getDefault().post(new OpenSocialEvent(0));
    }
}
