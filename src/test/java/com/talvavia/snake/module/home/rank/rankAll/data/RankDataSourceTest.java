/*
 * Checks that RankDataSource orders a world ranking by the requested score, and that a province
 * query narrows that ranking to one province. Players are written straight into the rule's server
 * records, each with a province and an end_len score. Each query is then loaded through the
 * asynchronous load callback. getRanks is read only after the callback has set its flag, so it
 * sees the finished load.
 */
package com.talvavia.snake.module.home.rank.rankAll.data;

import com.google.gson.JsonObject;
import com.talvavia.snake.entity.ScoreInfo;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.module.home.HomeLogin;
import com.talvavia.snake.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RankDataSourceTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Adds a server user record for the device with a nested area object and an end_len value,
     * which the category-1 queries are expected to rank by.
     */
    private void player(String device, String province, int endless) {
        JsonObject user = server.server.newUser(device);
        JsonObject area = new JsonObject();
        area.addProperty("province", province);
        user.add("area", area);
        user.addProperty("end_len", endless);
    }

    private List load(final RankQuery query) throws Exception {
        // One-element array so the anonymous callback can set the flag; onFail turns any load
        // failure into a test failure instead of a silent wait.
        final boolean[] done = new boolean[1];
        RankDataSource.getInstance().load(query, new RankDataSource.LoadCallback() {
            @Override
            public void onLoaded() {
                done[0] = true;
            }

            @Override
            public void onFail(String msg) {
                throw new AssertionError(msg);
            }
        });
        ServerRule.await(() -> done[0]);
        return RankDataSource.getInstance().getRanks(query);
    }

    @Test
    public void playersAreRankedByTheAskedScoreAndAProvinceRankKeepsItsOwn() throws Exception {
        UserInfo me = HomeLogin.visitor();
        player("a", "广东", 300);
        player("b", "四川", 900);
        player("c", "广东", 500);

        RankQuery world = new RankQuery();
        world.scope = 1;
        world.category = 1;
        List ranks = load(world);
        // Four entries: the three added players plus the visitor from HomeLogin.visitor, who is
        // expected fourth, below the 300 player.
        assertEquals(4, ranks.size());
        assertEquals(900, ((ScoreInfo) ranks.get(0)).score);
        assertEquals(me.uid, ((ScoreInfo) ranks.get(3)).uid);

        // The copy keeps scope and category, so only region and province change; the two 广东
        // players remain, and 500 leads 300.
        RankQuery province = world.copy();
        province.region = 1;
        province.province = "广东";
        ranks = load(province);
        assertEquals(2, ranks.size());
        assertEquals(500, ((ScoreInfo) ranks.get(0)).score);
        assertEquals("广东", RankDataSource.getInstance().getProvinceName(province));
    }
}
