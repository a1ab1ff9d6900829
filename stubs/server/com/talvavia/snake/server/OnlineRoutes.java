package com.talvavia.snake.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Starts the online game's stand-ins beside the HTTP stand-in: the TCP match server and the relay
 * (TCP and UDP), both on 127.0.0.1. Their ports go in matchPort and relayPort; the config route
 * hands the match server's address to the client. They close when the server stops.
 * HTTP: the rob-coin ranks and buying happy coins (the users' "happycoin", "coin", "diamond");
 * the clan's race history (the user's "clan_history", empty unless a test puts records there) and
 * claiming a clan-race task's reward (clan/raceInfo lists no tasks, so every claim is refused).
 */
public class OnlineRoutes implements StubServer.Routes {
    @Override
    public void register(StubServer server) {
        try {
            RelayServer relay = new RelayServer();
            MatchServer match = new MatchServer(server, relay);
            server.state.put("online_relay", relay);
            server.state.put("online_match", match);
            server.relayPort = relay.getPort();
            server.matchPort = match.getPort();
        } catch (Exception e) {
            throw new IllegalStateException("online stand-ins did not start", e);
        }
        server.route("robcoin/rankInfo", new StubServer.Route() {
            @Override
            public JsonElement handle(StubServer s, Map<String, String> p) throws StubServer.ApiException {
                JsonObject self = s.caller(p);
                List<JsonObject> users = new ArrayList<>(s.users.values());
                Collections.sort(users, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Double.compare(coins(b), coins(a));
                    }
                });
                JsonArray wealth = new JsonArray();
                for (int i = 0; i < users.size() && i < 50; i++) {
                    JsonObject u = users.get(i);
                    JsonObject row = new JsonObject();
                    row.addProperty("uid", u.get("uid").getAsString());
                    row.addProperty("nickname", u.has("nickname") ? u.get("nickname").getAsString() : "");
                    row.addProperty("avatar", u.has("avatar") ? u.get("avatar").getAsString() : "");
                    row.addProperty("gender", u.has("gender") ? u.get("gender").getAsString() : "0");
                    row.addProperty("score", String.valueOf((long) coins(u)));
                    row.addProperty("happycoin", String.valueOf((long) coins(u)));
                    wealth.add(row);
                }
                JsonObject data = new JsonObject();
                data.add("history_top_list", wealth);
                data.add("today_top_list", new JsonArray());
                data.addProperty("today_win", "0");
                data.addProperty("total_happycoin", String.valueOf((long) coins(self)));
                return data;
            }
        });
        server.route("robcoin/buyHappyCoin", new StubServer.Route() {
            @Override
            public JsonElement handle(StubServer s, Map<String, String> p) throws StubServer.ApiException {
                JsonObject user = s.caller(p);
                String id = StubServer.require(p, "happycoin_id");
                JsonObject pack = null;
                try {
                    for (JsonElement e : ServerConfig.build(s).getAsJsonObject("happy_mode_config").getAsJsonArray("happycoin_list")) {
                        if (id.equals(e.getAsJsonObject().get("happycoin_id").getAsString())) pack = e.getAsJsonObject();
                    }
                } catch (Exception e) {
                    throw new StubServer.ApiException(500, "config: " + e);
                }
                if (pack == null) throw new StubServer.ApiException(404, "没有这个礼包");
                int coin = user.get("coin").getAsInt() - pack.get("cost_coin").getAsInt();
                int diamond = user.get("diamond").getAsInt() - pack.get("cost_diamond").getAsInt();
                if (coin < 0 || diamond < 0) throw new StubServer.ApiException(402, "余额不足");
                user.addProperty("coin", coin);
                user.addProperty("diamond", diamond);
                user.addProperty("happycoin", String.valueOf((long) coins(user) + pack.get("happycoin").getAsInt()));
                JsonObject data = new JsonObject();
                data.addProperty("coin", coin);
                data.addProperty("diamond", diamond);
                data.addProperty("happycoin", user.get("happycoin").getAsString());
                return data;
            }
        });
        server.route("clan/history", new StubServer.Route() {
            @Override
            public JsonElement handle(StubServer s, Map<String, String> p) throws StubServer.ApiException {
                JsonObject user = s.caller(p);
                return user.has("clan_history") ? user.get("clan_history") : new JsonArray();
            }
        });
        server.route("clan/receiveTaskReward", new StubServer.Route() {
            @Override
            public JsonElement handle(StubServer s, Map<String, String> p) throws StubServer.ApiException {
                s.caller(p);
                StubServer.require(p, "task_id");
                throw new StubServer.ApiException(404, "没有这个任务");
            }
        });
    }

    private static double coins(JsonObject user) {
        try {
            return Double.parseDouble(user.get("happycoin").getAsString());
        } catch (Exception e) {
            return 0;
        }
    }
}
