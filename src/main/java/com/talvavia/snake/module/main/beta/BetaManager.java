/*
 * The flags live in one lazily made singleton: load() restores them from prefs, each false by
 * default, and every successful check() overwrites them and saves them under the same keys. The
 * attached activity is static, set by HomePresenter.init and cleared in its destroy; a check
 * answer refreshes the screen only for a HomeActivity that is not finishing. A successful apply
 * calls check() again so the mode buttons follow.
 */
package com.talvavia.snake.module.main.beta;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.talvavia.snake.activity.HomeActivity;
import com.talvavia.snake.helper.dialog.ConfirmCallback;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.helper.pref.PrefManager;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.handler.BaseHandler;
import com.talvavia.snake.online.main.OGameActivity;

import java.util.HashMap;

/**
 * The player's access to the online modes in test (内测): team (5), freedom (1) and rob-coin (7).
 * load() restores the last known state, check() asks the server, and the apply dialog asks the
 * server to let the player in. An attached HomeActivity refreshes its mode buttons on each answer.
 */
public class BetaManager {
    public static final String PATH_STATE = "beta/get_state";
    public static final String PATH_APPLY = "beta/apply";
    /**
     * Prefix of the five pref keys, e.g. "beta_state_team"; load and check must use the same
     * suffixes, or a restored flag reads false.
     */
    private static final String PREF_KEY = "beta_state";

    private static BetaManager instance;
    /**
     * Static so an answer to a request started from anywhere finds the current home screen; null
     * after HomePresenter.destroy, which makes the refresh test fail.
     */
    private static Activity attached;

    private boolean verified;
    private boolean teamBeta;
    private boolean freedomBeta;
    private boolean robCoinBeta;
    private boolean robCoinOpen;

    /**
     * Synchronized so two threads asking at once do not make two instances with separate flags.
     */
    public static synchronized BetaManager getInstance() {
        if (instance == null) {
            instance = new BetaManager();
        }
        return instance;
    }

    public static void attach(Activity activity) {
        attached = activity;
    }

    /**
     * 读取上次保存的内测状态
     */
    public void load() {
        PrefManager prefs = PrefManager.getInstance();
        verified = prefs.getBoolean(PREF_KEY + "_verified", false);
        teamBeta = prefs.getBoolean(PREF_KEY + "_team", false);
        freedomBeta = prefs.getBoolean(PREF_KEY + "_freedom", false);
        robCoinBeta = prefs.getBoolean(PREF_KEY + "_robcoin", false);
        robCoinOpen = prefs.getBoolean(PREF_KEY + "_robcoin_open", false);
    }

    /**
     * 向服务器查询内测状态
     */
    public void check() {
        ApiClient.request(PATH_STATE, null, new BaseHandler() {
            @Override
            public void onOk(JsonObject jsonObject) {
                // All five fields are set before any is saved, so the prefs hold one answer's set
                // of flags.
                JsonObject data = jsonObject.getAsJsonObject("data");
                verified = data.get("verified").getAsBoolean();
                teamBeta = data.get("team").getAsBoolean();
                freedomBeta = data.get("freedom").getAsBoolean();
                robCoinBeta = data.get("robcoin").getAsBoolean();
                robCoinOpen = data.get("robcoin_open").getAsBoolean();
                PrefManager prefs = PrefManager.getInstance();
                prefs.putBoolean(PREF_KEY + "_verified", verified);
                prefs.putBoolean(PREF_KEY + "_team", teamBeta);
                prefs.putBoolean(PREF_KEY + "_freedom", freedomBeta);
                prefs.putBoolean(PREF_KEY + "_robcoin", robCoinBeta);
                prefs.putBoolean(PREF_KEY + "_robcoin_open", robCoinOpen);
                Log.i("999", "------>BetaManager check verified=" + verified);
                // Without a live HomeActivity the flags are only stored; the next read of the
                // getters or the next load picks them up.
                if (attached instanceof HomeActivity && !attached.isFinishing()) {
                    ((HomeActivity) attached).presenter.refreshBetaState();
                }
            }
        });
    }

    /**
     * A game returned to the home screen: its result may have changed the state.
     */
    public void handleResult() {
        check();
    }

    public boolean isBetaVerified() {
        return verified;
    }

    public boolean isTeamBetaUser() {
        return teamBeta;
    }

    public boolean isFreedomBetaUser() {
        return freedomBeta;
    }

    public boolean isRobCoinBetaUser() {
        return robCoinBeta;
    }

    public boolean isRobCoinAvailable() {
        // The server's robcoin_open flag: whether the rob-coin mode is open at all, apart from the
        // player's own rob-coin access.
        return robCoinOpen;
    }

    public void launchBetaMode(Context context, int mode) {
        OGameActivity.start(context, mode);
    }

    /**
     * 申请内测资格
     */
    public void openBetaApplyActivity(Context context, final int mode) {
        DialogUtil.showConfirmDialog(context, "内测申请", "该模式正在内测，是否申请内测资格？", "申请", "取消", new ConfirmCallback() {
            @Override
            public void onConfirm() {
                HashMap<String, String> params = new HashMap<>();
                // The mode goes as its decimal text, e.g. 7 becomes "7".
                params.put("mode", String.valueOf(mode));
                ApiClient.request(PATH_APPLY, params, new BaseHandler() {
                    @Override
                    public void onOk(JsonObject jsonObject) {
                        ToastUtil.show("申请成功");
                        // The state is asked again so the new access reaches the flags, the prefs
                        // and the mode buttons.
                        check();
                    }

                    @Override
                    public void onFail(String msg, JsonObject jsonObject) {
                        // On failure the server's message is shown as given and the state is not
                        // asked again.
                        ToastUtil.show(msg);
                    }
                });
            }
        });
    }
}
