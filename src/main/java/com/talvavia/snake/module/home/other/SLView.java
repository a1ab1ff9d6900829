/*
 * A startup loading view that fetches the game config and waits for the host to signal readiness.
 * It then runs a setting-confirm, update and server-address dialog chain alongside a login, and
 * tells its ProceedCallback to proceed once both have finished. setProceedCallback starts the
 * config fetch and markReady supplies the other half; dispatchState acts only when both are in, so
 * they may arrive in either order. The config result is held in configState, and the two
 * completion flags serverConnected and loginConfirmed meet in tryEnter. Config and login failures
 * replace the progress area with an error panel whose button calls onSkip, while startLoading
 * drives the progress bar on its own 20 ms timer.
 */
package com.talvavia.snake.module.home.other;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.app.config.Config;
import com.talvavia.snake.app.config.KillStyleConfig;
import com.talvavia.snake.app.config.skin.SkinCacheUtil;
import com.talvavia.snake.app.config.skin.SkinConfig;
import com.talvavia.snake.helper.aop.ViewTracker;
import com.talvavia.snake.helper.channel.ChannelUtil;
import com.talvavia.snake.helper.dialog.DialogHelper;
import com.talvavia.snake.helper.dialog.ConfirmCallback;
import com.talvavia.snake.lib.device.DeviceUtil;
import com.talvavia.snake.lib.uncertain_class.config.ConfigRequest;
import com.talvavia.snake.lib.uncertain_class.config.debugInfo.DebugInfoDialog;
import com.talvavia.snake.lib.update.UpdateDialog;
import com.talvavia.snake.lib.update.UpdateManager;
import com.talvavia.snake.lib.update.model.UpdateInfo;
import com.talvavia.snake.lib.util.thread.BackgroundExecutor;
import com.talvavia.snake.lib.util.thread.DelayedExecutor;
import com.talvavia.snake.lib.util.version.AppVersion;
import com.talvavia.snake.helper.progress.NumberProgressBar;
import com.talvavia.snake.model.entity.UserInfo;
import com.talvavia.snake.model.manager.ConfigManager;
import com.talvavia.snake.model.manager.server.ServerStatusManager;
import com.talvavia.snake.model.manager.session.SessionManager;
import com.talvavia.snake.module.net.api.SelfInfoRequest;
import com.talvavia.snake.module.net.api.VisitorLoginRequest;
import com.talvavia.snake.module.net.base.ConfigLoader;
import com.talvavia.snake.module.setting.SettingConfig;
import com.talvavia.snake.module.setting.operate.ServerAddressDialog;
import com.talvavia.snake.module.setting.operate.SettingDialogs;
import com.talvavia.snake.module.setting.operate.ThrottleClickListener;
import com.talvavia.snake.module.login.LoginCallback;
import com.talvavia.snake.module.user.UserManager;

import java.util.ArrayList;

public class SLView extends FrameLayout {

    private NumberProgressBar progressBar;
    private TextView errorTips;
    private TextView confirmButton;
    private TextView descriptionText;
    private View normalContainer;
    private View errorContainer;
    private TextView versionName;

    /**
     * Wall-clock start of the current loading run; progress is measured from here.
     */
    private long startTime;
    /**
     * Set by stopLoading or when progress reaches 100; the next timer tick then pins the bar at
     * 100 and stops rescheduling.
     */
    private boolean progressStopped = false;
    private ProceedCallback listener;

    /**
     * -1 means no config result yet; the refreshConfig callbacks set 0 on success, 1 on onFail and
     * 2 on onError, and dispatchState switches on it.
     */
    private int configState = -1;
    /**
     * Filled only for state 2 and passed on to showConfigError.
     */
    private int failType;
    private int errorCode;
    /**
     * Filled asynchronously by requestServerAddress; while it is null or empty,
     * showNoticeOrProceed skips the address dialog.
     */
    private String serverAddress;

    /**
     * Set only after a successful login in the matching channel; one of the conditions tryEnter
     * waits for.
     */
    private boolean serverConnected = false;
    /**
     * Set by markReady; dispatchState does nothing until it is true.
     */
    private boolean readyFlag = false;
    /**
     * Set only after the setting, update and address dialogs have all been passed.
     */
    private boolean loginConfirmed = false;

    /**
     * Host hooks: onProceed after a completed startup, onSkip from the error panel's button.
     */
    public interface ProceedCallback {
        void onProceed();
        void onSkip();
    }

    public SLView(Context context) {
        super(context);
        initViews(context);
    }

    public SLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Shared by both constructors; finds the normal and error panels that the show methods swap
     * between.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_l, this);

        normalContainer = findViewById(R.id.l_normal_container);
        descriptionText = (TextView) findViewById(R.id.l_description);
        progressBar = (NumberProgressBar) findViewById(R.id.l_progress);

        errorContainer = findViewById(R.id.l_error_container);
        errorTips = (TextView) findViewById(R.id.l_error_tips);
        confirmButton = (TextView) findViewById(R.id.l_confirm);

        versionName = (TextView) findViewById(R.id.version_name);
        versionName.setText("V"+AppVersion.getVersionName());
    }

    /**
     * Resets the panels, configState and loginConfirmed. Then, only when the device channel name
     * equals the app channel, it requests a server address and schedules the config fetch 10 ms
     * later. In any other channel this call starts no fetch. serverConnected and readyFlag are not
     * reset here.
     */
    public void setProceedCallback(ProceedCallback listener) {
        this.listener = listener;
        normalContainer.setVisibility(VISIBLE);
        errorContainer.setVisibility(GONE);
        descriptionText.setText(getContext().getText(R.string.get_config));
        configState = -1;
        loginConfirmed = false;
        if (DeviceUtil.getChannelName().equals(ChannelUtil.getChannel(getContext()))) {
            ConfigManager.getInstance().requestServerAddress(new ConfigLoader.Callback<String>() {
                @Override
                public void onSuccess(String s, String obj) {
                    serverAddress = s;
                }

                @Override
                public void onFail(String s) {

                }
            });
            // 移除更新的初始化回调
            UpdateManager.getInstance().setInitCallback((UpdateManager.InitCallback) null);
            // Posting defers the fetch to the view's message queue instead of running it inside
            // this call.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    getConfigFromServer();
                }
            }, 10);
        }
    }

    /**
     * Each callback records its outcome in configState before calling dispatchState, so a
     * markReady that arrives later still finds the result.
     */
    private void getConfigFromServer() {
        // 获取配置
        ConfigManager.getInstance().refreshConfig(new ConfigRequest.ConfigLoadCallback() {
            @Override
            public void onSuccess(String s, Config obj) {
                configState = 0;
                dispatchState();
            }

            @Override
            public void onFail(String s) {
                Log.e("999", "------->StartActivity refreshConfig onFail msg=" + s);
                configState = 1;
                dispatchState();
            }

            @Override
            public void onError(int i, int i2) {
                Log.e("999", "------->StartActivity refreshConfig onFail fail_type=" + i + " error_code=" + i2);
                configState = 2;
                failType = i;
                errorCode = i2;
                dispatchState();
            }
        });
    }

    /**
     * isNew or a missing token chooses a fresh visitor login; otherwise the stored token is used
     * to refresh the user's own info. Both paths handle outcomes the same way: success runs
     * onLoginSuccess and then SessionManager.onLogin, onFail shows the login error as type 0, and
     * onError passes its fail type and code on.
     */
    public void login(boolean isNew) {
        normalContainer.setVisibility(VISIBLE);
        errorContainer.setVisibility(GONE);
        descriptionText.setText(getContext().getText(R.string.connecting_visitor));
        if (isNew || TextUtils.isEmpty(UserManager.getToken())) {
            VisitorLoginRequest.request(new LoginCallback() {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    onLoginSuccess();
                    SessionManager.getInstance().onLogin();
                }

                @Override
                public void onFail(String s) {
                    Log.e("999", "------->StartActivity doVisitorLogin onFail msg=" + s);
                    showLoginError(0, 0);
                }

                @Override
                public void onError(int i, int i2) {
                    Log.e("999", "------->StartActivity doVisitorLogin onFail fail_type=" + i + " error_code=" + i2);
                    showLoginError(i, i2);
                }
            });
        } else {
            SelfInfoRequest.request(new LoginCallback() {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    onLoginSuccess();
                    SessionManager.getInstance().onLogin();
                }

                @Override
                public void onFail(String s) {
                    Log.e("999", "------->StartActivity refreshSelfInfo onFail msg=" + s);
                    showLoginError(0, 0);
                }

                @Override
                public void onError(int i, int i2) {
                    Log.e("999", "------->StartActivity refreshSelfInfo onFail fail_type=" + i + " error_code=" + i2);
                    showLoginError(i, i2);
                }
            });
        }
    }

    /**
     * Runs on a background thread and reads config.olGameConfig; it is reached only from
     * dispatchState case 0, after a successful config refresh.
     */
    private void preloadSkins() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<SkinConfig> skinList = ConfigManager.getInstance().getSkinConfigs();
                ArrayList<KillStyleConfig> killStyleList = ConfigManager.getInstance().getKillStyleConfigs();
                SkinCacheUtil.loadSingleImage(ConfigManager.getInstance().config.olGameConfig.fly_food_url);
                SkinCacheUtil.loadSkinsAndKillStyle(skinList, killStyleList);
            }
        });
    }

    /**
     * Chains the dialogs in order: setting confirm, then update, then server address. Only after
     * the last does it set loginConfirmed and try to enter. If the setting dialog's confirm never
     * fires, the chain stops there.
     */
    private void checkSetting() {
        SettingDialogs.showConfirm(getContext(), new ConfirmCallback() {
            @Override
            public void onConfirm() {
                checkUpdate(new ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        loginConfirmed = true;
                        tryEnter();
                    }
                });
            }
        });
    }

    /**
     * Confirming and cancelling the update dialog both continue to the address step, and a null
     * info counts as no update needed. callback may be null, as dispatchState case 1 passes.
     */
    private void checkUpdate(final ConfirmCallback callback) {
        // 判断是否需要更新
        final UpdateInfo info = UpdateManager.getInstance().getUpdateInfo();
        if (info != null && info.need_update) {
            UpdateDialog.show(getContext(), new UpdateDialog.Callback() {
                @Override
                public void onConfirm() {
                    showNoticeOrProceed(callback);
                }

                @Override
                public void onCancel() {
                    showNoticeOrProceed(callback);
                }
            });
        } else {
            // 不用更新
            showNoticeOrProceed(callback);
        }
    }



    /**
     * With a server address known, the address dialog receives the callback and continues the
     * chain itself. Otherwise the callback runs at once, and a null callback simply ends the
     * chain.
     */
    private void showNoticeOrProceed(ConfirmCallback callback2) {
        if (!TextUtils.isEmpty(serverAddress)) {
            DialogHelper.show(getContext(),
                    new ServerAddressDialog(getContext(), serverAddress),
                    1,
                    callback2,
                    false
            );
        } else if (callback2 != null) {
            callback2.onConfirm();
        }
    }

    /**
     * Stops the progress timer and swaps to the error panel. failType 1 shows the network text and
     * 2 puts errorCode into the text, so errorCode 7 shows code=7. Any other value, including the
     * 0 passed for a plain failure, shows the parse-error text.
     */
    private void showConfigError(int failType, int errorCode) {
        stopLoading();
        normalContainer.setVisibility(GONE);
        errorContainer.setVisibility(VISIBLE);

        if (failType == 1) {
            errorTips.setText("游戏配置加载失败，请检查网络设置");
        } else if (failType == 2) {
            errorTips.setText("游戏配置有误 code=" + errorCode + "，请重试");
        } else {
            errorTips.setText("游戏配置解析出错，请重试");
        }
        confirmButton.setText("重试");
        setConfirmBtEvent(failType);

        // In debug builds the whole view also becomes clickable and opens the debug info dialog.
        if(SettingConfig.isDebug()) {
            ViewTracker.getInstance().track(this);
            setOnClickListener(new ThrottleClickListener(10) {
                @Override
                public void onThrottledClick(View view) {
                    DebugInfoDialog.show(SLView.this.getContext());
                }
            });
        }
    }

    /**
     * Same layout as showConfigError with login wording; onFail arrives here as failType 0 and so
     * gets the parse-error text.
     */
    private void showLoginError(int failType, int errorCode) {
        stopLoading();
        normalContainer.setVisibility(GONE);
        errorContainer.setVisibility(VISIBLE);

        if (failType == 1) {
            errorTips.setText("登录信息加载失败，请检查网络设置");
        } else if (failType == 2) {
            errorTips.setText("登录信息有误 code=" + errorCode + "，请重试");
        } else {
            errorTips.setText("登录信息解析出错，请重试");
        }
        confirmButton.setText("重试");
        setConfirmBtEvent(failType);
    }

    /**
     * failType does not change the action: the button hands control to the host through onSkip,
     * and does nothing without a listener.
     */
    private void setConfirmBtEvent(int failType) {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onSkip();
                }
            }
        });
    }

    /**
     * Clears the reconnecting flag and, only in the matching channel, marks the server as
     * connected. The host proceeds only once loginConfirmed is also set, so whichever of the two
     * finishes last triggers onProceed.
     */
    private void onLoginSuccess() {
        ServerStatusManager.getInstance().setReconnecting(false);
        descriptionText.setText(getContext().getText(R.string.connected_to_server));
        if (DeviceUtil.getChannelName().equals(ChannelUtil.getChannel(getContext()))) {
            serverConnected = true;
            tryEnter();
        }
    }

    /**
     * The host's half of the startup handshake. If the config result is already in, dispatchState
     * does its work now; otherwise the config callback triggers it.
     */
    public void markReady() {
        readyFlag = true;
        dispatchState();
    }

    /**
     * Acts only once readyFlag is set and a config result exists. On success the dialog chain,
     * skin preload and login start together; login(false) reuses a stored token when there is one,
     * and the completions meet in tryEnter.
     */
    private void dispatchState() {
        if (readyFlag && configState >= 0) {
            switch (configState) {
                case 0:
                    checkSetting();
                    preloadSkins();
                    login(false);
                    break;
                // A plain config failure still runs the update and address steps, with no callback
                // after them, and shows the retry screen.
                case 1:
                    checkUpdate(null);
                    showConfigError(0, 0);
                    break;
                case 2:
                    showConfigError(failType, errorCode);
                    break;
            }
        }
    }

    /**
     * All three must hold. It is called from both the dialog chain and the login success, so the
     * later of the two fires onProceed.
     */
    private void tryEnter() {
        if(serverConnected && loginConfirmed && listener != null) {
            listener.onProceed();
        }
    }

    /**
     * duration is in milliseconds and must be above zero, since updateProgress divides the elapsed
     * time by it.
     */
    public void startLoading(int duration) {
        progressStopped = false;
        startTime = System.currentTimeMillis();
        updateProgress(duration);
    }

    public void stopLoading() {
        progressStopped = true;
    }

    /**
     * Reschedules itself every 20 ms. When progress reaches 100 the loop stops itself; the tick
     * after that sets the bar to 100 and schedules no more. An external stopLoading ends the loop
     * the same way.
     */
    private void updateProgress(final int duration) {
        DelayedExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!progressStopped) {
                    // Float math keeps the fraction until the int cast truncates it: with duration
                    // 2000, 500 ms elapsed gives 25 and 999 ms gives 49.
                    int progress = (int) ((System.currentTimeMillis() - startTime) * 100f / duration);
                    Log.e("999","----->startLoadingProgressInner p="+progress);
                    progressBar.setProgress(progress);
                    updateProgress(duration);
                    if(progress >= 100) {
                        stopLoading();
                    }
                } else {
                    progressBar.setProgress(100);
                }
            }
        }, 20);
    }
}
