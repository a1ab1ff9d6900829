/*
 * Exercises ChestManager against the server that ServerRule provides. Three helpers each reset a
 * shared one-slot outcome, start an asynchronous call and wait until a callback writes into that
 * slot. The slot holds "ok" on success or else the server's failure message, so tests compare
 * strings; openWithApple also keeps the OpenChestResult for reward checks. The manager is a
 * singleton, so its chest list and state are read back through getInstance after each call.
 */
package com.talvavia.snake.module.home.consume.box.chest;

import com.google.gson.JsonObject;
import com.talvavia.snake.entity.UserChestInfo;
import com.talvavia.snake.module.net.handler.chest.open.OpenChestCallback;
import com.talvavia.snake.module.net.handler.chest.open.OpenChestResult;
import com.talvavia.snake.module.net.handler.chest.unlock.UnlockChestCallback;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.testutil.LoginSupport;
import com.talvavia.snake.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChestManagerTest {
    @Rule
    public ServerRule server = new ServerRule();

    private final String[] outcome = new String[1];
    private OpenChestResult opened;

    private List<UserChestInfo> load() throws Exception {
        // The await only checks for non-null, so without this reset a value left from the previous
        // call would end the wait at once.
        outcome[0] = null;
        ChestManager.getInstance().loadChests(new ChestManager.ChestListCallback() {
            @Override
            public void onSuccess(List<UserChestInfo> chests) {
                outcome[0] = "ok";
            }

            @Override
            public void onFail(String msg) {
                outcome[0] = msg;
            }
        });
        ServerRule.await(() -> outcome[0] != null);
        // A failed load is not reported here; the list returned is whatever the manager holds
        // after the callback.
        return ChestManager.getInstance().getChests();
    }

    private String unlock(int id) throws Exception {
        outcome[0] = null;
        ChestManager.getInstance().unlockChest(id, new UnlockChestCallback() {
            @Override
            public void onSuccess(int beRemoved) {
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

    private String openWithApple(int id) throws Exception {
        outcome[0] = null;
        ChestManager.getInstance().openChestWithApple(id, new OpenChestCallback() {
            @Override
            public void onSuccess(OpenChestResult result) {
                opened = result;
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

    @Test
    public void oneChestUnlocksAtATimeAndApplesOpenItEarly() throws Exception {
        LoginSupport.loginVisitor();
        List<UserChestInfo> chests = load();
        assertEquals(2, chests.size());
        assertTrue(chests.get(0).isLock() && chests.get(1).isLock());
        assertEquals(ChestManager.STATE_LOCKED, ChestManager.getInstance().getState());
        assertNull(ChestManager.getInstance().getCurrentChest());

        assertEquals("ok", unlock(chests.get(0).id));
        UserChestInfo counting = ChestManager.getInstance().getCurrentChest();
        assertEquals(chests.get(0).id, counting.id);
        assertEquals(ChestManager.STATE_COUNTING, ChestManager.getInstance().getState());
        // While one chest is counting, unlocking the second is refused with the server's message.
        assertEquals("只能同时激活一个宝箱", unlock(ChestManager.getInstance().getChests().get(1).id));

        // the wooden chest takes 15 minutes: 2 apples, and the visitor has none
        assertEquals(2, ChestManager.getApplePrice(counting.remain_time));
        assertEquals("苹果不足", openWithApple(counting.id));
        // Balances are edited on the server's user record, keyed by uid, not on the client's
        // UserInfo.
        JsonObject user = server.server.users.get(UserManager.getUid());
        user.addProperty("diamond", 5);
        int coinBefore = user.get("coin").getAsInt();
        assertEquals("ok", openWithApple(counting.id));
        assertEquals(50, opened.rewards.get(0).num);
        assertEquals(coinBefore + 50, UserManager.getUserInfo().coin);
        // Apples are charged from the diamond field: 5 set on the server minus the price of 2
        // leaves 3. The opened chest leaves the list, so 2 chests become 1.
        assertEquals(3, UserManager.getUserInfo().diamond);
        assertEquals(1, ChestManager.getInstance().getChests().size());
    }

    @Test
    public void applePriceAndRemainTimeFormat() {
        assertEquals(1, ChestManager.getApplePrice(1));
        // The price steps at 600 seconds: 1 and 600 both cost 1, and 601 costs 2. 3665 seconds is
        // 3600 + 60 + 5, shown zero-padded as 01:01:05. formatDuration gives whole minutes for 900
        // and whole hours for 10800.
        assertEquals(1, ChestManager.getApplePrice(600));
        assertEquals(2, ChestManager.getApplePrice(601));
        assertEquals("01:01:05", ChestManager.formatRemainTime(3665));
        assertEquals("15分钟", ChestTimeUtil.formatDuration(900));
        assertEquals("3小时", ChestTimeUtil.formatDuration(10800));
    }
}
