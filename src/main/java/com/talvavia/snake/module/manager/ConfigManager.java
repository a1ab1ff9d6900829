package com.talvavia.snake.module.manager;

import com.talvavia.snake.config.ClanConfig;
import com.talvavia.snake.helper.config.ConfigInfo;
import com.talvavia.snake.helper.config.SkinConfig;
import com.talvavia.snake.module.account.AccountManager;

import java.util.ArrayList;

/**
 * Holds the client config of the game and share pages (helper.config.ConfigInfo, loaded through
 * ConfigHandler by SdkConfig). Until it arrives, the defaults of ConfigInfo hold, and the skins are
 * the bundled ones (1 to 5), which the game draws from its own drawables.
 * The server config (config.Config) is AccountManager's; getClanConfig reads it.
 */
public class ConfigManager {
    private static final int LOCAL_SKIN_COUNT = 5;
    private static ConfigManager instance;

    public ConfigInfo mConfigInfo = new ConfigInfo();

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public static ClanConfig getClanConfig() {
        return AccountManager.getInstance().config.clanConfig;
    }

    public ArrayList<SkinConfig> getAllSkins() {
        if (mConfigInfo.skinInfos != null && !mConfigInfo.skinInfos.isEmpty()) {
            return mConfigInfo.skinInfos;
        }
        ArrayList<SkinConfig> local = new ArrayList<>();
        for (int id = 1; id <= LOCAL_SKIN_COUNT; id++) {
            SkinConfig skin = new SkinConfig();
            skin.skin_id = id;
            skin.name = "皮肤" + id;
            skin.cost = id == 1 ? 0 : 100 * id;
            skin.is_display = 1;
            local.add(skin);
        }
        return local;
    }

    public ConfigInfo.RewardConfig getRewardConfig() {
        return mConfigInfo.rewardConfig;
    }

    public ConfigInfo.ShareChannel getShareChannel() {
        return mConfigInfo.shareChannel;
    }

    public ConfigInfo.WxRewardInfo getWxRewardInfo() {
        return mConfigInfo.wxRewardInfo;
    }

    public String getShareTitle() {
        return mConfigInfo.share_title;
    }

    public String getShareUrl() {
        return mConfigInfo.share_url;
    }
}
