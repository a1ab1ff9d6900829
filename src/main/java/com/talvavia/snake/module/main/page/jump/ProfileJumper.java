/*
 * Both methods do the same thing: each passes from and uid straight to ActionSender.send.
 */
package com.talvavia.snake.module.main.page.jump;

import com.talvavia.snake.module.main.action.dispatch.ActionSender;

/** Opens a player's page (see ActionSender). */
public class ProfileJumper {
    public static void jump(int from, String uid) {
        ActionSender.send(from, uid);
    }

    public static void showProfile(int from, String uid) {
        ActionSender.send(from, uid);
    }
}
