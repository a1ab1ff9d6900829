/*
 * Checks how the server config built by ServerConfig.build from the rule's stub server is parsed
 * into config.Config and into the older ConfigInfo. It also checks that fetching the config
 * through AccountManager or SdkConfig stores the result where the game reads it. Tests edit the
 * sample JSON before wrapping it in a code 200 answer, to show which entries are dropped, which
 * sections are required and which fall back to defaults. Image tests wait for downloads to reach
 * the caches. pick() supplies a Random with a fixed nextInt, which SaleRulesTest also uses for
 * weighted kill-effect picks.
 */
package com.talvavia.snake.config;

import android.graphics.Bitmap;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvavia.snake.config.skin.SkinCacheUtil;
import com.talvavia.snake.helper.config.ConfigHandler;
import com.talvavia.snake.helper.config.ConfigInfo;
import com.talvavia.snake.helper.config.callback.ConfigCallback;
import com.talvavia.snake.helper.image.ImageLoader;
import com.talvavia.snake.module.account.AccountManager;
import com.talvavia.snake.module.manager.ConfigManager;
import com.talvavia.snake.module.sdk.SdkConfig;
import com.talvavia.snake.server.ServerConfig;
import com.talvavia.snake.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The server config, read by config.Config and by the older helper.config.ConfigHandler.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Builds the answer shape the parsers take: code 200, with the config under data.
     */
    private static JsonObject answer(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.add("data", data);
        return answer;
    }

    /** The config the server stand-in serves. */
    private JsonObject sample() throws Exception {
        return ServerConfig.build(server.server);
    }

    /** A Random whose next pick is fixed. */
    static java.util.Random pick(final int value) {
        // Every nextInt call returns value whatever the bound, which makes weighted picks
        // predictable. value must stay below the caller's bound for the result to match what a
        // real Random could give.
        return new java.util.Random() {
            @Override
            public int nextInt(int bound) {
                return value;
            }
        };
    }

    private static JsonArray array(String json) {
        // Single quotes become double quotes so that JSON can be written inline in Java strings.
        // Any single quote inside a value is converted as well.
        return JsonParser.parseString(json.replace('\'', '"')).getAsJsonArray();
    }

    @Test
    public void configFromTheServerIsParsedAndKept() throws Exception {
        final Config[] got = new Config[1];
        // The callback may arrive later, so the result goes into an array slot that await polls.
        AccountManager.getInstance().requestConfig(new ConfigCallback() {
            @Override
            public void onSuccess(String type, Config config) {
                got[0] = config;
            }

            @Override
            public void onFail(String msg) {
                fail(msg);
            }

            @Override
            public void onError(int failType, int code) {
                fail("error " + failType);
            }
        });
        ServerRule.await(() -> got[0] != null);
        // The parsed config is held by AccountManager.gameConfig as the same instance handed to
        // onSuccess.
        assertTrue(AccountManager.getInstance().gameConfig == got[0]);
        assertEquals(5, got[0].storeConfig.skinInfos.size());
        // ping strategy 1: a ping address reports its average round trip
        PingConfig.IpInfo ip = got[0].pingConfig.ipInfos.get(0);
        // With an average of 40 and a minimum of 10, getRtt returns 40, the average.
        ip.average = 40;
        ip.minValue = 10;
        assertEquals(40, ip.getRtt());
    }

    @Test
    public void olderFormatFromTheServerIsKeptForTheGame() throws Exception {
        ImageLoader.init(RuntimeEnvironment.getApplication());   // as the start does (InitHelper)
        ConfigManager.getInstance().mConfigInfo = new ConfigInfo();
        // request(null) fetches the config without a callback. Its arrival shows when ping_count
        // changes from the fresh ConfigInfo's value to the sample's 3.
        SdkConfig.getInstance().request(null);
        ServerRule.await(() -> ConfigManager.getInstance().mConfigInfo.ping_count == 3);   // default 20
        assertEquals(5, ConfigManager.getInstance().getAllSkins().size());
        assertEquals("127.0.0.1", ConfigManager.getInstance().mConfigInfo.ipInfos.get(0).ip);
        // the skins' images reach the image cache that the game draws them from
        String head = ConfigManager.getInstance().getAllSkins().get(0).snake_head_img_url;
        // Polls the universal image loader's disk cache until a file exists for the first skin's
        // head image.
        ServerRule.await(() -> com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache().get(head).exists());
    }

    @Test
    public void skinAndKillStyleImagesAreDownloadedToTheCacheAndReadFromIt() throws Exception {
        Config config = Config.parseFromConfigJson(answer(sample()));
        final String food = config.storeConfig.skinInfos.get(0).resourceConfig.snake_food_img_url;
        final String killStyle = config.storeConfig.killStyles.get(0).mKillStyleGameConfig.mUrls.get(0);
        // Before any load, the food image is not cached.
        assertFalse(SkinCacheUtil.isSkinCached(food));
        assertNull(SkinCacheUtil.getSkinBitmapByUrl(killStyle));   // not cached: starts a download

        AccountManager.getInstance().setConfig(config);   // the team necks come from the kept config
        // The team neck urls are read from the config stored by setConfig, so loading has to
        // follow that call.
        SkinCacheUtil.loadSkinsAndKillStyle(config.storeConfig.skinInfos, config.storeConfig.killStyles);
        final String neck = config.olGameConfig.team_neck_urls.get(0);
        ServerRule.await(() -> SkinCacheUtil.isSkinCached(food) && SkinCacheUtil.isSkinCached(killStyle)
                && SkinCacheUtil.isSkinCached(neck));
        Bitmap bitmap = SkinCacheUtil.getSkinBitmapByUrl(food);
        // The downloaded food image decodes to a bitmap 32 pixels wide.
        assertEquals(32, bitmap.getWidth());
        // An empty url is reported as cached.
        assertTrue(SkinCacheUtil.isSkinCached(""));
    }

    @Test
    public void everySectionIsReadAndUnknownOrEmptyEntriesAreDropped() throws Exception {
        JsonObject data = sample();
        JsonObject store = data.getAsJsonObject("store_config");
        JsonObject skin = store.getAsJsonArray("skins").get(0).getAsJsonObject();
        // Empty strings in url arrays are dropped and the order of the rest is kept: ['', 'w1',
        // ''] becomes [w1].
        skin.add("snake_wreck_img_urls", array("['', 'w1', '']"));
        skin.add("snake_body_img_urls", array("['b1', '']"));
        // Skill type 99 and prop id 29999 are left out, so one skill and two props remain.
        skin.add("skin_skill", array("[{'type':1,'value':0.1},{'type':99,'value':1}]"));
        store.add("prop_list", array("[{'prop_id':'20001'},{'prop_id':'29999'},{'prop_id':'20003'}]"));
        data.add("chest_config", array("[{'chest_type':4,'time':3600,'content':[{'imgurl':'','num':'80'}]}]"));
        // A copy of the first skin with id 100 becomes the only happy skin. allSkinConfigs puts it
        // ahead of the five store skins, which gives 6.
        JsonObject happy = skin.deepCopy();
        happy.addProperty("skin_id", 100);
        JsonArray happyList = new JsonArray();
        happyList.add(happy);
        store.add("happy_skin_list", happyList);

        Config c = Config.parseFromConfigJson(answer(data));

        assertEquals("127.0.0.1", c.pingConfig.ipInfos.get(0).ip);
        com.talvavia.snake.config.skin.SkinConfig first = c.storeConfig.skinInfos.get(0);
        assertEquals(Arrays.asList("w1"), first.resourceConfig.snake_wreck_img_urls);
        assertEquals(Arrays.asList("b1"), first.resourceConfig.staticResource.snake_body_img_urls);
        assertEquals(1, first.getSkinSkills().size());   // type 99 is no skill of this client
        assertEquals(2, c.storeConfig.propConfigs.size());   // nor is 29999 a prop
        assertEquals(100, c.storeConfig.allSkinConfigs.get(0).skin_id);   // happy skins first
        assertEquals(6, c.storeConfig.allSkinConfigs.size());
        // With the sample's weights, pick 9 lands on id 1 and pick 10 on id 2, so the first style
        // covers picks 0 to 9.
        assertEquals(1, c.storeConfig.getRandomKillEffectId(pick(9)));
        assertEquals(2, c.storeConfig.getRandomKillEffectId(pick(10)));
        assertEquals("80", c.chestConfig.chestTypeInfos.get(0).content.get(0).num);
        assertEquals(100, c.charmSocialConfig.charmLevels.get(1).minCharm);
        assertEquals(30, c.apiExpireConfig.expireMap.get("score_api").get("get_user_score_info").intValue());
        assertEquals(6, c.rankConfig.level.size());
        assertEquals("一级公会", c.clanConfig.getLowestLevel().name);
        assertEquals(100, c.userConfig.gender_cost);
        assertNotNull(c.shareConfig.shareChannel);
    }

    @Test
    public void aMissingRequiredSectionFailsTheParseAndOptionalOnesDefault() throws Exception {
        // Removing any one of these twelve sections makes parsing throw a RuntimeException. Each
        // round starts from a fresh sample, so only one key is missing at a time.
        for (String key : new String[]{"ping_config", "offline_game_config", "ol_game_config", "ui_config",
                "reward_config", "share_config", "rank_config", "order_config", "store_config",
                "top_list_config", "clan_config", "happy_mode_config"}) {
            JsonObject data = sample();
            data.remove(key);
            try {
                Config.parseFromConfigJson(answer(data));
                fail("parsed without " + key);
            } catch (RuntimeException expected) {
            }
        }
        JsonObject data = sample();
        // A share_config without channel_config fails with a NullPointerException specifically.
        data.getAsJsonObject("share_config").remove("channel_config");
        try {
            Config.parseFromConfigJson(answer(data));
            fail("parsed without channel_config");
        } catch (NullPointerException expected) {
        }

        data = sample();
        // These four sections may be absent. Parsing then succeeds with empty lists, an empty map
        // and a gender_cost of 0.
        for (String key : new String[]{"chest_config", "social_config", "user_config", "interface_expire"}) {
            data.remove(key);
        }
        Config c = Config.parseFromConfigJson(answer(data));
        assertTrue(c.chestConfig.chestTypeInfos.isEmpty());
        assertTrue(c.charmSocialConfig.charmLevels.isEmpty());
        assertEquals(0, c.userConfig.gender_cost);
        assertTrue(c.apiExpireConfig.expireMap.isEmpty());
    }

    @Test
    public void olderFormatDropsEmptyImageUrlsAndKeepsDefaultsOfBrokenParts() throws Exception {
        JsonObject data = sample();
        JsonObject skin = data.getAsJsonArray("skins").get(0).getAsJsonObject();
        skin.add("snake_body_img_urls", array("['', 'b1', '', 'b2']"));
        skin.add("snake_wreck_img_urls", array("['w1', '']"));
        // The numeric wechat_friend value 2 is read as given, while the non-numeric weibo value
        // leaves weibo at TYPE_JUMP.
        data.add("share_channel_config", JsonParser.parseString("{\"wechat_friend\":2,\"weibo\":\"x\"}"));
        data.add("interface_expire", JsonParser.parseString(
                "{\"friend_api\":{\"get_friend_list\":120},\"score_api\":{\"get_rank\":10,\"get_user_score_info\":10}}"));
        final ConfigInfo[] got = new ConfigInfo[1];
        ConfigHandler.ConfigCallback callback = new ConfigHandler.ConfigCallback() {
            @Override
            public void onSuccess(String jsonString, ConfigInfo configInfo) {
                got[0] = configInfo;
            }

            @Override
            public void onFail(String msg) {
                fail(msg);
            }
        };
        // The assertions read got[0] right after the call, which works only because onSuccess runs
        // before parseConfigInfo returns.
        ConfigHandler.parseConfigInfo(answer(data), callback);

        com.talvavia.snake.helper.config.SkinConfig first = got[0].skinInfos.get(0);
        assertEquals(Arrays.asList("b1", "b2"), first.snake_body_img_urls);
        assertEquals(Arrays.asList("w1"), first.snake_wreck_img_urls);
        // The expected count adds the two kept body urls and the one wreck url to three further
        // images of the sample skin.
        assertEquals(3 + 2 + 1, first.getNeedLoadImageCount());
        assertEquals(3, got[0].ping_count);
        assertEquals("127.0.0.1", got[0].ipInfos.get(0).ip);
        assertEquals(2, got[0].shareChannel.wechatFriend);
        assertEquals(ConfigInfo.ShareChannel.TYPE_JUMP, got[0].shareChannel.weibo);
        // expire entries are read in order until the first missing one
        assertEquals(120, got[0].expireInfo.friend_api.get_friend_list);
        // get_rank keeps 60 even though the data gives 10.
        assertEquals(60, got[0].expireInfo.score_api.get_rank);

        // Without ping_count, a NullPointerException leaves parseConfigInfo instead of a call to
        // onFail. onSuccess is never reached, so got[0] stays null.
        data.remove("ping_count");
        got[0] = null;
        try {
            ConfigHandler.parseConfigInfo(answer(data), callback);
            fail("parsed without ping_count");
        } catch (NullPointerException expected) {
        }
        assertNull(got[0]);
    }
}
