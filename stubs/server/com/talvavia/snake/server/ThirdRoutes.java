/*
 * Registers in-memory handlers on a StubServer for orders, store purchases, race squad lookup,
 * share and avatar reports and an upgrade answer, keeping their data in the server's shared state
 * map. order/create records the caller's uid, the goods item's diamond count and finished 0.
 * order/notify sets finished to 1 and credits those diamonds to the buyer only on its first call
 * for that order, and order/query lists the reward only to the order's owner and only once
 * finished. store/buy calls ServerConfig.build on each lookup to find the item, checks the price
 * and the balance in the chosen wallet, grants the item and then debits the wallet; props add to
 * their count, while an owned skin or kill style is refused. Squad details are read from the
 * "squads" map, which register creates empty and nothing here fills.
 */
package com.talvavia.snake.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in routes of payment orders, store purchases (skins 3, kill styles 5 and props 7 of the
 * served store config, paid in coins 1, diamonds 2 or happy coins 3; the item goes to the user's
 * "skin_ids", "ks_ids" or "propInfos"), race squads (state "squads"), share reports, the upgrade server and avatar reports.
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
                String type = StubServer.require(p, "item_type");
                int id = Integer.parseInt(StubServer.require(p, "item_id"));
                int count = Integer.parseInt(StubServer.require(p, "buy_count"));
                int currency = Integer.parseInt(p.get("currency_type") == null ? "1" : p.get("currency_type"));
                if (currency < 1 || currency > 3) throw new StubServer.ApiException(400, "不能这样购买");
                JsonObject item = findItem(s, type, id, currency == 3);
                // a kill style's name and prices are in its store part
                JsonObject sold = item.has("ks_store_config") ? item.getAsJsonObject("ks_store_config") : item;
                String wallet = new String[]{"coin", "diamond", "happycoin"}[currency - 1];
                String price = new String[]{"cost", "cost_diamond", "cost_happycoin"}[currency - 1];
                int unit = sold.has(price) ? sold.get(price).getAsInt() : 0;
                if (unit <= 0 || count <= 0) throw new StubServer.ApiException(400, "不能这样购买");
                int have = user.get(wallet).getAsInt();
                if (have < unit * count) throw new StubServer.ApiException(400, new String[]{"金币", "苹果", "欢乐币"}[currency - 1] + "不足");
                if (type.equals("7")) {
                    JsonObject prop = null;
                    for (JsonElement e : list(user, "propInfos")) {
                        if (e.getAsJsonObject().get("prop_id").getAsInt() == id) prop = e.getAsJsonObject();
                    }
                    if (prop == null) {
                        prop = new JsonObject();
                        prop.addProperty("prop_id", String.valueOf(id));
                        prop.addProperty("number", 0);
                        list(user, "propInfos").add(prop);
                    }
                    prop.addProperty("number", prop.get("number").getAsInt() + count);
                } else {
                    JsonArray owned = type.equals("3") ? HomeExtraRoutes.skins(s, user) : list(user, "ks_ids");
                    if (owned.contains(new JsonPrimitive(id))) throw new StubServer.ApiException(400, "已拥有");
                    owned.add(id);
                }
                if (wallet.equals("happycoin")) {
                    user.addProperty(wallet, String.valueOf(have - unit * count));
                } else {
                    user.addProperty(wallet, have - unit * count);
                }
                JsonObject reward = new JsonObject();
                reward.addProperty("type", Integer.parseInt(type));
                if (type.equals("3")) reward.addProperty("skin_id", id);
                reward.addProperty("name", sold.get("name").getAsString());
                reward.addProperty("imgurl", sold.get("imgurl").getAsString());
                reward.addProperty("num", count);
                JsonArray rewards = new JsonArray();
                rewards.add(reward);
                JsonObject data = new JsonObject();
                data.add("rewards", rewards);
                data.addProperty("coin", user.get("coin").getAsInt());
                data.addProperty("apple", user.get("diamond").getAsInt());
                data.addProperty("happycoin", user.get("happycoin").getAsString());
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

    /** An item of the served store config: a skin 3, kill style 5 or prop 7 of the store's list or the happy one. */
    private static JsonObject findItem(StubServer s, String type, int id, boolean happy) throws StubServer.ApiException {
        String list = type.equals("3") ? (happy ? "happy_skin_list" : "skins")
                : type.equals("5") ? (happy ? "happy_ks_list" : "kill_styles") : (happy ? "happy_prop_list" : "prop_list");
        String key = type.equals("3") ? "skin_id" : type.equals("5") ? "ks_id" : "prop_id";
        if (!type.equals("3") && !type.equals("5") && !type.equals("7")) throw new StubServer.ApiException(404, "商品不存在");
        JsonObject store;
        try {
            store = ServerConfig.build(s).getAsJsonObject("store_config");
        } catch (Exception e) {
            throw new StubServer.ApiException(500, "config: " + e);
        }
        if (store.has(list)) {
            for (JsonElement e : store.getAsJsonArray(list)) {
                if (e.getAsJsonObject().get(key).getAsInt() == id) return e.getAsJsonObject();
            }
        }
        throw new StubServer.ApiException(404, "商品不存在");
    }

    /** A list kept on the user, made empty at first. */
    private static JsonArray list(JsonObject user, String key) {
        if (!user.has(key)) user.add(key, new JsonArray());
        return user.getAsJsonArray(key);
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
