/*
 * Checks that GameSettingView's switches change state only once the server has stored the new
 * value. The change must reach both the cached user info in UserManager and the server's user
 * record. The fold switch must stay unselected right after the click and flip only when the reply
 * arrives. Turning off friend notifications must then disable the fans-notify switch.
 */
package com.talvavia.snake.module.home.setting;

import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.talvavia.snake.R;
import com.talvavia.snake.base.SkApplication;
import com.talvavia.snake.module.home.setting.game.GameSettingView;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.testutil.LoginSupport;
import com.talvavia.snake.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameSettingViewTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void aSwitchChangesOnlyAfterTheServerKeepsIt() throws Exception {
        LoginSupport.loginVisitor();
        GameSettingView view = new GameSettingView(SkApplication.getInstance());
        final View fold = view.findViewById(R.id.fans_msg_fold_bt);
        final View fansNotify = view.findViewById(R.id.fans_chat_notify_bt);
        assertFalse(fold.isSelected());

        fold.performClick();
        // Still unselected straight after the click: the view shows the new state only after the
        // server answers.
        assertFalse(fold.isSelected());
        ServerRule.await(fold::isSelected);
        assertTrue(UserManager.getUserInfo().gameSettingInfo.isFansInformationFold());
        // The server keeps the switch as follower_msg_fold = 1 inside the user's game_setting
        // object.
        JsonObject kept = server.server.users.get(UserManager.getUid()).getAsJsonObject("game_setting");
        assertEquals(1, kept.get("follower_msg_fold").getAsInt());

        // friend notify off disables the fans switch (after the listener's double-click guard)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.findViewById(R.id.friend_chat_notify_bt).performClick();
        // The effect arrives with the server reply, so the test waits for the fans switch to
        // become disabled instead of asserting at once.
        ServerRule.await(() -> !fansNotify.isEnabled());
        assertFalse(UserManager.getUserInfo().gameSettingInfo.isFriendInformationNotifyOpen());
    }
}
