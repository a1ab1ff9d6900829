/*
 * Exercises the time-limited sale and use rules of skin, kill-style and prop configs, weighted
 * picking of kill effects, and how the chosen skin and kill style are remembered. Deadlines come
 * from in(), relative to the current epoch second, and the expected texts round partial hours and
 * days up. Ending a skin sale also makes AccountManager hold a newly fetched config from the
 * rule's server, which the first test waits for.
 */
package com.talvavia.snake.config;

import com.talvavia.snake.config.skin.SkinConfig;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.module.account.AccountManager;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Limited sales and limited use of skins, kill styles and props, and the player's choices.
 * Times are epoch seconds; each case leaves a margin of at least a minute.
 */
@RunWith(RobolectricTestRunner.class)
public class SaleRulesTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Turns an offset into an absolute epoch-second deadline narrowed to int. in(-1) lies one
     * second in the past, so the sale or use has already ended when it is checked.
     */
    private static int in(long seconds) {
        return (int) (System.currentTimeMillis() / 1000 + seconds);
    }

    @Test
    public void anEndedSkinSaleLosesItsDiscountAndTheStoreIsFetchedAgain() throws Exception {
        SkinConfig skin = new SkinConfig();
        skin.cost = 250;
        skin.discount = 75;
        skin.sell_limit = in(3700);
        assertTrue(skin.isLimitSell());
        // getSellCost applies the discount as a percentage and drops the fraction: 250 * 75 / 100
        // = 187.5 gives 187.
        assertEquals(187, skin.getSellCost());
        // 3700 seconds is just over one hour and shows as 2 hours, so partial hours round up.
        // 86000 seconds is under a day and shows 1 day, while 90000 seconds shows 2 days.
        assertEquals("限时出售: 剩余2小时", skin.getLimitSellTime());
        skin.sell_limit = in(86000);
        assertEquals("限时出售: 剩余1天", skin.getLimitSellTime());
        skin.sell_limit = in(90000);
        assertEquals("限时出售: 剩余2天", skin.getLimitSellTime());

        // Captured so the await below can tell a newly fetched config from the one already held.
        final Object before = AccountManager.getInstance().config;
        skin.sell_limit = in(-1);
        // Checking a past deadline changes the object: it resets sell_limit to -1 and discount to
        // 0, and it leads to the config refetch awaited below.
        assertFalse(skin.isLimitSell());
        assertEquals(-1, skin.sell_limit);
        assertEquals(0, skin.discount);
        ServerRule.await(() -> AccountManager.getInstance().config != null && AccountManager.getInstance().config != before);

        SkinConfig unlimited = new SkinConfig();
        // A sell_limit of -1 means no time limit, and the check also clears a leftover discount to
        // 0.
        unlimited.sell_limit = -1;
        unlimited.discount = 50;
        assertFalse(unlimited.isLimitSell());
        assertEquals(0, unlimited.discount);
    }

    @Test
    public void limitedUseTimesRoundUpToDaysOrHours() {
        SkinConfig skin = new SkinConfig();
        // 90000 seconds, or 25 hours, rounds up to 2 days. 5400 seconds, or 1.5 hours, rounds up
        // to 2 hours.
        skin.use_limit = 90000;
        assertEquals("2天", skin.getStoreLimitUseTime());
        skin.use_limit = 5400;
        assertEquals("2小时", skin.getStoreLimitUseTime());
        // With an expiry of -1, the private text falls back to the store use limit. A future
        // expiry counts from now, and a past one gives an empty string.
        assertEquals("2小时", skin.getPrivateLimitUseTime(-1));
        assertEquals("1天", skin.getPrivateLimitUseTime(in(86000)));
        assertEquals("", skin.getPrivateLimitUseTime(in(-1)));
        skin.use_limit = -1;
        assertEquals("", skin.getStoreLimitUseTime());

        SkinConfig.LimitSkin owned = new SkinConfig.LimitSkin();
        // An expire_time of -1 never runs out, while any past second counts as out of limit.
        owned.expire_time = -1;
        assertFalse(owned.isOutLimit());
        owned.expire_time = in(-1);
        assertTrue(owned.isOutLimit());
        owned.expire_time = in(100);
        assertFalse(owned.isOutLimit());

        // The kill style's store config follows the same rounding and expiry rules as the skin.
        KillStyleConfig.KillStyleStoreConfig ks = new KillStyleConfig().mKillStyleStoreConfig;
        ks.use_limit = 90000;
        assertEquals("2天", ks.getStoreLimitUseTime());
        assertEquals("2天", ks.getPrivateLimitUseTime(-1));
        assertEquals("1天", ks.getPrivateLimitUseTime(in(86000)));
        assertEquals("", ks.getPrivateLimitUseTime(in(-1)));
        KillStyleConfig.KillStyleLimit ksOwned = new KillStyleConfig.KillStyleLimit();
        ksOwned.expire_time = in(-1);
        assertTrue(ksOwned.isOutLimit());
    }

    @Test
    public void killStyleAndPropSalesEndAtTheirDeadline() {
        KillStyleConfig.KillStyleStoreConfig ks = new KillStyleConfig().mKillStyleStoreConfig;
        ks.cost = 150;
        ks.discount = 85;
        ks.sell_limit = in(3700);
        assertTrue(ks.isLimitSell());
        // 150 * 85 / 100 = 127.5, which is truncated to 127.
        assertEquals(127, ks.getSellCost());
        assertEquals("限时出售: 剩余2小时", ks.getLimitSellTime());
        ks.sell_limit = in(-1);
        assertFalse(ks.isLimitSell());
        assertEquals(0, ks.discount);

        PropConfig prop = new PropConfig();
        prop.discount = 80;
        prop.sell_limit = in(90000);
        assertTrue(prop.isLimitSell());
        // During a sale, getSellCount applies the discount to the given count: 99 * 80 / 100 =
        // 79.2 gives 79. Once the sale has ended, 99 passes through unchanged.
        assertEquals(79, prop.getSellCount(99));
        assertEquals("限时出售: 剩余2天", prop.getLimitSellTime());
        prop.sell_limit = in(-1);
        assertFalse(prop.isLimitSell());
        assertEquals(99, prop.getSellCount(99));
        // With buy_limit untouched the daily-limit text is empty. After buy_limit is set to 3,
        // that number appears in the text.
        assertEquals("", prop.getBuyLimitOneDay());
        prop.buy_limit = 3;
        assertEquals("每日限购3次", prop.getBuyLimitOneDay());
    }

    @Test
    public void killEffectsArePickedByTheirWeights() {
        ArrayList<KillStyleConfig> list = new ArrayList<>();
        // Weights 3 and 1 total 4. Picks 0 to 2 land on id 11 and pick 3 lands on id 22, so the
        // pick walks the cumulative weights in list order.
        for (int[] idAndWeight : new int[][]{{11, 3}, {22, 1}}) {
            KillStyleConfig ks = new KillStyleConfig();
            ks.ks_id = idAndWeight[0];
            ks.mKillStyleGameConfig.use_probability = idAndWeight[1];
            list.add(ks);
        }
        StoreConfig store = new StoreConfig();
        store.setKillEffects(list);
        assertEquals(11, store.getRandomKillEffectId(ServerConfigTest.pick(0)));
        assertEquals(11, store.getRandomKillEffectId(ServerConfigTest.pick(2)));
        assertEquals(22, store.getRandomKillEffectId(ServerConfigTest.pick(3)));
        // With every weight at 0, no effect can be picked and the result is id 0, whatever the
        // Random.
        list.get(0).mKillStyleGameConfig.use_probability = 0;
        list.get(1).mKillStyleGameConfig.use_probability = 0;
        store.setKillEffects(list);
        assertEquals(0, store.getRandomKillEffectId(new Random()));
    }

    @Test
    public void theChosenSkinAndKillStyleAreRemembered() {
        SkinConfig skin = new SkinConfig();
        skin.skin_id = 3;
        skin.setSkinUsed(true);
        assertTrue(skin.isSkinInUse());
        // The choice is read back through the static getInUserSkinId, without the skin object.
        assertEquals(3, SkinConfig.getInUserSkinId());
        skin.setSkinUsed(false);
        assertFalse(skin.isSkinInUse());
        // With no skin marked in use, getInUserSkinId returns an id from 1 to 5 instead of a
        // stored one.
        int random = SkinConfig.getInUserSkinId();
        assertTrue(random >= 1 && random <= 5);

        KillStyleConfig ks = new KillStyleConfig();
        ks.ks_id = 0;
        ks.setKillStyleUsed(false);
        assertFalse(ks.isKillStyleInUse());

        // the game's skin choice is kept per player
        UserInfo a = new UserInfo();
        a.uid = "701";
        UserInfo b = new UserInfo();
        b.uid = "702";
        com.talvavia.snake.helper.config.SkinConfig gameSkin = new com.talvavia.snake.helper.config.SkinConfig();
        gameSkin.skin_id = 4;
        // helper.config.SkinConfig is a different class from config.skin.SkinConfig. Its choice is
        // kept under the current UserManager user, so switching to b hides a's choice and
        // switching back shows it again.
        UserManager.setUserInfo(a);
        gameSkin.setSkinUsed(true);
        assertEquals(4, com.talvavia.snake.helper.config.SkinConfig.getInUserSkinId());
        UserManager.setUserInfo(b);
        assertFalse(gameSkin.isSkinInUse());
        UserManager.setUserInfo(a);
        assertTrue(gameSkin.isSkinInUse());
    }
}
