package com.talvavia.snake.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in routes of the account: operate token, visitor login, self info, and the server config
 * (config/get for AccountManager, config/get_config_android for SdkConfig).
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

    /** A new session and login token for the user; answers the user with both. */
    private JsonObject login(StubServer s, JsonObject user) {
        s.newSession(user);
        String token = UUID.randomUUID().toString().replace("-", "");
        loginTokens.put(token, user.get("uid").getAsString());
        user.addProperty("token", token);
        return user;
    }
}
