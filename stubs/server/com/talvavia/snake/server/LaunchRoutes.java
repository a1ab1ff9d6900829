package com.talvavia.snake.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in routes of the start and the home screen: launch statistics, the online modes in test
 * (beta), the store bubble's pieces and goods. State: "launch_count", "goods_prices", and each
 * user's beta flags.
 */
public class LaunchRoutes implements StubServer.Routes {
    /** uid -> beta flags of that user */
    private final Map<String, JsonObject> beta = new ConcurrentHashMap<>();

    @Override
    public void register(StubServer server) {
        server.state.put("launch_count", new AtomicInteger());
        server.route("stat/report_launch", new StubServer.Route() {
            @Override
            public JsonElement handle(StubServer s, Map<String, String> p) {
                ((AtomicInteger) s.state.get("launch_count")).incrementAndGet();
                return null;
            }
        });
        // the piece prices of the store's goods; a user's "pieces" field holds what they own
        server.state.put("goods_prices", new int[]{10, 20, 50});
        server.route("item/pieces", new StubServer.Route() {
            @Override
            public JsonElement handle(StubServer s, Map<String, String> p) throws StubServer.ApiException {
                JsonObject data = new JsonObject();
                data.addProperty("pieces", pieces(s.caller(p)));
                return data;
            }
        });
        server.route("goods/exchangeable", new StubServer.Route() {
            @Override
            public JsonElement handle(StubServer s, Map<String, String> p) throws StubServer.ApiException {
                int pieces = pieces(s.caller(p)), count = 0;
                for (int price : (int[]) s.state.get("goods_prices")) {
                    if (price <= pieces) count++;
                }
                JsonObject data = new JsonObject();
                data.addProperty("count", count);
                return data;
            }
        });
        server.route("beta/get_state", new StubServer.Route() {
            @Override
            public JsonElement handle(StubServer s, Map<String, String> p) throws StubServer.ApiException {
                return betaOf(s.caller(p));
            }
        });
        server.route("beta/apply", new StubServer.Route() {
            @Override
            public JsonElement handle(StubServer s, Map<String, String> p) throws StubServer.ApiException {
                JsonObject user = s.caller(p);
                if (user.has("login_type") && user.get("login_type").getAsInt() == 1) {
                    throw new StubServer.ApiException(403, "游客不能申请内测，请先登录");
                }
                String mode = StubServer.require(p, "mode");
                JsonObject flags = betaOf(user);
                flags.addProperty("verified", true);
                flags.addProperty("7".equals(mode) ? "robcoin" : "5".equals(mode) ? "team" : "freedom", true);
                return flags;
            }
        });
    }

    private static int pieces(JsonObject user) {
        return user.has("pieces") ? user.get("pieces").getAsInt() : 0;
    }

    private JsonObject betaOf(JsonObject user) {
        String uid = user.get("uid").getAsString();
        JsonObject flags = beta.get(uid);
        if (flags == null) {
            flags = new JsonObject();
            for (String k : new String[]{"verified", "team", "freedom", "robcoin", "robcoin_open"}) {
                flags.addProperty(k, false);
            }
            beta.put(uid, flags);
        }
        return flags;
    }

    private static int pieces(JsonObject user) {
        return user.has("pieces") ? user.get("pieces").getAsInt() : 0;
    }

    private JsonObject betaOf(JsonObject user) {
        String uid = user.get("uid").getAsString();
        JsonObject flags = beta.get(uid);
        if (flags == null) {
            flags = new JsonObject();
            for (String k : new String[]{"verified", "team", "freedom", "robcoin", "robcoin_open"}) {
                flags.addProperty(k, false);
            }
            beta.put(uid, flags);
        }
        return flags;
    }

    /** "1.2" < "1.10"; missing parts count as 0 */
    static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length ? parse(x[i]) : 0, v = i < y.length ? parse(y[i]) : 0;
            if (u != v) return u < v ? -1 : 1;
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
