/*
 * Redeems a promotion code through GiftBagCenterView twice, against a server where
 * HomeExtraRoutes.giftCodes maps each code to its coin reward. The first redemption must trim the
 * input, add the reward to the cached coin count, clear the field and show the success toast. The
 * second use of the same code must show the already-used toast and leave both the field text and
 * the coins unchanged.
 */
package com.talvavia.snake.module.home.setting.giftbag;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.talvavia.snake.R;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.server.HomeExtraRoutes;
import com.talvavia.snake.testutil.LoginSupport;
import com.talvavia.snake.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GiftBagCenterViewTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void aCodeGivesItsRewardOnce() throws Exception {
        LoginSupport.loginVisitor();
        // Registers SPRING100 as worth 100 coins for this test's server.
        HomeExtraRoutes.giftCodes.put("SPRING100", 100);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GiftBagCenterView view = new GiftBagCenterView(activity);
        activity.setContentView(view);
        final EditText input = (EditText) view.findViewById(R.id.input_promotion_code);
        int coin = UserManager.getUserInfo().coin;

        // The spaces around the code are expected to be trimmed before sending, since only the
        // bare code is registered.
        input.setText(" SPRING100 ");
        view.findViewById(R.id.get_promotion_bt).performClick();
        // A cleared field marks the successful answer, so the coins are read only after it.
        ServerRule.await(() -> input.getText().length() == 0);
        assertEquals(coin + 100, UserManager.getUserInfo().coin);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());

        // Moves main-looper time on by 600 ms so the second click does not come right on the heels
        // of the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        input.setText("SPRING100");
        view.findViewById(R.id.get_promotion_bt).performClick();
        ServerRule.await(() -> "兑换码已使用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("SPRING100", input.getText().toString());
        assertEquals(coin + 100, UserManager.getUserInfo().coin);
    }
}
