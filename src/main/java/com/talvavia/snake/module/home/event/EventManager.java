/*
 * Keeps the server's event list in a lazily created singleton and decides whether the home event
 * button shows a red dot. loadEvents replaces the cached list. hasNewEvent checks that list
 * against viewed ids kept in preferences as one comma-separated string, which markViewed appends
 * to. receive claims one event's reward, stores the returned coin and diamond balances on the user
 * and posts a CoinRefreshEvent.
 */
package com.talvavia.snake.module.home.event;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talvavia.snake.entity.EventInfo;
import com.talvavia.snake.entity.RewardInfo;
import com.talvavia.snake.helper.pref.PrefManager;
import com.talvavia.snake.module.event.CoinRefreshEvent;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.callback.LoginCallbackHolder;
import com.talvavia.snake.module.net.handler.BaseHandler;
import com.talvavia.snake.module.user.UserManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 活动列表：从服务器拉取，记录看过的活动 id（首页活动按钮的红点），领取活动奖励
 */
public class EventManager {

    /**
     * The viewed ids are stored as a string such as "3,7,12", with no leading or trailing comma.
     */
    private static final String KEY_VIEWED = "event_viewed_ids";

    private static EventManager instance;
    /**
     * The list stays empty until loadEvents succeeds, so hasNewEvent returns false before the
     * first load.
     */
    private List<EventInfo> events = new ArrayList<>();

    public interface EventListCallback {
        void onSuccess(List<EventInfo> events);

        void onFail(String msg);
    }

    public static synchronized EventManager getInstance() {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }

    public List<EventInfo> getEvents() {
        return events;
    }

    public void loadEvents(final EventListCallback callback) {
        ApiClient.request("event/list", null, new BaseHandler() {
            @Override
            public void onOk(JsonObject json) {
                // The whole list is replaced, not merged; a failed request leaves the previous
                // list in place.
                events = new Gson().fromJson(json.getAsJsonObject("data").get("events"),
                        new TypeToken<ArrayList<EventInfo>>() {
                        }.getType());
                if (callback != null) {
                    callback.onSuccess(events);
                }
            }

            @Override
            public void onFail(String msg, JsonObject json) {
                if (callback != null) {
                    callback.onFail(msg);
                }
            }
        });
    }

    /**
     * 有没看过的活动，或看过但奖励还没领
     */
    public boolean hasNewEvent() {
        // Wrapping the stored string in commas lets each id be matched as ",id,", so id 1 does not
        // match inside 12. An empty store becomes ",," and matches nothing.
        String viewed = "," + PrefManager.getInstance().getString(KEY_VIEWED, "") + ",";
        for (EventInfo event : events) {
            // Only coin, diamond and skin events carry a reward. For these the dot stays after
            // viewing until the reward is received.
            boolean hasReward = event.type == EventInfo.TYPE_COIN || event.type == EventInfo.TYPE_DIAMOND
                    || event.type == EventInfo.TYPE_SKIN;
            if (!viewed.contains("," + event.id + ",") || (hasReward && !event.isReceive())) {
                return true;
            }
        }
        return false;
    }

    public void markViewed(EventInfo event) {
        String viewed = PrefManager.getInstance().getString(KEY_VIEWED, "");
        // The same comma-wrapped match as in hasNewEvent keeps each id stored only once.
        if (!("," + viewed + ",").contains("," + event.id + ",")) {
            // The first id is stored alone, so the string never starts with a comma.
            PrefManager.getInstance().putString(KEY_VIEWED, viewed.isEmpty() ? String.valueOf(event.id) : viewed + "," + event.id);
        }
    }

    /**
     * 领取活动奖励，成功后活动标为已领取，回调获得的奖励
     */
    public void receive(final EventInfo event, final LoginCallbackHolder.Callback<ArrayList<RewardInfo>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("event_id", String.valueOf(event.id));
        ApiClient.request("event/receive", params, new BaseHandler() {
            @Override
            public void onOk(JsonObject json) {
                // The response carries the new balances: coin, and apple, which is stored as
                // diamond.
                JsonObject data = json.getAsJsonObject("data");
                // The event is marked received before the callback, so hasNewEvent stops counting
                // it.
                event.setReceived();
                UserManager.getUserInfo().coin = data.get("coin").getAsInt();
                UserManager.getUserInfo().diamond = data.get("apple").getAsInt();
                // The event is posted after both balances are set, so listeners read the updated
                // values.
                EventBus.getDefault().post(new CoinRefreshEvent());
                ArrayList<RewardInfo> rewards = new Gson().fromJson(data.get("rewards"),
                        new TypeToken<ArrayList<RewardInfo>>() {
                        }.getType());
                callback.onSuccess(rewards, null);
            }

            @Override
            public void onFail(String msg, JsonObject json) {
                // The callback must be non-null here; both outcomes call it without a check.
                callback.onFail(msg);
            }
        });
    }
}
