package com.talvavia.snake.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in routes of the home screen's pages: friends (follow, followers, block list),
 * players nearby, mail, invite and WeChat rewards, share info, sign-in, ranks (friends, players,
 * charm), a player's page (scores, guard, signature, avatar) and the picture wall.
 * Who follows whom, mails, guards, charm, sign-ins and pictures live here; players' scores are
 * the user fields end_len / limit_len / pw_end / pw_limit and grade_info.star.
 */
public class HomePageRoutes implements StubServer.Routes {
    private static final int FANS_PAGE_SIZE = 20;
    private static final int DAILY_GUARD = 10;
    private static final int SIGN_IN_COIN = 20;
    private static final int SIGN_IN_DIAMOND = 1;

    /** uid -> (followed uid -> follow time), in follow order */
    private final Map<String, LinkedHashMap<String, Long>> follows = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> blocks = new ConcurrentHashMap<>();
    private final Map<String, Integer> friendVersions = new ConcurrentHashMap<>();
    /** server-wide mails (type 1) and each player's own mails (type 2) */
    private final List<JsonObject> publicMails = Collections.synchronizedList(new ArrayList<JsonObject>());
    private final Map<String, List<JsonObject>> userMails = new ConcurrentHashMap<>();
    /** uid -> add_time up to which the player read the server-wide mails; "uid:mail_id" claimed */
    private final Map<String, Long> publicReadTime = new ConcurrentHashMap<>();
    private final Set<String> publicClaimed = Collections.synchronizedSet(new HashSet<String>());
    private final AtomicLong nextMailId = new AtomicLong(1);
    private final Set<String> usedWechatCodes = Collections.synchronizedSet(new HashSet<String>());
    /** target uid -> (guard uid -> guard value); "uid>target" guarded today */
    private final Map<String, Map<String, Long>> cares = new ConcurrentHashMap<>();
    private final Set<String> caredToday = Collections.synchronizedSet(new HashSet<String>());
    /** uid -> charm received today */
    private final Map<String, Long> charmToday = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> pictures = new ConcurrentHashMap<>();
    private final AtomicLong nextPhotoId = new AtomicLong(1);
    /** uid -> [days signed this month, day of year of the last sign-in] */
    private final Map<String, int[]> signIns = new ConcurrentHashMap<>();

    @Override
    public void register(StubServer server) {
        server.state.put("public_mails", publicMails);
        server.state.put("public_mail_read", publicReadTime);
        server.state.put("charm_today", charmToday);
        server.state.put("home_pages", this);
        registerFriends(server);
        registerMail(server);
        registerRanks(server);
        registerPlayerPage(server);
    }

    // ---------------- friends and nearby ----------------

    private void registerFriends(StubServer server) {
        server.route("friend/list", (s, p) -> {
            JsonObject me = s.caller(p);
            String uid = uid(me);
            JsonObject data = new JsonObject();
            data.addProperty("friend_version_code", friendVersions.getOrDefault(uid, 0));
            JsonArray list = new JsonArray();
            for (Map.Entry<String, Long> e : followsOf(uid).entrySet()) {
                JsonObject friend = relationUser(s, uid, e.getKey());
                if (friend == null) continue;
                friend.addProperty("time", e.getValue());
                list.add(friend);
            }
            data.add("friend_list", list);
            data.add("block_list", toArray(blocksOf(uid)));
            data.add("best_list", new JsonArray());
            return data;
        });
        server.route("friend/follow", (s, p) -> {
            JsonObject me = s.caller(p);
            String target = StubServer.require(p, "target_uid");
            if (target.equals(uid(me))) throw new StubServer.ApiException(400, "不能关注自己");
            if (!s.users.containsKey(target)) throw new StubServer.ApiException(404, "用户不存在");
            if (followsOf(uid(me)).containsKey(target)) throw new StubServer.ApiException(400, "已经关注过了");
            if (blocksOf(target).contains(uid(me))) throw new StubServer.ApiException(403, "对方已将你加入黑名单");
            followsOf(uid(me)).put(target, System.currentTimeMillis() / 1000);
            bumpVersion(uid(me));
            bumpVersion(target);
            JsonObject data = new JsonObject();
            data.add("user", relationUser(s, uid(me), target));
            return data;
        });
        server.route("friend/delete", (s, p) -> {
            JsonObject me = s.caller(p);
            for (String target : StubServer.require(p, "uids").split(",")) {
                if (followsOf(uid(me)).remove(target.trim()) != null) bumpVersion(target.trim());
            }
            bumpVersion(uid(me));
            return null;
        });
        server.route("friend/fans", (s, p) -> {
            JsonObject me = s.caller(p);
            int page = Integer.parseInt(p.getOrDefault("page", "0"));
            List<JsonObject> fans = new ArrayList<>();
            for (Map.Entry<String, LinkedHashMap<String, Long>> e : follows.entrySet()) {
                if (e.getValue().containsKey(uid(me))) {
                    JsonObject fan = relationUser(s, uid(me), e.getKey());
                    if (fan != null) fans.add(fan);
                }
            }
            int pageCount = (fans.size() + FANS_PAGE_SIZE - 1) / FANS_PAGE_SIZE;
            JsonArray list = new JsonArray();
            for (int i = page * FANS_PAGE_SIZE; i < Math.min(fans.size(), (page + 1) * FANS_PAGE_SIZE); i++) {
                list.add(fans.get(i));
            }
            JsonObject data = new JsonObject();
            data.add("fans", list);
            data.addProperty("page", page);
            data.addProperty("page_count", pageCount);
            data.addProperty("total", fans.size());
            return data;
        });
        server.route("friend/block", (s, p) -> {
            JsonObject me = s.caller(p);
            String target = StubServer.require(p, "target_uid");
            if ("1".equals(p.get("block"))) {
                blocksOf(uid(me)).add(target);
            } else {
                blocksOf(uid(me)).remove(target);
            }
            return null;
        });
        server.route("social/location", (s, p) -> {
            JsonObject me = s.caller(p);
            JsonObject area = new JsonObject();
            area.addProperty("province", p.getOrDefault("province", ""));
            area.addProperty("city", p.getOrDefault("city", ""));
            me.add("area", area);
            return null;
        });
        // players of the caller's province, same city first; filter 1 boys, 2 girls
        server.route("social/nearby", (s, p) -> {
            JsonObject me = s.caller(p);
            String province = areaOf(me, "province");
            String city = areaOf(me, "city");
            int filter = Integer.parseInt(p.getOrDefault("filter", "0"));
            List<JsonObject> near = new ArrayList<>();
            for (JsonObject user : s.users.values()) {
                if (uid(user).equals(uid(me)) || province.isEmpty() || !province.equals(areaOf(user, "province"))) continue;
                int gender = user.has("gender") ? user.get("gender").getAsInt() : 0;
                if (filter != 0 && gender != filter) continue;
                JsonObject item = relationUser(s, uid(me), uid(user));
                item.addProperty("distance", city.equals(areaOf(user, "city")) ? 0 : 1);
                near.add(item);
            }
            near.sort((a, b) -> Integer.compare(a.get("distance").getAsInt(), b.get("distance").getAsInt()));
            JsonObject data = new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonObject item : near) list.add(item);
            data.add("list", list);
            return data;
        });
    }

    // ---------------- mail, invite, WeChat reward, share, sign-in ----------------

    private void registerMail(StubServer server) {
        server.route("mail/list", (s, p) -> {
            String uid = uid(s.caller(p));
            JsonArray mails = new JsonArray();
            long readUpTo = publicReadTime.getOrDefault(uid, 0L);
            synchronized (publicMails) {
                for (JsonObject mail : publicMails) {
                    if (publicClaimed.contains(uid + ":" + mail.get("mail_id").getAsLong())) continue;
                    // read without attachment: done with, as an own mail read without attachment
                    if (!mail.has("attachment") && mail.get("add_time").getAsLong() <= readUpTo) continue;
                    mails.add(mail.deepCopy());
                }
            }
            for (JsonObject mail : mailsOf(uid)) mails.add(mail.deepCopy());
            JsonObject data = new JsonObject();
            data.add("mails", mails);
            return data;
        });
        // server-wide mails are read up to add_time (the client reports only a newer one than it
        // did before); an own mail without attachment is deleted
        server.route("mail/read", (s, p) -> {
            String uid = uid(s.caller(p));
            long id = Long.parseLong(StubServer.require(p, "mail_id"));
            if ("1".equals(p.get("mail_type"))) {
                publicReadTime.merge(uid, Long.parseLong(StubServer.require(p, "add_time")), Math::max);
            } else {
                JsonObject mail = findMail(mailsOf(uid), id);
                if (mail != null && !mail.has("attachment")) mailsOf(uid).remove(mail);
            }
            return null;
        });
        // refusals carry data {error}: 1 already claimed, 4 no such mail
        server.route("mail/reward", (s, p) -> {
            JsonObject me = s.caller(p);
            String uid = uid(me);
            long id = Long.parseLong(StubServer.require(p, "mail_id"));
            boolean isPublic = "1".equals(p.get("mail_type"));
            JsonObject mail = findMail(isPublic ? publicMails : mailsOf(uid), id);
            if (mail == null || !mail.has("attachment")) throw refusal(4, "邮件不存在");
            if (isPublic && publicClaimed.contains(uid + ":" + id)) throw refusal(1, "附件已领取");
            for (JsonElement e : mail.getAsJsonArray("attachment")) {
                JsonObject annex = e.getAsJsonObject();
                add(me, "coin", intOf(annex, "coin"));
                add(me, "diamond", intOf(annex, "diamond"));
                // a skin joins the owned list that skin/list and store/buy keep
                JsonPrimitive skinId = new JsonPrimitive(intOf(annex, "skin_id"));
                if (intOf(annex, "type") == 3 && !HomeExtraRoutes.skins(s, me).contains(skinId)) {
                    HomeExtraRoutes.skins(s, me).add(skinId);
                }
            }
            if (isPublic) {
                publicClaimed.add(uid + ":" + id);
            } else {
                mailsOf(uid).remove(mail);
            }
            int remainInvite = 0;
            for (JsonObject m : mailsOf(uid)) {
                if (intOf(m, "is_invite") == 1) remainInvite++;
            }
            JsonObject data = new JsonObject();
            data.addProperty("coin", intOf(me, "coin"));
            data.addProperty("remain_invite", remainInvite);
            return data;
        });
        // the newcomer names who invited them: both get the invite reward (the inviter by mail)
        server.route("invite/reward", (s, p) -> {
            JsonObject me = s.caller(p);
            String nickname = StubServer.require(p, "nickname");
            if (me.has("invited_by")) throw new StubServer.ApiException(400, "已经领取过邀请奖励");
            JsonObject inviter = null;
            for (JsonObject user : s.users.values()) {
                if (nickname.equals(str(user, "nickname")) && !uid(user).equals(uid(me))) inviter = user;
            }
            if (inviter == null) throw new StubServer.ApiException(404, "没有找到该好友");
            int reward = config(s, "reward_config", "invite_per_reward", 10);
            me.addProperty("invited_by", uid(inviter));
            add(me, "coin", reward);
            JsonObject annex = new JsonObject();
            annex.addProperty("type", 1);
            annex.addProperty("coin", reward);
            sendMail(uid(inviter), "邀请奖励", str(me, "nickname") + "填写了你的用户名", annex, true);
            JsonObject data = new JsonObject();
            data.addProperty("coin", intOf(me, "coin"));
            data.addProperty("state", 1);
            return data;
        });
        server.route("reward/wechat", (s, p) -> {
            JsonObject me = s.caller(p);
            String code = StubServer.require(p, "code");
            if (intOf(me, "login_type") == 1) throw new StubServer.ApiException(403, "游客不能领取");
            if (me.has("wechat_reward_state") && me.get("wechat_reward_state").getAsInt() == 1) {
                throw new StubServer.ApiException(400, "已经领取过了");
            }
            if (!code.matches("[a-zA-Z0-9]{10}") || !usedWechatCodes.add(code)) {
                throw new StubServer.ApiException(400, "兑换码无效");
            }
            if (followsOf(uid(me)).size() < config(s, "wechat_reward_config", "friend_num", 3)) {
                usedWechatCodes.remove(code);
                throw new StubServer.ApiException(400, "好友人数不足");
            }
            add(me, "coin", config(s, "wechat_reward_config", "reward_coin", 50));
            me.addProperty("wechat_reward_state", 1);
            JsonObject data = new JsonObject();
            data.addProperty("coin", intOf(me, "coin"));
            return data;
        });
        server.route("share/info", (s, p) -> {
            JsonObject me = s.caller(p);
            JsonObject data = new JsonObject();
            data.addProperty("share_link", s.baseUrl() + "share?uid=" + uid(me));
            data.addProperty("today_reward", intOf(me, "share_today_reward"));
            data.addProperty("total_reward", intOf(me, "share_total_reward"));
            return data;
        });
        server.route("signin/state", (s, p) -> signInState(uid(s.caller(p))));
        server.route("signin/sign", (s, p) -> {
            JsonObject me = s.caller(p);
            int[] state = signInOf(uid(me));
            int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            if (state[1] == today) throw new StubServer.ApiException(400, "今天已经签到过了");
            state[0]++;
            state[1] = today;
            int coin = SIGN_IN_COIN;
            int diamond = SIGN_IN_DIAMOND;
            int skinId = -1;
            JsonObject special = specialReward(state[0]);
            if (special != null) {
                coin += intOf(special, "coin");
                diamond += intOf(special, "diamond");
                skinId = intOf(special, "skin_id");
            }
            add(me, "coin", coin);
            add(me, "diamond", diamond);
            JsonObject data = new JsonObject();
            data.addProperty("days", state[0]);
            data.addProperty("coin", coin);
            data.addProperty("diamond", diamond);
            data.addProperty("skin_id", skinId);
            return data;
        });
    }

    private JsonObject signInState(String uid) {
        int[] state = signInOf(uid);
        Calendar now = Calendar.getInstance();
        JsonObject data = new JsonObject();
        data.addProperty("state", state[1] == now.get(Calendar.DAY_OF_YEAR) ? 2 : 1);
        data.addProperty("days", state[0]);
        data.addProperty("coin", SIGN_IN_COIN);
        data.addProperty("diamond", SIGN_IN_DIAMOND);
        data.addProperty("month_day", now.getActualMaximum(Calendar.DAY_OF_MONTH));
        JsonArray specials = new JsonArray();
        for (int day = 7; day <= 28; day += 7) specials.add(specialReward(day));
        data.add("special_reward", specials);
        return data;
    }

    /** every 7th day of the month gives more coins and diamonds */
    private static JsonObject specialReward(int day) {
        if (day % 7 != 0) return null;
        JsonObject reward = new JsonObject();
        reward.addProperty("day", day);
        reward.addProperty("coin", day * 10);
        reward.addProperty("diamond", day / 7);
        reward.addProperty("skin_id", -1);
        return reward;
    }

    // ---------------- ranks ----------------

    private void registerRanks(StubServer server) {
        server.route("rank/friend", (s, p) -> {
            JsonObject me = s.caller(p);
            JsonArray friends = new JsonArray();
            friends.add(rankFriend(s, uid(me), uid(me)));
            for (String target : followsOf(uid(me)).keySet()) {
                if (s.users.containsKey(target)) friends.add(rankFriend(s, uid(me), target));
            }
            JsonObject data = new JsonObject();
            data.add("friends", friends);
            return data;
        });
        // scope 1 players (region 1: of one province), category 0 grade stars, 1 endless length,
        // 2 timed length; scope 2 the clans of state "clans" by their season cups
        server.route("rank/list", (s, p) -> {
            JsonObject me = s.caller(p);
            int scope = Integer.parseInt(p.getOrDefault("scope", "1"));
            int category = Integer.parseInt(p.getOrDefault("category", "0"));
            String province = "1".equals(p.get("region")) ? p.getOrDefault("province", "") : null;
            List<JsonObject> rows = new ArrayList<>();
            if (scope == 1) {
                for (JsonObject user : s.users.values()) {
                    if (province != null && !province.equals(areaOf(user, "province"))) continue;
                    JsonObject row = new JsonObject();
                    row.addProperty("uid", uid(user));
                    row.addProperty("nickname", str(user, "nickname"));
                    row.addProperty("avatar", str(user, "avatar"));
                    row.addProperty("gender", intOf(user, "gender"));
                    row.addProperty("score", category == 0 ? star(user) : intOf(user, category == 1 ? "end_len" : "limit_len"));
                    row.addProperty("best_rank", Math.max(star(user), intOf(user, "best_star")));
                    rows.add(row);
                }
            } else if (scope == 2) {
                for (JsonObject clan : LaunchRoutes.clans(s).values()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("clan_id", str(clan, "clan_id"));
                    row.addProperty("clan_name", str(clan, "name"));
                    row.addProperty("logo_id", str(clan, "logo_id"));
                    row.addProperty("reward_id", intOf(clan, "reward_id"));
                    row.addProperty("score", intOf(clan, "cup"));
                    row.addProperty("total_score", intOf(clan, "total_cup"));
                    for (JsonObject member : LaunchRoutes.members(s, clan)) {
                        if (LaunchRoutes.roleOf(member) == 1) row.addProperty("captain_name", str(member, "nickname"));
                    }
                    rows.add(row);
                }
            }
            rows.sort((a, b) -> Integer.compare(b.get("score").getAsInt(), a.get("score").getAsInt()));
            String key = scope == 2 ? "clan_id" : "uid";
            String mine = scope == 2 ? LaunchRoutes.clanOf(me) : uid(me);
            JsonArray list = new JsonArray();
            JsonObject myRank = null;
            for (int i = 0; i < rows.size(); i++) {
                list.add(rows.get(i));
                if (rows.get(i).get(key).getAsString().equals(mine)) {
                    myRank = new JsonObject();
                    myRank.addProperty("rank", i + 1);
                    myRank.addProperty("score", rows.get(i).get("score").getAsInt());
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            if (myRank != null) data.add("my_rank", myRank);
            return data;
        });
        server.route("charm/rank", (s, p) -> {
            JsonObject me = s.caller(p);
            List<Map.Entry<String, Long>> today = new ArrayList<>(charmToday.entrySet());
            today.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            JsonArray list = new JsonArray();
            for (Map.Entry<String, Long> e : today) {
                JsonObject user = s.users.get(e.getKey());
                if (user == null || e.getValue() <= 0) continue;
                JsonObject item = new JsonObject();
                item.addProperty("uid", e.getKey());
                item.addProperty("nickname", str(user, "nickname"));
                item.addProperty("avatar", str(user, "avatar"));
                item.addProperty("gender", intOf(user, "gender"));
                item.addProperty("charm", e.getValue());
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("today_list", list);
            data.add("yesterday_list", new JsonArray());
            data.add("history_top", new JsonArray());
            data.addProperty("my_charm", charmToday.getOrDefault(uid(me), 0L));
            data.addProperty("yesterday_charm", 0);
            return data;
        });
    }

    private JsonObject rankFriend(StubServer s, String me, String target) {
        JsonObject user = s.users.get(target);
        JsonObject row = new JsonObject();
        row.addProperty("uid", target);
        row.addProperty("nickname", str(user, "nickname"));
        row.addProperty("avatar", str(user, "avatar"));
        row.addProperty("gender", intOf(user, "gender"));
        for (String key : new String[]{"tw_end", "tw_limit", "pw_end", "pw_limit"}) {
            row.addProperty(key, intOf(user, key.startsWith("tw") ? (key.endsWith("end") ? "end_len" : "limit_len") : key));
        }
        row.addProperty("friend_state", relation(me, target));
        if (user.has("grade_info")) row.add("grade_info", user.get("grade_info").deepCopy());
        return row;
    }

    // ---------------- a player's page and the picture wall ----------------

    private void registerPlayerPage(StubServer server) {
        server.route("user/score", (s, p) -> {
            JsonObject me = s.caller(p);
            String target = StubServer.require(p, "target_uid");
            JsonObject user = s.users.get(target);
            if (user == null) throw new StubServer.ApiException(404, "用户不存在");
            JsonObject info = new JsonObject();
            for (String key : new String[]{"uid", "nickname", "avatar", "gender", "age", "login_type", "signature",
                    "grade_info", "area", "end_len", "end_kill", "limit_len", "limit_kill"}) {
                if (user.has(key)) info.add(key, user.get(key).deepCopy());
            }
            info.addProperty("friend_state", relation(uid(me), target));
            info.addProperty("following_count", followsOf(target).size());
            int followers = 0;
            for (Map<String, Long> f : follows.values()) {
                if (f.containsKey(target)) followers++;
            }
            info.addProperty("follower_count", followers);
            info.add("socialInfo", socialInfo(s, uid(me), target));
            info.add("pictureInfos", picturesOf(target, target.equals(uid(me))));
            JsonObject data = new JsonObject();
            data.add("user", info);
            return data;
        });
        // once a day a guard adds DAILY_GUARD to the caller's guard value of the target
        server.route("user/care", (s, p) -> {
            JsonObject me = s.caller(p);
            String target = StubServer.require(p, "target_uid");
            if (target.equals(uid(me))) throw new StubServer.ApiException(400, "不能守护自己");
            if (!s.users.containsKey(target)) throw new StubServer.ApiException(404, "用户不存在");
            String key = uid(me) + ">" + target + ">" + Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            if (!caredToday.add(key)) throw new StubServer.ApiException(400, "今天已经守护过Ta了");
            Map<String, Long> guards = caresOf(target);
            long value = guards.getOrDefault(uid(me), 0L) + DAILY_GUARD;
            guards.put(uid(me), value);
            JsonObject data = new JsonObject();
            data.addProperty("my_care", value);
            return data;
        });
        server.route("user/signature", (s, p) -> {
            JsonObject me = s.caller(p);
            String signature = p.getOrDefault("signature", "");
            if (signature.length() > 30) throw new StubServer.ApiException(400, "签名太长");
            me.addProperty("signature", signature);
            return null;
        });
        server.route("user/avatar", (s, p) -> {
            s.caller(p).addProperty("avatar", StubServer.require(p, "avatar"));
            return null;
        });
        server.route("picture/add", (s, p) -> {
            String uid = uid(s.caller(p));
            List<JsonObject> wall = wallOf(uid);
            if (wall.size() >= 5) throw new StubServer.ApiException(400, "最多上传5张照片");
            JsonObject picture = new JsonObject();
            picture.addProperty("photo_id", String.valueOf(nextPhotoId.getAndIncrement()));
            picture.addProperty("url", StubServer.require(p, "url"));
            picture.addProperty("state", 1);
            wall.add(picture);
            return wallData(uid, true);
        });
        server.route("picture/delete", (s, p) -> {
            String uid = uid(s.caller(p));
            String photoId = StubServer.require(p, "photo_id");
            if (!wallOf(uid).removeIf(pic -> photoId.equals(pic.get("photo_id").getAsString()))) {
                throw new StubServer.ApiException(404, "照片不存在");
            }
            return wallData(uid, true);
        });
        server.route("picture/report", (s, p) -> {
            s.caller(p);
            String target = StubServer.require(p, "target_uid");
            String photoId = StubServer.require(p, "photo_id");
            for (JsonObject pic : wallOf(target)) {
                if (photoId.equals(pic.get("photo_id").getAsString())) pic.addProperty("reported", true);
            }
            return wallData(target, false);
        });
    }

    private JsonObject socialInfo(StubServer s, String me, String target) {
        JsonObject social = new JsonObject();
        Map<String, Long> guards = caresOf(target);
        social.addProperty("charm", charmToday.getOrDefault(target, 0L));
        social.addProperty("my_care", guards.getOrDefault(me, 0L));
        social.addProperty("my_care_state",
                caredToday.contains(me + ">" + target + ">" + Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) ? 1 : 0);
        List<Map.Entry<String, Long>> sorted = new ArrayList<>(guards.entrySet());
        sorted.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        JsonArray careList = new JsonArray();
        for (Map.Entry<String, Long> e : sorted) {
            JsonObject user = s.users.get(e.getKey());
            if (user == null) continue;
            JsonObject care = new JsonObject();
            care.addProperty("uid", e.getKey());
            care.addProperty("nickname", str(user, "nickname"));
            care.addProperty("avatar", str(user, "avatar"));
            care.addProperty("gender", intOf(user, "gender"));
            care.addProperty("care", e.getValue());
            careList.add(care);
        }
        social.add("careList", careList);
        social.add("giftInfos", new JsonArray());
        return social;
    }

    private JsonObject wallData(String uid, boolean self) {
        JsonObject data = new JsonObject();
        data.add("pictures", picturesOf(uid, self));
        return data;
    }

    /** others see only pictures that passed review; the owner sees all with their state */
    private JsonArray picturesOf(String uid, boolean self) {
        JsonArray list = new JsonArray();
        for (JsonObject pic : wallOf(uid)) {
            if (self || intOf(pic, "state") == 3) list.add(pic.deepCopy());
        }
        return list;
    }

    // ---------------- helpers ----------------

    /** the target as the caller sees it: friend_state 0 mutual follow, 1 one-way, -1 none */
    private JsonObject relationUser(StubServer s, String me, String target) {
        JsonObject user = s.users.get(target);
        if (user == null) return null;
        JsonObject copy = new JsonObject();
        for (String key : new String[]{"uid", "nickname", "avatar", "gender", "age", "login_type", "grade_info", "area"}) {
            if (user.has(key)) copy.add(key, user.get(key).deepCopy());
        }
        copy.addProperty("friend_state", relation(me, target));
        return copy;
    }

    private int relation(String me, String target) {
        boolean iFollow = followsOf(me).containsKey(target);
        boolean theyFollow = followsOf(target).containsKey(me);
        return iFollow && theyFollow ? 0 : iFollow ? 1 : -1;
    }

    private LinkedHashMap<String, Long> followsOf(String uid) {
        return follows.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    private Set<String> blocksOf(String uid) {
        return blocks.computeIfAbsent(uid, k -> Collections.synchronizedSet(new HashSet<String>()));
    }

    private List<JsonObject> mailsOf(String uid) {
        return userMails.computeIfAbsent(uid, k -> Collections.synchronizedList(new ArrayList<JsonObject>()));
    }

    private Map<String, Long> caresOf(String uid) {
        return cares.computeIfAbsent(uid, k -> new ConcurrentHashMap<>());
    }

    private List<JsonObject> wallOf(String uid) {
        return pictures.computeIfAbsent(uid, k -> Collections.synchronizedList(new ArrayList<JsonObject>()));
    }

    private int[] signInOf(String uid) {
        return signIns.computeIfAbsent(uid, k -> new int[]{0, -1});
    }

    private void bumpVersion(String uid) {
        friendVersions.merge(uid, 1, Integer::sum);
    }

    /** A mail to one player (type 2); a test can also add server-wide ones to "public_mails". */
    public JsonObject sendMail(String uid, String title, String content, JsonObject annex, boolean invite) {
        JsonObject mail = new JsonObject();
        mail.addProperty("mail_id", nextMailId.getAndIncrement());
        mail.addProperty("mail_type", 2);
        mail.addProperty("title", title);
        mail.addProperty("content", content);
        mail.addProperty("add_time", System.currentTimeMillis());
        mail.addProperty("is_invite", invite ? 1 : 0);
        if (annex != null) {
            JsonArray annexs = new JsonArray();
            annexs.add(annex);
            mail.add("attachment", annexs);
        }
        mailsOf(uid).add(mail);
        return mail;
    }

    private static JsonObject findMail(List<JsonObject> mails, long id) {
        synchronized (mails) {
            for (JsonObject mail : mails) {
                if (mail.get("mail_id").getAsLong() == id) return mail;
            }
        }
        return null;
    }

    private static StubServer.ApiException refusal(int error, String msg) {
        JsonObject data = new JsonObject();
        data.addProperty("error", error);
        return new StubServer.ApiException(400, msg, data);
    }

    private static int config(StubServer s, String section, String key, int fallback) {
        try {
            JsonObject config = ServerConfig.build(s);
            return config.getAsJsonObject(section).get(key).getAsInt();
        } catch (Exception e) {
            return fallback;
        }
    }

    private static JsonArray toArray(Set<String> set) {
        JsonArray array = new JsonArray();
        synchronized (set) {
            for (String v : set) array.add(v);
        }
        return array;
    }

    private static String uid(JsonObject user) {
        return user.get("uid").getAsString();
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int intOf(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsInt() : 0;
    }

    private static void add(JsonObject user, String key, int n) {
        if (n != 0) user.addProperty(key, intOf(user, key) + n);
    }

    private static int star(JsonObject user) {
        return user.has("grade_info") ? intOf(user.getAsJsonObject("grade_info"), "star") : 0;
    }

    private static String areaOf(JsonObject user, String key) {
        return user.has("area") && user.get("area").isJsonObject() ? str(user.getAsJsonObject("area"), key) : "";
    }
}
