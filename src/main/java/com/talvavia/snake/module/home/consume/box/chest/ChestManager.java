/*
 * Caches the player's chest list in one field that every server call refreshes through setData,
 * and derives the page state and the counting chest from that cache. loadChests, unlockChest and
 * both open paths post to ApiClient and, on success, replace the cache before calling back, so
 * callbacks see the new list. Opening also copies the returned coin and apple totals into the
 * cached user info and posts a refresh event.
 */
package com.talvavia.snake.module.home.consume.box.chest;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talvavia.snake.entity.ChestTypeInfo;
import com.talvavia.snake.entity.UserChestInfo;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.module.account.AccountManager;
import com.talvavia.snake.module.event.CoinRefreshEvent;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.handler.BaseHandler;
import com.talvavia.snake.module.net.handler.chest.open.OpenChestCallback;
import com.talvavia.snake.module.net.handler.chest.open.OpenChestResult;
import com.talvavia.snake.module.net.handler.chest.unlock.UnlockChestCallback;
import com.talvavia.snake.module.user.UserManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 玩家的宝箱槽位与宝箱类型。同一时间只有一个宝箱在解锁计时；计时结束的宝箱可免费打开，
 * 计时中的宝箱可花苹果立即打开（剩余每 10 分钟一个苹果，不足 10 分钟按 10 分钟算）。
 */
public class ChestManager {

    public static final int STATE_EMPTY = 0;      // 没有宝箱
    public static final int STATE_CAN_OPEN = 1;   // 有可开启的宝箱
    public static final int STATE_COUNTING = 2;   // 有宝箱在计时
    public static final int STATE_LOCKED = 3;     // 只有未解锁的宝箱

    private static ChestManager instance;

    private final Gson gson = new Gson();
    /**
     * setData replaces this list rather than changing it, so a reference obtained from getChests
     * goes stale after the next response.
     */
    private List<UserChestInfo> chests = new ArrayList<>();

    public interface ChestListCallback {
        void onSuccess(List<UserChestInfo> chests);

        void onFail(String msg);
    }

    public static synchronized ChestManager getInstance() {
        if (instance == null) {
            instance = new ChestManager();
        }
        return instance;
    }

    public List<UserChestInfo> getChests() {
        return chests;
    }

    /**
     * 宝箱类型信息取自服务器配置的 chest_config；配置里没有的类型只带类型号
     */
    public ChestTypeInfo getChestTypeInfo(int type) {
        // Linear search by chest_type, and the first match wins.
        for (ChestTypeInfo info : AccountManager.getInstance().configHolder.chestConfig.chestTypeInfos) {
            if (info.chest_type == type) {
                return info;
            }
        }
        // The fallback is a new object on each call, so changes made to it are not kept.
        ChestTypeInfo info = new ChestTypeInfo();
        info.chest_type = type;
        return info;
    }

    public int getState() {
        boolean counting = false;
        boolean locked = false;
        // Returns at once on the first openable chest, so it beats any counting or locked one, and
        // counting beats locked. For example, one locked and one counting chest give
        // STATE_COUNTING, and an empty list gives STATE_EMPTY.
        for (UserChestInfo chest : chests) {
            if (chest.canBeOpen()) {
                return STATE_CAN_OPEN;
            }
            counting |= chest.canBeOpenByApple();
            locked |= chest.isLock();
        }
        return counting ? STATE_COUNTING : locked ? STATE_LOCKED : STATE_EMPTY;
    }

    /**
     * 正在解锁计时的宝箱，没有则为 null
     */
    public UserChestInfo getCurrentChest() {
        for (UserChestInfo chest : chests) {
            // canBeOpenByApple is the counting test here, the same one getState uses.
            if (chest.canBeOpenByApple()) {
                return chest;
            }
        }
        return null;
    }

    public static int getApplePrice(int remainSec) {
        // Rounds up to whole 10-minute blocks with a floor of 1: 601 s gives (601+599)/600 = 2,
        // 600 s gives 1, and 0 s still gives 1.
        return Math.max(1, (remainSec + 599) / 600);
    }

    public static String formatRemainTime(int remainSec) {
        return ChestTimeUtil.formatRemainTime(remainSec);
    }

    public void loadChests(final ChestListCallback callback) {
        ApiClient.request("chest/list", null, new BaseHandler() {
            @Override
            public void onOk(JsonObject json) {
                // The cache is updated before the callback, and a null callback is allowed here,
                // unlike in unlock and open.
                setData(json.getAsJsonObject("data"));
                if (callback != null) {
                    callback.onSuccess(chests);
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

    public void unlockChest(int chestId, final UnlockChestCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("chest_id", String.valueOf(chestId));
        ApiClient.request("chest/unlock", params, new BaseHandler() {
            @Override
            public void onOk(JsonObject json) {
                JsonObject data = json.getAsJsonObject("data");
                setData(data);
                // removed defaults to 0 when the response does not include it.
                callback.onSuccess(data.has("removed") ? data.get("removed").getAsInt() : 0);
            }

            @Override
            public void onFail(String msg, JsonObject json) {
                callback.onFail(msg);
            }
        });
    }

    /**
     * Both open methods share open and differ only in the endpoint path.
     */
    public void openChest(int chestId, OpenChestCallback callback) {
        open("chest/open", chestId, callback);
    }

    public void openChestWithApple(int chestId, OpenChestCallback callback) {
        open("chest/open_apple", chestId, callback);
    }

    private void open(String path, int chestId, final OpenChestCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("chest_id", String.valueOf(chestId));
        ApiClient.request(path, params, new BaseHandler() {
            @Override
            public void onOk(JsonObject json) {
                JsonObject data = json.getAsJsonObject("data");
                setData(data);
                // The same data object feeds both the chest cache and the result, so the response
                // carries the chests alongside coin and apple.
                OpenChestResult result = gson.fromJson(data, OpenChestResult.class);
                UserInfo user = UserManager.getUserInfo();
                // The server totals overwrite the local balance rather than being added to it, and
                // apples are stored in the diamond field.
                user.coin = result.coin;
                user.diamond = result.apple;
                EventBus.getDefault().post(new CoinRefreshEvent());
                callback.onSuccess(result);
            }

            @Override
            public void onFail(String msg, JsonObject json) {
                callback.onFail(msg);
            }
        });
    }

    /**
     * 服务器每次都回传当前的宝箱列表（chests）
     */
    private void setData(JsonObject data) {
        // Without a chests key the old list is kept, so a response that lacks it leaves the cache
        // unchanged.
        if (data.has("chests")) {
            // TypeToken keeps the element type, so Gson builds UserChestInfo objects rather than
            // maps.
            chests = gson.fromJson(data.get("chests"), new TypeToken<ArrayList<UserChestInfo>>() {
            }.getType());
        }
    }
}
