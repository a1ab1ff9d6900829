package com.talvavia.snake.module.reward.manager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvavia.snake.helper.pref.PrefManager;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.handler.BaseHandler;
import com.talvavia.snake.module.reward.model.RewardPackInfo;

/**
 * The packs the home screen offers: the first-charge pack (until the first purchase; with a red
 * dot until its dialog has been opened once) and a reward pack shown as an animated entry.
 */
public class RewardPackManager {
    public static final String PATH_HOME_PACKS = "pack/home_state";
    private static final String KEY_FIRST_CHARGE_SEEN = "first_charge_seen";
    private static RewardPackManager instance;

    private RewardPackInfo firstChargeInfo;
    private RewardPackInfo rewardPackInfo;

    public static synchronized RewardPackManager getInstance() {
        if (instance == null) {
            instance = new RewardPackManager();
        }
        return instance;
    }

    public boolean shouldShowFirstCharge() {
        return firstChargeInfo != null && isFirstChargeSeen();
    }

    public boolean shouldShowFirstChargeTip() {
        return firstChargeInfo != null && !isFirstChargeSeen();
    }

    public boolean shouldShowRewardGif() {
        return rewardPackInfo != null;
    }

    public RewardPackInfo getFirstChargeInfo() {
        return firstChargeInfo;
    }

    public RewardPackInfo getRewardPackInfo() {
        return rewardPackInfo;
    }

    /**
     * The first-charge dialog was opened: its red dot goes.
     */
    public void setFirstChargeSeen() {
        PrefManager.getInstance().putBoolean(KEY_FIRST_CHARGE_SEEN, true);
    }

    private boolean isFirstChargeSeen() {
        return PrefManager.getInstance().getBoolean(KEY_FIRST_CHARGE_SEEN, false);
    }

    /**
     * done may be null; it runs after a successful answer.
     */
    public void load(final Runnable done) {
        ApiClient.request(PATH_HOME_PACKS, null, new BaseHandler() {
            @Override
            public void onOk(JsonObject jsonObject) {
                JsonObject data = jsonObject.getAsJsonObject("data");
                Gson gson = new Gson();
                firstChargeInfo = data.has("first_charge") ? gson.fromJson(data.get("first_charge"), RewardPackInfo.class) : null;
                rewardPackInfo = data.has("reward_pack") ? gson.fromJson(data.get("reward_pack"), RewardPackInfo.class) : null;
                if (done != null) done.run();
            }
        });
    }
}
