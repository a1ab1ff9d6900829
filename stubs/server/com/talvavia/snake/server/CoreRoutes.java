package com.talvavia.snake.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in routes of the account: operate token, visitor login, self info, a user's public info,
 * search, changes to the own info, the clan race info, and the server config (config/get for AccountManager,
 * config/get_config_android for SdkConfig).
 */
public class CoreRoutes implements StubServer.Routes {
    /** login token -> uid; a stored token lets a client open a new session without a new user */
    private final Map<String, String> loginTokens = new ConcurrentHashMap<>();
    /** device id -> uid */
    private final Map<String, String> devices = new ConcurrentHashMap<>();

    @Override
    public void register(StubServer server) {
        server.state.put("operate_tokens", new ConcurrentHashMap<String, String>());
        server.route("user/token", new StubServer.Route() {
            @Override
            public JsonElement handle(StubServer s, Map<String, String> p) {
                // an operation waiting for this device (set by a test or another route), else none
                @SuppressWarnings("unchecked")
                Map<String, String> pending = (Map<String, String>) s.state.get("operate_tokens");
                String token = pending.remove(p.get("device_id") == null ? "" : p.get("device_id"));
                JsonObject data = new JsonObject();
                data.addProperty("token", token == null ? "" : token);
                return data;
            }
        });
        server.route("user/visitorLogin", new StubServer.Route() {
            @Override
            public JsonElement handle(StubServer s, Map<String, String> p) throws StubServer.ApiException {
                String deviceId = StubServer.require(p, "device_id");
                String uid = devices.get(deviceId);
                JsonObject user = uid == null ? null : s.users.get(uid);
                if (user == null) {
                    user = s.newUser(deviceId);
                    devices.put(deviceId, user.get("uid").getAsString());
                }
                return login(s, user);
            }
        });
        server.route("user/selfInfo", new StubServer.Route() {
            @Override
            public JsonElement handle(StubServer s, Map<String, String> p) throws StubServer.ApiException {
                String uid = loginTokens.get(p.get("token") == null ? "" : p.get("token"));
                if (uid != null && s.users.containsKey(uid) && !s.sessions.containsKey(p.get("sid") == null ? "" : p.get("sid"))) {
                    return login(s, s.users.get(uid));
                }
                return s.caller(p);
            }
        });
        server.route("user/info", new StubServer.Route() {
            @Override
            public JsonElement handle(StubServer s, Map<String, String> p) throws StubServer.ApiException {
                return publicInfo(s.users.get(StubServer.require(p, "uid")));
            }
        });
        server.route("user/search", new StubServer.Route() {
            @Override
            public JsonElement handle(StubServer s, Map<String, String> p) throws StubServer.ApiException {
                String text = StubServer.require(p, "content");
                for (JsonObject u : s.users.values()) {
                    if (text.equals(u.get("uid").getAsString()) || text.equals(u.get("nickname").getAsString())) {
                        return publicInfo(u);
                    }
                }
                // FriendSearchView reads code 500 as "no such player"
                throw new StubServer.ApiException(500, "该玩家不存在");
            }
        });
        server.route("user/update", new StubServer.Route() {
            @Override
            public JsonElement handle(StubServer s, Map<String, String> p) throws StubServer.ApiException {
                JsonObject user = s.caller(p);
                for (String key : new String[]{"nickname", "push_id"}) {
                    if (p.containsKey(key)) user.addProperty(key, p.get(key));
                }
                try {
                    for (String key : new String[]{"age", "gender", "push_channel"}) {
                        if (p.containsKey(key)) user.addProperty(key, Integer.parseInt(p.get(key)));
                    }
                } catch (NumberFormatException e) {
                    throw new StubServer.ApiException(400, "格式不对");
                }
                if (p.containsKey("nickname")) user.addProperty("nickname_update_time", System.currentTimeMillis() / 1000);
                return null;
            }
        });
        server.route("clan/raceInfo", new StubServer.Route() {
            @Override
            public JsonElement handle(StubServer s, Map<String, String> p) throws StubServer.ApiException {
                JsonObject user = s.caller(p);
                boolean inClan = user.has("clanInfo") && user.getAsJsonObject("clanInfo").has("clan_id");
                JsonObject info = new JsonObject();
                info.add("reward", new com.google.gson.JsonArray());
                info.addProperty("race_count_limit", 3);
                info.addProperty("remain_chance", inClan ? 3 : 0);
                return info;
            }
        });
        StubServer.Route config = new StubServer.Route() {
            @Override
            public JsonElement handle(StubServer s, Map<String, String> p) throws StubServer.ApiException {
                try {
                    return ServerConfig.build(s);
                } catch (Exception e) {
                    throw new StubServer.ApiException(500, "config: " + e);
                }
            }
        };
        server.route("config/get", config);
        server.route("config/get_config_android", config);
    }

    /** What anyone may see of a user: no session, no token. */
    private static JsonObject publicInfo(JsonObject user) throws StubServer.ApiException {
        if (user == null) throw new StubServer.ApiException(404, "没有找到该用户");
        JsonObject info = user.deepCopy();
        info.remove("sid");
        info.remove("token");
        return info;
    }

    /** A new session and login token for the user; answers the user with both. */
    private JsonObject login(StubServer s, JsonObject user) {
        s.newSession(user);
        String token = UUID.randomUUID().toString().replace("-", "");
        loginTokens.put(token, user.get("uid").getAsString());
        user.addProperty("token", token);
        return user;
    }
}
