package com.talvavia.snake.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in routes of payment orders, store purchases (skins of the served store config, paid in
 * coins or diamonds), race squads (state "squads"), share reports, the upgrade server and avatar reports.
 * Orders: create keeps an order of one goods item of the served config's order_config list; a
 * paid order (order/notify, the payment platform's call) adds its diamonds to the
 * buyer once; query answers {"message":{"finished":0|1},"data":{"reward":[..]}}.
 * Upgrade: answers {"result": the "upgrade" state (UpdateInfo's fields)}.
 */
public class ThirdRoutes implements StubServer.Routes {
    private final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    private final AtomicInteger nextOrder = new AtomicInteger(1);

    @Override
    public void register(StubServer server) {
        JsonObject upgrade = new JsonObject();
        upgrade.addProperty("need_update", false);
        server.state.put("upgrade", upgrade);
        server.state.put("illegal_avatars", new JsonArray());
        server.state.put("orders", orders);

        server.route("order/create", new StubServer.Route() {
            @Override
            public JsonElement handle(StubServer s, Map<String, String> p) throws StubServer.ApiException {
                JsonObject user = s.caller(p);
                JsonObject item = findGoods(s, StubServer.require(p, "goods_id"));
                String orderId = "order" + nextOrder.getAndIncrement();
                JsonObject order = new JsonObject();
                order.addProperty("uid", user.get("uid").getAsString());
                order.addProperty("diamond", item.get("diamond").getAsInt());
                order.addProperty("finished", 0);
                orders.put(orderId, order);
                JsonObject data = new JsonObject();
                data.addProperty("order_id", orderId);
                if ("14".equals(p.get("pay_platform"))) {
                    data.addProperty("transid", "trans_" + orderId);
                } else {
                    data.addProperty("prepay_id", "prepay_" + orderId);
                }
                return data;
            }
        });
        server.route("order/notify", new StubServer.Route() {
            @Override
            public JsonElement handle(StubServer s, Map<String, String> p) throws StubServer.ApiException {
                JsonObject order = orders.get(StubServer.require(p, "order_id"));
                if (order == null) throw new StubServer.ApiException(404, "订单不存在");
                if (order.get("finished").getAsInt() == 0) {
                    order.addProperty("finished", 1);
                    JsonObject user = s.users.get(order.get("uid").getAsString());
                    user.addProperty("diamond", user.get("diamond").getAsInt() + order.get("diamond").getAsInt());
                }
                return null;
            }
        });
        server.routeTop("order/query", new StubServer.Route() {
            @Override
            public JsonElement handle(StubServer s, Map<String, String> p) throws StubServer.ApiException {
                JsonObject user = s.caller(p);
                JsonObject order = orders.get(StubServer.require(p, "order_id"));
                if (order == null || !order.get("uid").getAsString().equals(user.get("uid").getAsString())) {
                    throw new StubServer.ApiException(404, "订单不存在");
                }
                JsonObject answer = new JsonObject();
                JsonObject message = new JsonObject();
                message.addProperty("finished", order.get("finished").getAsInt());
                answer.add("message", message);
                JsonObject data = new JsonObject();
                JsonArray reward = new JsonArray();
                if (order.get("finished").getAsInt() == 1) {
                    JsonObject r = new JsonObject();
                    r.addProperty("type", 2);
                    r.addProperty("num", order.get("diamond").getAsInt());
                    reward.add(r);
                }
                data.add("reward", reward);
                answer.add("data", data);
                return answer;
            }
        });
        server.routeTop("api/upgrade/snake", new StubServer.Route() {
            @Override
            public JsonElement handle(StubServer s, Map<String, String> p) {
                JsonObject answer = new JsonObject();
                answer.add("result", (JsonObject) s.state.get("upgrade"));
                return answer;
            }
        });
        server.route("store/buy", new StubServer.Route() {
            @Override
            public JsonElement handle(StubServer s, Map<String, String> p) throws StubServer.ApiException {
                JsonObject user = s.caller(p);
                if (!"3".equals(p.get("item_type"))) throw new StubServer.ApiException(404, "商品不存在");
                JsonObject skin = findSkin(s, StubServer.require(p, "item_id"));
                int count = Integer.parseInt(StubServer.require(p, "buy_count"));
                boolean diamond = "2".equals(p.get("currency_type"));
                String wallet = diamond ? "diamond" : "coin";
                int cost = skin.get(diamond ? "cost_diamond" : "cost").getAsInt() * count;
                if (user.get(wallet).getAsInt() < cost) throw new StubServer.ApiException(403, "余额不足");
                user.addProperty(wallet, user.get(wallet).getAsInt() - cost);
                JsonObject reward = new JsonObject();
                reward.addProperty("type", 3);
                reward.addProperty("skinId", skin.get("skin_id").getAsInt());
                reward.addProperty("name", skin.get("name").getAsString());
                reward.addProperty("num", count);
                JsonArray rewards = new JsonArray();
                rewards.add(reward);
                JsonObject data = new JsonObject();
                data.add("rewards", rewards);
                return data;
            }
        });
        server.state.put("squads", new ConcurrentHashMap<String, JsonObject>());
        server.route("race/squadDetail", new StubServer.Route() {
            @Override
            @SuppressWarnings("unchecked")
            public JsonElement handle(StubServer s, Map<String, String> p) throws StubServer.ApiException {
                JsonObject squad = ((Map<String, JsonObject>) s.state.get("squads")).get(StubServer.require(p, "squad_id"));
                if (squad == null) throw new StubServer.ApiException(404, "队伍不存在");
                return squad;
            }
        });
        server.state.put("share_reports", new JsonArray());
        server.route("share/report", new StubServer.Route() {
            @Override
            public JsonElement handle(StubServer s, Map<String, String> p) throws StubServer.ApiException {
                JsonObject report = new JsonObject();
                report.addProperty("uid", s.caller(p).get("uid").getAsString());
                report.addProperty("share_type", StubServer.require(p, "share_type"));
                report.addProperty("result", p.get("result"));
                ((JsonArray) s.state.get("share_reports")).add(report);
                return null;
            }
        });
        server.route("report/illegalAvatar", new StubServer.Route() {
            @Override
            public JsonElement handle(StubServer s, Map<String, String> p) throws StubServer.ApiException {
                JsonObject report = new JsonObject();
                report.addProperty("illegal_uid", StubServer.require(p, "illegal_uid"));
                report.addProperty("avatar", p.get("avatar"));
                report.addProperty("error_msg", p.get("error_msg"));
                ((JsonArray) s.state.get("illegal_avatars")).add(report);
                return null;
            }
        });
    }

    /** A skin of the served config's store list. */
    private static JsonObject findSkin(StubServer s, String skinId) throws StubServer.ApiException {
        try {
            for (JsonElement e : ServerConfig.build(s).getAsJsonObject("store_config").getAsJsonArray("skins")) {
                if (e.getAsJsonObject().get("skin_id").getAsString().equals(skinId)) return e.getAsJsonObject();
            }
        } catch (Exception e) {
            throw new StubServer.ApiException(500, "config: " + e);
        }
        throw new StubServer.ApiException(404, "商品不存在");
    }

    /** A goods item of the served config's order list. */
    private static JsonObject findGoods(StubServer s, String goodsId) throws StubServer.ApiException {
        JsonArray list;
        try {
            list = ServerConfig.build(s).getAsJsonObject("order_config").getAsJsonArray("diamond_goods_list");
        } catch (Exception e) {
            throw new StubServer.ApiException(500, "config: " + e);
        }
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("goods_id").getAsString().equals(goodsId)) return e.getAsJsonObject();
        }
        throw new StubServer.ApiException(404, "商品不存在");
    }
}
