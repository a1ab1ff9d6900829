/*
 * Lazily created singleton for third-party entry points. init only creates the instance; load
 * starts the push service with the application; onActivityResult logs the request and result codes
 * it receives.
 */
package com.talvavia.snake.module.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.talvavia.snake.base.SkApplication;
import com.talvavia.snake.helper.push.PushServiceUtil;

/**
 * 第三方SDK（分享、登录）的入口：界面返回结果交给它处理
 */
public class ThirdPartyManager {

    private static ThirdPartyManager instance;

    public static ThirdPartyManager getInstance() {
        if (instance == null) {
            instance = new ThirdPartyManager();
        }
        return instance;
    }

    /**
     * 启动时在工作线程创建
     */
    public static void init() {
        // Only creates the instance; nothing else is set up until load().
        getInstance();
    }

    /**
     * 主线程：SDK 准备就绪
     */
    public void load() {
        Log.i("999", "----->ThirdPartyManager load");
        // 推送: Huawei on EMUI, Xiaomi elsewhere
        PushServiceUtil.init(SkApplication.getInstance());
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Logs only; the result is not passed anywhere else.
        Log.i("999", "----->ThirdPartyManager onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
    }
}
