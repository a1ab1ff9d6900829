/*
 * Exercises skin buying through UserSkinManager for a visitor. The test fetches the owned skins
 * from the server and expects a buy the coins don't cover to be refused. A buy after coins are
 * added to the server record must succeed, and a second buy of an owned skin must be refused. buy
 * turns the success and failure callbacks into one string, either "ok" or the failure message, and
 * waits until it is set.
 */
package com.talvavia.snake.module.manager;

import com.talvavia.snake.helper.config.SkinConfig;
import com.talvavia.snake.module.net.handler.CommonHandler;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.testutil.LoginSupport;
import com.talvavia.snake.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserSkinManagerTest {
    @Rule
    public ServerRule server = new ServerRule();

    private String buy(SkinConfig skin) throws Exception {
        // Holds "ok" or the failure message; it stays null until a callback runs, which ends the
        // wait.
        final String[] outcome = new String[1];
        UserSkinManager.getInstance().buySkin(skin, new CommonHandler.CommonCallback() {
            @Override
            public void onSuccess() {
                outcome[0] = "ok";
            }

            @Override
            public void onFail(String msg) {
                outcome[0] = msg;
            }
        });
        ServerRule.await(() -> outcome[0] != null);
        return outcome[0];
    }

    /**
     * Linear search of ConfigManager's skin catalogue by skin_id; an id that is not there fails
     * the test instead of returning null.
     */
    private static SkinConfig skin(int id) {
        for (SkinConfig skin : ConfigManager.getInstance().getAllSkins()) {
            if (skin.skin_id == id) return skin;
        }
        throw new AssertionError("no skin " + id);
    }

    @Test
    public void aSkinIsBoughtWithCoinsOnceAndTheShopListsIt() throws Exception {
        LoginSupport.loginVisitor();
        final ArrayList<SkinConfig> owned = new ArrayList<>();
        UserSkinManager.getInstance().getServerSkin(new UserSkinManager.UserSkinCallback() {
            @Override
            public void onGetUserSkins(ArrayList<SkinConfig> userSkins) {
                owned.addAll(userSkins);
            }

            @Override
            public void onFail(String msg) {
                throw new AssertionError(msg);
            }
        });
        ServerRule.await(() -> !owned.isEmpty());
        // A new visitor's first owned skin is id 1.
        assertEquals(1, owned.get(0).skin_id);

        // the visitor starts with 100 coins: the 400-coin skin is refused
        SkinConfig orange = skin(2);
        assertEquals("金币不足", buy(orange));
        // Coins are raised in the server's user record, not in the cached UserInfo, so the
        // purchase is judged on the server's balance.
        server.server.users.get(UserManager.getUid()).addProperty("coin", 450);
        assertEquals("ok", buy(orange));
        // 450 coins minus the 400-coin price leaves 50, and the cached user info shows it after
        // the reply.
        assertEquals(50, UserManager.getUserInfo().coin);
        assertTrue(UserSkinManager.getInstance().getSkinIds().contains(2));
        // Two skins are owned now: the starting skin 1 and the bought skin 2.
        assertEquals(2, UserSkinManager.getInstance().getUserSkinInfos().size());
        assertEquals("已拥有该皮肤", buy(orange));
    }
}
