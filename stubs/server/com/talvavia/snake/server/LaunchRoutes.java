package com.talvavia.snake.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in routes of the start and the home screen: launch statistics, the online modes in test
 * (beta), the store bubble's pieces and goods, the packs, the activity notice, clans, profile
 * tags, image uploads. State:
 * "launch_count", "goods_prices", "reward_pack", "activity_notice", "clans", "profile_tags",
 * "uploads", "clan_applies", and each user's "beta" flags and "clanInfo".
 */
public class LaunchRoutes implements StubServer.Routes {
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
        // clans by id: the fields of entity.ClanInfo; a test or another route adds them. A clan's
        // members are the users whose "clanInfo" names it (with their "role"); member_num counts
        // them. "clan_applies": clan id -> the uids that applied to a clan that verifies.
        server.state.put("clans", new ConcurrentHashMap<String, JsonObject>());
        server.state.put("clan_applies", new ConcurrentHashMap<String, Set<String>>());
        server.route("clan/get_info", new StubServer.Route() {
            @Override
            public JsonElement handle(StubServer s, Map<String, String> p) throws StubServer.ApiException {
                return clanFor(s, clan(s, p), s.caller(p));
            }
        });
        server.route("clan/recommend", new StubServer.Route() {
            @Override
            public JsonElement handle(StubServer s, Map<String, String> p) throws StubServer.ApiException {
                JsonObject user = s.caller(p);
                JsonArray list = new JsonArray();
                for (JsonObject clan : clans(s).values()) {
                    JsonObject info = clanFor(s, clan, user);
                    if (info.get("member_num").getAsInt() < info.get("num_limit").getAsInt()) list.add(info);
                }
                JsonObject data = new JsonObject();
                data.add("clan_list", list);
                return data;
            }
        });
        // join_type 0: the caller joins as a member; 1: the caller's application is kept; 2: refused
        server.route("clan/join", new StubServer.Route() {
            @Override
            public JsonElement handle(StubServer s, Map<String, String> p) throws StubServer.ApiException {
                JsonObject user = s.caller(p);
                JsonObject clan = clan(s, p);
                if (!clanOf(user).isEmpty()) throw new StubServer.ApiException(400, "你已经加入了战队");
                int joinType = clan.get("join_type").getAsInt();
                if (joinType == 2) throw new StubServer.ApiException(403, "该战队不允许加入");
                if (members(s, clan).size() >= clan.get("num_limit").getAsInt()) {
                    throw new StubServer.ApiException(400, "战队人数已满");
                }
                String id = clan.get("clan_id").getAsString();
                if (joinType == 1) {
                    applies(s, id).add(user.get("uid").getAsString());
                } else {
                    JsonObject clanInfo = HomeExtraRoutes.object(user, "clanInfo");
                    clanInfo.addProperty("clan_id", id);
                    clanInfo.addProperty("role", 3);
                }
                return clanFor(s, clan, user);
            }
        });
        // the members (entity.ClanMember): what anyone may see of each user, their role, their clan
        server.route("clan/members", new StubServer.Route() {
            @Override
            public JsonElement handle(StubServer s, Map<String, String> p) throws StubServer.ApiException {
                s.caller(p);
                JsonObject clan = clan(s, p);
                JsonArray list = new JsonArray();
                for (JsonObject user : members(s, clan)) {
                    JsonObject member = user.deepCopy();
                    member.remove("sid");
                    member.remove("token");
                    member.addProperty("role", roleOf(user));
                    JsonObject memberClan = new JsonObject();
                    memberClan.add("clan_id", clan.get("clan_id"));
                    member.add("clan", memberClan);
                    list.add(member);
                }
                JsonObject data = new JsonObject();
                data.add("member_list", list);
                return data;
            }
        });
        server.state.put("profile_tags", new JsonArray());
        server.route("user/profile_tags", new StubServer.Route() {
            @Override
            public JsonElement handle(StubServer s, Map<String, String> p) {
                JsonObject data = new JsonObject();
                data.add("tags", (JsonArray) s.state.get("profile_tags"));
                return data;
            }
        });
        // uploaded images are kept by number; their address is one the server answers (img/..)
        server.state.put("uploads", new ConcurrentHashMap<String, byte[]>());
        server.route("upload/image", new StubServer.Route() {
            @Override
            public JsonElement handle(StubServer s, Map<String, String> p) throws StubServer.ApiException {
                s.caller(p);
                byte[] bytes = Base64.getDecoder().decode(StubServer.require(p, "image"));
                @SuppressWarnings("unchecked")
                Map<String, byte[]> uploads = (Map<String, byte[]>) s.state.get("uploads");
                String name = "upload_" + (uploads.size() + 1) + ".png";
                uploads.put(name, bytes);
                JsonObject data = new JsonObject();
                data.addProperty("url", s.baseUrl() + "img/" + name);
                return data;
            }
        });
        // the home screen's packs: the first-charge pack until the user's first purchase ("paid"),
        // and the "reward_pack" of the state when one is set
        server.route("pack/home_state", new StubServer.Route() {
            @Override
            public JsonElement handle(StubServer s, Map<String, String> p) throws StubServer.ApiException {
                JsonObject user = s.caller(p);
                JsonObject data = new JsonObject();
                if (!user.has("paid") || !user.get("paid").getAsBoolean()) {
                    JsonObject pack = new JsonObject();
                    pack.addProperty("title", "首充礼包");
                    pack.addProperty("desc", "首次充值任意金额，送限定皮肤和钻石");
                    pack.addProperty("icon_url", s.baseUrl() + "img/first_charge.png");
                    data.add("first_charge", pack);
                }
                if (s.state.get("reward_pack") != null) data.add("reward_pack", (JsonObject) s.state.get("reward_pack"));
                return data;
            }
        });
        // the latest activity notice ("activity_notice": ActivityPlanningHandler.NoticeInfo's
        // fields, set by a test), and who claimed its coins
        final Map<String, Boolean> claimed = new ConcurrentHashMap<>();
        server.route("activity/get_latest_activity", new StubServer.Route() {
            @Override
            public JsonElement handle(StubServer s, Map<String, String> p) {
                Object notice = s.state.get("activity_notice");
                return notice == null ? new JsonObject() : (JsonObject) notice;
            }
        });
        server.route("activity/get_coin", new StubServer.Route() {
            @Override
            public JsonElement handle(StubServer s, Map<String, String> p) throws StubServer.ApiException {
                JsonObject user = s.caller(p);
                JsonObject notice = (JsonObject) s.state.get("activity_notice");
                String id = StubServer.require(p, "activity_id");
                if (notice == null || notice.get("type").getAsInt() != 2 || !id.equals(notice.get("activity_id").getAsString())) {
                    throw new StubServer.ApiException(404, "活动不存在");
                }
                if (claimed.put(id + "/" + user.get("uid").getAsString(), true) != null) {
                    throw new StubServer.ApiException(400, "已经领取过了");
                }
                int coin = notice.get("coin").getAsInt();
                user.addProperty("coin", user.get("coin").getAsInt() + coin);
                JsonObject data = new JsonObject();
                data.addProperty("title", "领取成功，获得" + coin + "金币");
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

    @SuppressWarnings("unchecked")
    static Map<String, JsonObject> clans(StubServer s) {
        return (Map<String, JsonObject>) s.state.get("clans");
    }

    private static JsonObject clan(StubServer s, Map<String, String> p) throws StubServer.ApiException {
        JsonObject clan = clans(s).get(StubServer.require(p, "clan_id"));
        if (clan == null) throw new StubServer.ApiException(404, "战队不存在");
        return clan;
    }

    @SuppressWarnings("unchecked")
    private static Set<String> applies(StubServer s, String clanId) {
        Map<String, Set<String>> applies = (Map<String, Set<String>>) s.state.get("clan_applies");
        applies.putIfAbsent(clanId, ConcurrentHashMap.<String>newKeySet());
        return applies.get(clanId);
    }

    static String clanOf(JsonObject user) {
        JsonObject clanInfo = user.has("clanInfo") ? user.getAsJsonObject("clanInfo") : null;
        return clanInfo == null || !clanInfo.has("clan_id") ? "" : clanInfo.get("clan_id").getAsString();
    }

    /** The user's role in their clan (entity.ClanInfo's roles); a member by default. */
    static int roleOf(JsonObject user) {
        JsonObject clanInfo = user.getAsJsonObject("clanInfo");
        return clanInfo.has("role") ? clanInfo.get("role").getAsInt() : 3;
    }

    static List<JsonObject> members(StubServer s, JsonObject clan) {
        List<JsonObject> members = new ArrayList<>();
        for (JsonObject user : s.users.values()) {
            if (clanOf(user).equals(clan.get("clan_id").getAsString())) members.add(user);
        }
        return members;
    }

    /** The clan as the user sees it: its member count, the user's role in it, the user's application. */
    private static JsonObject clanFor(StubServer s, JsonObject clan, JsonObject user) {
        JsonObject info = clan.deepCopy();
        String id = clan.get("clan_id").getAsString();
        info.addProperty("member_num", members(s, clan).size());
        info.addProperty("role", id.equals(clanOf(user)) ? roleOf(user) : 0);
        info.addProperty("is_apply", applies(s, id).contains(user.get("uid").getAsString()) ? 1 : 0);
        return info;
    }

    private static int pieces(JsonObject user) {
        return user.has("pieces") ? user.get("pieces").getAsInt() : 0;
    }

    /** The user's access to the online modes in test: the user's "beta" flags. */
    private static JsonObject betaOf(JsonObject user) {
        if (!user.has("beta")) {
            JsonObject flags = new JsonObject();
            for (String k : new String[]{"verified", "team", "freedom", "robcoin", "robcoin_open"}) {
                flags.addProperty(k, false);
            }
            user.add("beta", flags);
        }
        return user.getAsJsonObject("beta");
    }
}
