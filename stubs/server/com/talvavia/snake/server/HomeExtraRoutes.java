package com.talvavia.snake.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in routes of the home pages (not the real server): game/chat settings, chest slots (unlock
 * timer, open, open with apples), gift-bag codes, events and their rewards, broadcasts, start
 * banners, the operate notice, the spring red pack and file upload. Per-user state lives in the
 * user object; shared lists in server.state. Everything is computed from the request and that
 * state; tests add codes, events, broadcasts and notices through the public maps.
 */
public class HomeExtraRoutes implements StubServer.Routes {
    static final Set<String> SETTING_KEYS = new HashSet<>(Arrays.asList("friend_notify", "follower_notify",
            "follower_msg_fold", "clan_notify", "ignore_chest", "nearby_invite", "nearby_join"));
    /** gift-bag code -> coins it gives (each user once) */
    public static final Map<String, Integer> giftCodes = new ConcurrentHashMap<>();
    /** operate token -> notice {title, content} */
    public static final Map<String, JsonObject> notices = new ConcurrentHashMap<>();
    /** the events, in order: {id, type, title, btn_text, btn_link, imgurl, reward:{type, num}} */
    public static final JsonArray events = new JsonArray();
    /** red packets by id: {num: packets left, each: apples per packet, records: [{uid, nickname, num}]} */
    public static final Map<String, JsonObject> redPackets = new ConcurrentHashMap<>();
    /** start banners and icons: {id, imgurl, btn_link, url} */
    public static final JsonArray banners = new JsonArray();
    public static final JsonArray icons = new JsonArray();
    /** "banner id:show|click" -> times reported */
    public static final Map<String, Integer> bannerReports = new ConcurrentHashMap<>();
    /** broadcasts, oldest first: {mid, uid, nickname, content, time} */
    public static final JsonArray broadcasts = new JsonArray();
    private int nextChestId = 1;

    @Override
    public void register(StubServer server) {
        server.route("setting/game", (s, p) -> {
            JsonObject user = s.caller(p);
            String key = StubServer.require(p, "key");
            String value = StubServer.require(p, "value");
            if (!SETTING_KEYS.contains(key) || !(value.equals("1") || value.equals("2"))) {
                throw new StubServer.ApiException(400, "设置项无效");
            }
            JsonObject settings = settings(user);
            settings.addProperty(key, Integer.parseInt(value));
            return settings;
        });
        server.route("chest/list", (s, p) -> chestAnswer(s, s.caller(p)));
        server.route("chest/unlock", (s, p) -> {
            JsonObject user = s.caller(p);
            JsonObject chest = chest(s, user, p);
            for (JsonElement e : chests(user)) {
                if (remain(e.getAsJsonObject()) > 0) throw new StubServer.ApiException(400, "只能同时激活一个宝箱");
            }
            if (remain(chest) != -1) throw new StubServer.ApiException(400, "宝箱已在解锁");
            chest.addProperty("unlock_at", System.currentTimeMillis() + chestSeconds(s, chest) * 1000);
            return chestAnswer(s, user);
        });
        server.route("chest/open", (s, p) -> {
            JsonObject user = s.caller(p);
            JsonObject chest = chest(s, user, p);
            if (remain(chest) != 0) throw new StubServer.ApiException(400, "宝箱还未解锁");
            return open(s, user, chest);
        });
        server.route("chest/open_apple", (s, p) -> {
            JsonObject user = s.caller(p);
            JsonObject chest = chest(s, user, p);
            long remain = remain(chest) == -1 ? chestSeconds(s, chest) : remain(chest);
            int price = (int) Math.max(1, (remain + 599) / 600);
            int apple = user.get("diamond").getAsInt();
            if (apple < price) throw new StubServer.ApiException(400, "苹果不足");
            user.addProperty("diamond", apple - price);
            return open(s, user, chest);
        });
        server.route("gift_bag/exchange", (s, p) -> {
            JsonObject user = s.caller(p);
            String code = StubServer.require(p, "code");
            Integer coins = giftCodes.get(code);
            if (coins == null) throw new StubServer.ApiException(400, "兑换码无效");
            JsonObject used = object(user, "used_codes");
            if (used.has(code)) throw new StubServer.ApiException(400, "兑换码已使用");
            used.addProperty(code, true);
            return reward(user, 1, coins, "");
        });
        server.route("event/list", (s, p) -> {
            JsonObject user = s.caller(p);
            JsonArray list = new JsonArray();
            for (JsonElement e : events) {
                JsonObject event = e.getAsJsonObject().deepCopy();
                event.addProperty("is_receive", object(user, "received_events").has(event.get("id").getAsString()) ? 1 : 0);
                list.add(event);
            }
            JsonObject data = new JsonObject();
            data.add("events", list);
            return data;
        });
        server.route("event/receive", (s, p) -> {
            JsonObject user = s.caller(p);
            String id = StubServer.require(p, "event_id");
            for (JsonElement e : events) {
                JsonObject event = e.getAsJsonObject();
                if (!event.get("id").getAsString().equals(id)) continue;
                if (!event.has("reward")) throw new StubServer.ApiException(400, "该活动没有奖励");
                JsonObject received = object(user, "received_events");
                if (received.has(id)) throw new StubServer.ApiException(400, "已领取");
                received.addProperty(id, true);
                JsonObject r = event.getAsJsonObject("reward");
                return reward(user, r.get("type").getAsInt(), r.get("num").getAsInt(), "");
            }
            throw new StubServer.ApiException(404, "活动不存在");
        });
        server.route("chat/broadcast", (s, p) -> {
            int page = Integer.parseInt(p.get("page") == null ? "0" : p.get("page"));
            JsonArray list = new JsonArray();
            for (int i = broadcasts.size() - 1 - page * 20; i >= 0 && list.size() < 20; i--) {
                list.add(broadcasts.get(i));
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.addProperty("interval", config(s).get("broadcast_interval_time").getAsInt());
            return data;
        });
        server.route("operate/notice", (s, p) -> {
            JsonObject notice = notices.get(StubServer.require(p, "token"));
            if (notice == null) throw new StubServer.ApiException(404, "公告不存在");
            return notice;
        });
        server.route("activity/redpack/open", (s, p) -> {
            JsonObject user = s.caller(p);
            long day = System.currentTimeMillis() / 86400000L;
            JsonObject data = new JsonObject();
            if (user.has("redpack_day") && user.get("redpack_day").getAsLong() == day) {
                data.addProperty("type", 2);
                data.addProperty("diamond", 0);
                return data;
            }
            user.addProperty("redpack_day", day);
            int diamond = 1 + Integer.parseInt(user.get("uid").getAsString()) % 5;
            user.addProperty("diamond", user.get("diamond").getAsInt() + diamond);
            data.addProperty("type", 1);
            data.addProperty("diamond", diamond);
            return data;
        });
        server.route("skin/list", (s, p) -> skinAnswer(s, s.caller(p)));
        server.route("skin/buy", (s, p) -> {
            JsonObject user = s.caller(p);
            int id = Integer.parseInt(StubServer.require(p, "skin_id"));
            JsonObject skin = null;
            for (JsonElement e : config(s).getAsJsonArray("skins")) {
                if (e.getAsJsonObject().get("skin_id").getAsInt() == id) skin = e.getAsJsonObject();
            }
            if (skin == null) throw new StubServer.ApiException(404, "皮肤不存在");
            JsonArray owned = skins(s, user);
            if (owned.contains(new com.google.gson.JsonPrimitive(id))) throw new StubServer.ApiException(400, "已拥有该皮肤");
            int cost = skin.get("cost").getAsInt();
            int coin = user.get("coin").getAsInt();
            if (coin < cost) throw new StubServer.ApiException(400, "金币不足");
            user.addProperty("coin", coin - cost);
            owned.add(id);
            return skinAnswer(s, user);
        });
        server.route("redpacket/open", (s, p) -> {
            JsonObject user = s.caller(p);
            JsonObject packet = redPacket(p);
            JsonArray records = packet.getAsJsonArray("records");
            String uid = user.get("uid").getAsString();
            for (JsonElement r : records) {
                if (r.getAsJsonObject().get("uid").getAsString().equals(uid)) throw new StubServer.ApiException(400, "已经抢过这个红包");
            }
            int left = packet.get("num").getAsInt();
            int num = left > 0 ? packet.get("each").getAsInt() : 0;
            if (left > 0) {
                packet.addProperty("num", left - 1);
                user.addProperty("diamond", user.get("diamond").getAsInt() + num);
                JsonObject record = new JsonObject();
                record.addProperty("uid", uid);
                record.addProperty("nickname", user.get("nickname").getAsString());
                record.addProperty("num", num);
                records.add(record);
            }
            JsonObject data = new JsonObject();
            data.addProperty("num", num);
            data.addProperty("status", num > 0 ? 2 : 3);
            data.addProperty("apple", user.get("diamond").getAsInt());
            return data;
        });
        server.route("redpacket/detail", (s, p) -> {
            s.caller(p);
            JsonObject packet = redPacket(p);
            JsonObject data = new JsonObject();
            data.add("records", packet.getAsJsonArray("records"));
            data.addProperty("status", packet.get("num").getAsInt() > 0 ? 1 : 3);
            return data;
        });
        server.route("care/new_count", (s, p) -> {
            JsonObject data = new JsonObject();
            JsonObject user = s.caller(p);
            data.addProperty("count", user.has("care_new") ? user.get("care_new").getAsInt() : 0);
            return data;
        });
        server.route("care/read", (s, p) -> {
            JsonObject user = s.caller(p);
            if ("1".equals(p.get("read"))) user.addProperty("care_new", 0);
            return null;
        });
        server.route("banner/list", (s, p) -> {
            JsonObject data = new JsonObject();
            data.add("banner_list", banners);
            data.add("icon_list", icons);
            return data;
        });
        server.route("banner/report", (s, p) -> {
            String id = StubServer.require(p, "banner_id") + ":" + StubServer.require(p, "action");
            bannerReports.merge(id, 1, Integer::sum);
            return null;
        });
        server.route("upload/file", (s, p) -> {
            s.caller(p);
            String key = Integer.toHexString(StubServer.require(p, "file").hashCode()) + "_" + StubServer.require(p, "name");
            s.state.put("upload_" + key, p.get("file"));
            JsonObject data = new JsonObject();
            data.addProperty("key", key);
            data.addProperty("url", s.baseUrl() + "upload/" + key);
            return data;
        });
    }

    static JsonObject redPacket(Map<String, String> p) throws StubServer.ApiException {
        JsonObject packet = redPackets.get(StubServer.require(p, "red_packet_id"));
        if (packet == null) throw new StubServer.ApiException(404, "红包不存在");
        if (!packet.has("records")) packet.add("records", new JsonArray());
        return packet;
    }

    static JsonObject config(StubServer s) {
        try {
            return ServerConfig.build(s);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** a user's skins: the free ones (cost 0) from the start */
    static JsonArray skins(StubServer s, JsonObject user) {
        if (!user.has("skin_ids")) {
            JsonArray ids = new JsonArray();
            for (JsonElement e : config(s).getAsJsonArray("skins")) {
                if (e.getAsJsonObject().get("cost").getAsInt() == 0) ids.add(e.getAsJsonObject().get("skin_id"));
            }
            user.add("skin_ids", ids);
        }
        return user.getAsJsonArray("skin_ids");
    }

    static JsonObject skinAnswer(StubServer s, JsonObject user) {
        JsonObject data = new JsonObject();
        data.add("skin_ids", skins(s, user));
        data.addProperty("coin", user.get("coin").getAsInt());
        return data;
    }

    static JsonObject object(JsonObject user, String key) {
        if (!user.has(key)) user.add(key, new JsonObject());
        return user.getAsJsonObject(key);
    }

    /** a user's settings; defaults as the client's GameSettingInfo */
    static JsonObject settings(JsonObject user) {
        if (!user.has("game_setting")) {
            JsonObject o = new JsonObject();
            for (String k : SETTING_KEYS) o.addProperty(k, k.equals("follower_msg_fold") || k.equals("clan_notify") ? 2 : 1);
            user.add("game_setting", o);
        }
        return user.getAsJsonObject("game_setting");
    }

    /** a user's chest slots; a new user starts with a wooden and a silver chest, both locked */
    JsonArray chests(JsonObject user) {
        if (!user.has("chests")) {
            JsonArray list = new JsonArray();
            for (int type = 1; type <= 2; type++) {
                JsonObject c = new JsonObject();
                c.addProperty("id", nextChestId++);
                c.addProperty("type", type);
                list.add(c);
            }
            user.add("chests", list);
        }
        return user.getAsJsonArray("chests");
    }

    /** -1 locked, 0 ready, >0 seconds left */
    static long remain(JsonObject chest) {
        if (!chest.has("unlock_at")) return -1;
        long left = (chest.get("unlock_at").getAsLong() - System.currentTimeMillis() + 999) / 1000;
        return Math.max(0, left);
    }

    static long chestSeconds(StubServer s, JsonObject chest) {
        for (JsonElement e : config(s).getAsJsonArray("chest_config")) {
            if (e.getAsJsonObject().get("chest_type").getAsInt() == chest.get("type").getAsInt()) {
                return e.getAsJsonObject().get("time").getAsLong();
            }
        }
        return 3600;
    }

    JsonObject chest(StubServer s, JsonObject user, Map<String, String> p) throws StubServer.ApiException {
        int id = Integer.parseInt(StubServer.require(p, "chest_id"));
        for (JsonElement e : chests(user)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        throw new StubServer.ApiException(404, "宝箱不存在");
    }

    JsonObject chestAnswer(StubServer s, JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement e : chests(user)) {
            JsonObject c = e.getAsJsonObject();
            JsonObject out = new JsonObject();
            out.addProperty("id", c.get("id").getAsInt());
            out.addProperty("type", c.get("type").getAsInt());
            out.addProperty("remain_time", remain(c));
            list.add(out);
        }
        JsonObject data = new JsonObject();
        data.add("chests", list);
        return data;
    }

    /** opens a chest: its config prizes (coins) go to the user; the slot is freed */
    JsonObject open(StubServer s, JsonObject user, JsonObject chest) {
        chests(user).remove(chest);
        int coins = 0;
        String img = "";
        for (JsonElement e : config(s).getAsJsonArray("chest_config")) {
            JsonObject type = e.getAsJsonObject();
            if (type.get("chest_type").getAsInt() != chest.get("type").getAsInt()) continue;
            for (JsonElement c : type.getAsJsonArray("content")) {
                coins += Integer.parseInt(c.getAsJsonObject().get("num").getAsString());
                img = c.getAsJsonObject().get("imgurl").getAsString();
            }
        }
        JsonObject data = reward(user, 1, coins, img);
        data.add("chests", chestAnswer(s, user).get("chests"));
        return data;
    }

    /** gives one reward (1 coin, 2 apple) and answers {rewards, coin, apple} */
    static JsonObject reward(JsonObject user, int type, int num, String img) {
        String field = type == 2 ? "diamond" : "coin";
        user.addProperty(field, user.get(field).getAsInt() + num);
        JsonObject r = new JsonObject();
        r.addProperty("type", type);
        r.addProperty("num", num);
        r.addProperty("imgurl", img);
        JsonArray rewards = new JsonArray();
        rewards.add(r);
        JsonObject data = new JsonObject();
        data.add("rewards", rewards);
        data.addProperty("coin", user.get("coin").getAsInt());
        data.addProperty("apple", user.get("diamond").getAsInt());
        return data;
    }
}
