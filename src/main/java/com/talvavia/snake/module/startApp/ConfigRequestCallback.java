/*
 * Receives the result of the config request that StartFlow sends, and hands control back to it. On
 * success it initialises ServerConfig and then, through ThreadUtil.post, opens the user agreement.
 * On a numeric failure it runs StartFlow's update check with no continuation and reports the codes
 * to the loading view.
 */
package com.talvavia.snake.module.startApp;

import android.util.Log;

import com.talvavia.snake.lib.uncertain_class.config.ConfigRequest;
import com.talvavia.snake.lib.util.thread.ThreadUtil;
import com.talvavia.snake.model.data.server.ServerConfig;

class ConfigRequestCallback implements ConfigRequest.ConfigListener {
    final StartFlow bridge;

    ConfigRequestCallback(StartFlow bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onSuccess() {
        Log.e("nightq", "getConfigFromServer request finish");
        ServerConfig.init();
        ThreadUtil.post(() -> showAgreementFromConfig());
    }

    @Override
    public void onFail(String msg) {
    }

    @Override
    public void onFail(int fail_type, int error_code) {
        Log.e("999", "------->StartActivity refreshConfig onFail fail_type=" + fail_type + " error_code=" + error_code);
        bridge.checkAppUpdate(null);
        bridge.activity.loadingView.onFail(fail_type, error_code);
    }

    void showAgreementFromConfig() {
        bridge.showUserAgreement();
    }
}
