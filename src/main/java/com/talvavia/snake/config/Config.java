/*
 * Builds the whole app configuration from a response JSON by taking its data object and passing it
 * to one static parser per section, storing each result in its own public field. One Gson instance
 * is created per call and shared by the Gson-based parsers; the ping, API expiry and both game
 * parsers are called without it.
 */
package com.talvavia.snake.config;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvavia.snake.config.robcoin.RobCoinConfig;

public class Config {
    public OfflineGameConfig offlineGameConfig;
    public OlGameConfig olGameConfig;
    public ChestConfig chestConfig;
    public RewardConfig rewardConfig;
    public ShareConfig shareConfig;
    public OrderConfig orderConfig;
    public RankConfig rankConfig;
    public StoreConfig storeConfig;
    public UserConfig userConfig;
    public SocialConfig socialConfig;
    public CharmSocialConfig charmSocialConfig;
    public HomeUiConfig homeUiConfig;
    public PingConfig pingConfig;
    public ApiExpireConfig apiExpireConfig;
    public ClanConfig clanConfig;
    public TopListConfig topListConfig;
    // robcoin
    public RobCoinConfig robCoinConfig;
    public ActivityConfig activityConfig;

    public static Config parseFromConfigJson(JsonObject jsonObject) {
        Config config = new Config();

        // data is read without a presence check, so a response lacking it throws here and no
        // Config is returned.
        JsonObject dataObj = jsonObject.get("data").getAsJsonObject();
        Gson gson = new Gson();

        config.pingConfig = PingConfig.parseFromConfigJson(dataObj);
        config.apiExpireConfig  = ApiExpireConfig.parseFromConfigJson(dataObj);

        config.offlineGameConfig = OfflineGameConfig.parseFromConfigJson(dataObj);
        config.olGameConfig = OlGameConfig.parseFromConfigJson(dataObj);

        config.homeUiConfig = HomeUiConfig.parseFromConfigJson(dataObj, gson);
        config.rewardConfig = RewardConfig.parseFromConfigJson(dataObj, gson);
        config.shareConfig = ShareConfig.parseFromConfigJson(dataObj, gson);
        config.rankConfig = RankConfig.parseFromConfigJson(dataObj, gson);
        config.orderConfig = OrderConfig.parseFromConfigJson(dataObj, gson);
        config.chestConfig = ChestConfig.parseFromConfigJson(dataObj, gson);

        // Unlike its neighbours, the store parser receives the store_config object already
        // extracted, so a missing key fails in this method.
        JsonObject storeConfigObj = dataObj.get("store_config").getAsJsonObject();
        config.storeConfig = StoreConfig.parseFromConfigJson(storeConfigObj, gson);

        // The charm social parser gets the raw social_config element, which is null when absent,
        // while SocialConfig and TopListConfig receive the whole data object.
        config.charmSocialConfig = CharmSocialConfig.parseSocialConfig(dataObj.get("social_config"), gson);

        config.socialConfig = SocialConfig.parseSocialConfig(dataObj, gson);
        config.topListConfig = TopListConfig.parseSocialConfig(dataObj, gson);
        config.clanConfig = ClanConfig.parseClanConfig(dataObj, gson);

        config.robCoinConfig = RobCoinConfig.parseRobCoinConfig(dataObj, gson);

        config.userConfig = UserConfig.parseUserConfig(dataObj, gson);
        config.activityConfig = ActivityConfig.parseFromConfigJson(dataObj, gson);

        return config;
    }

}
