package com.talvavia.snake.model.manager.config;

import com.talvavia.snake.config.Config;
import com.talvavia.snake.module.account.AccountManager;

/**
 * 服务器配置（AccountManager 取到的那一份）的另一个入口
 */
public class AppConfigManager {

    private static final AppConfigManager instance = new AppConfigManager();

    public Config config;

    public static AppConfigManager getInstance() {
        instance.config = AccountManager.getInstance().configHolder;
        return instance;
    }
}
