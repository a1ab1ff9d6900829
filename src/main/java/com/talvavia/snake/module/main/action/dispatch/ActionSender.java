package com.talvavia.snake.module.main.action.dispatch;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks the home screen (MainJumpView) to open a player's page. from tells where the request
 * comes from (MainJumpView picks the page's mode from it).
 */
public class ActionSender {
    public final int from;
    public String uid;

    public ActionSender(int from) {
        this.from = from;
    }

    public static void send(int from, String uid) {
        ActionSender sender = new ActionSender(from);
        sender.uid = uid;
        EventBus.getDefault().post(sender);
    }

    public static void showUserInfo(int from, String uid) {
        send(from, uid);
    }
}
