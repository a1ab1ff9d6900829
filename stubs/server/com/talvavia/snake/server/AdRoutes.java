package com.talvavia.snake.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Map;

/**
 * Stand-in routes of watched ads: ad/upload_reward records the reward of a watched ad for the
 * caller (state "ad_rewards": uid, reward_type, ad_pos, day) and answers how many rewards of that
 * type the caller may still claim today ({"remain_times": n}); with none left it refuses (403).
 */
public class AdRoutes implements StubServer.Routes {
    /** rewards of one type a user may claim a day */
    public static final int DAY_LIMIT = 5;

    @Override
    public void register(StubServer server) {
        final JsonArray rewards = new JsonArray();
        server.state.put("ad_rewards", rewards);
        server.route("ad/upload_reward", new StubServer.Route() {
            @Override
            public JsonElement handle(StubServer s, Map<String, String> p) throws StubServer.ApiException {
                String uid = s.caller(p).get("uid").getAsString();
                String type = StubServer.require(p, "reward_type");
                String day = LocalDate.now().toString();
                synchronized (rewards) {
                    int used = 0;
                    for (JsonElement e : rewards) {
                        JsonObject r = e.getAsJsonObject();
                        if (uid.equals(r.get("uid").getAsString()) && type.equals(r.get("reward_type").getAsString())
                                && day.equals(r.get("day").getAsString())) {
                            used++;
                        }
                    }
                    if (used >= DAY_LIMIT) throw new StubServer.ApiException(403, "今天的次数已用完");
                    JsonObject reward = new JsonObject();
                    reward.addProperty("uid", uid);
                    reward.addProperty("reward_type", type);
                    reward.addProperty("ad_pos", p.get("ad_pos"));
                    reward.addProperty("day", day);
                    rewards.add(reward);
                    JsonObject data = new JsonObject();
                    data.addProperty("remain_times", DAY_LIMIT - used - 1);
                    return data;
                }
            }
        });
    }
}
