/*
 * Exercises AccountManager's config request against the server that ServerRule runs for each test.
 * requestConfig hands a recording callback to the singleton and waits until one of the callback's
 * three methods has set an outcome. The success case checks that the single parsed Config is held
 * in both of the manager's fields and supplies skins, kill styles, ping addresses and a food URL.
 * A replaced route that returns an empty JSON object must end in the parse-error callback. A third
 * case reads the skins ConfigManager holds without making any request.
 */
package com.talvavia.snake.module.account;

import com.google.gson.JsonObject;
import com.talvavia.snake.config.Config;
import com.talvavia.snake.helper.config.callback.ConfigCallback;
import com.talvavia.snake.module.manager.ConfigManager;
import com.talvavia.snake.module.net.handler.BaseHandler;
import com.talvavia.snake.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Records which callback ran. outcome stays null until one of them does, and requestConfig
     * waits on exactly that. onError folds the fail type into the string, so a test can compare it
     * with "error" plus a BaseHandler constant.
     */
    static class Result implements ConfigCallback {
        String outcome;
        Config config;

        @Override
        public void onSuccess(String type, Config config) {
            this.config = config;
            outcome = "success";
        }

        @Override
        public void onFail(String errorMsg) {
            outcome = "fail";
        }

        @Override
        public void onError(int failType, int errorCode) {
            outcome = "error" + failType;
        }
    }

    private Result requestConfig() throws Exception {
        final Result r = new Result();
        AccountManager.getInstance().requestConfig(r);
        // The request completes asynchronously, so the result is read only after some callback has
        // filled outcome.
        ServerRule.await(() -> r.outcome != null);
        return r;
    }

    @Test
    public void configFromTheServerIsParsedAndHeldUnderEveryName() throws Exception {
        Result r = requestConfig();
        assertEquals("success", r.outcome);
        AccountManager am = AccountManager.getInstance();
        assertSame(r.config, am.serverConfig);
        assertSame(r.config, am.configHolder);
        assertFalse(am.getSkinConfigs().isEmpty());
        assertFalse(am.getKillStyleConfigs().isEmpty());
        assertEquals("127.0.0.1", am.getPingIps().get(0).ip);
        // The asserted prefix ties the parsed food URL to the address of the server this test ran
        // against.
        assertTrue(am.configHolder.olGameConfig.fly_food_url.startsWith(server.server.baseUrl()));
    }

    @Test
    public void configThatFailsToParseIsAParseError() throws Exception {
        // Overrides the route for this test only. An empty object has no fields at all, so parsing
        // fails and onError receives FAIL_PARSE.
        server.server.route("config/get", (s, p) -> new JsonObject());
        assertEquals("error" + BaseHandler.FAIL_PARSE, requestConfig().outcome);
    }

    @Test
    public void skinsAreTheBundledOnesUntilAConfigArrives() {
        assertFalse(ConfigManager.getInstance().getAllSkins().isEmpty());
        assertTrue(ConfigManager.getInstance().getAllSkins().get(0).isOpened());
    }
}
