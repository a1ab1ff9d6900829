/*
 * A startup screen that holds back entry into the game until two separate replies have arrived: a
 * server config reply and a login. setReadyListener resets the screen and, when the device key
 * matches the channel, preloads a token and update info and then requests the config. The config
 * reply is acted on only after the host also calls onConfigReady or login. A good config starts
 * the entry dialog chain, skin preloading and the login together, and ReadyListener.onReady fires
 * only once the login has connected and the dialogs are done. Failures swap in an error panel
 * whose retry button calls ReadyListener.onRetry, and startLoading drives a timed progress bar
 * until it fills or an error stops it.
 */
package com.talvavia.snake.module.home.activityplanning;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.config.Config;
import com.talvavia.snake.config.KillStyleConfig;
import com.talvavia.snake.config.skin.SkinCacheUtil;
import com.talvavia.snake.config.skin.SkinConfig;
import com.talvavia.snake.entity.UpdateInfo;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.helper.clip.DeviceKeyProvider;
import com.talvavia.snake.helper.config.callback.ConfigCallback;
import com.talvavia.snake.helper.config.debugInfo.DebugInfoHelper;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.helper.progress.NumberProgressBar;
import com.talvavia.snake.lib.util.thread.ThreadUtil;
import com.talvavia.snake.helper.update.UpdateChecker;
import com.talvavia.snake.helper.update.UpdateDialogHelper;
import com.talvavia.snake.helper.util.ChannelProvider;
import com.talvavia.snake.helper.util.VersionProvider;
import com.talvavia.snake.module.account.AccountManager;
import com.talvavia.snake.module.data.robcoin.GameDataManager;
import com.talvavia.snake.module.home.setting.DebugSettings;
import com.talvavia.snake.module.home.setting.operate.DebugClickListener;
import com.talvavia.snake.module.home.setting.operate.OperateDialog;
import com.talvavia.snake.module.home.setting.operate.OperateDialogHelper;
import com.talvavia.snake.module.net.callback.LoginCallbackHolder;
import com.talvavia.snake.module.net.request.SelfInfoRequester;
import com.talvavia.snake.module.net.api.VisitorLoginRequester;
import com.talvavia.snake.module.account.LoginResultListener;
import com.talvavia.snake.module.user.UserManager;

import java.util.ArrayList;

public class SLView extends FrameLayout {
    private View normalContainer;
    private TextView descriptionView;
    private NumberProgressBar progressBar;
    private View errorContainer;
    private TextView errorTips;
    private TextView confirmButton;
    private TextView versionName;
    private ReadyListener listener;

    /**
     * Filled by the token preload in setReadyListener, whenever that reply comes; while it is
     * empty, runOperate skips the operate dialog and moves straight on.
     */
    private String token;
    /**
     * Filled by the update preload; while it is null, or its need_update is false, checkUpdate
     * shows no update dialog.
     */
    private UpdateInfo updateInfo;
    /**
     * Saved with errorCode from the config onError reply so that case 2 of tryProceed can still
     * show them when it runs later, from onConfigReady.
     */
    private int failType;
    private int errorCode;

    /**
     * Set by stopLoading; the next loading tick then pins the bar at 100 and stops rescheduling
     * itself.
     */
    private boolean loadingFinished = false;
    private long startTime;

    // 是否连上服务器
    private boolean connected = false;
    // 外部是否已通知处理配置结果
    private boolean configRequested = false;
    // 进入前的弹窗流程是否完成
    private boolean readyToEnter = false;

    // -1未请求，0成功，1失败，2带错误码的失败
    private int configState = -1;

    public SLView(Context context) {
        super(context);
        initViews(context);
    }

    public SLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Inflates view_l into this frame and caches its children; the version label is set only here,
     * from VersionProvider.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_l, this);
        normalContainer = findViewById(R.id.l_normal_container);
        descriptionView = (TextView) findViewById(R.id.l_description);
        progressBar = (NumberProgressBar) findViewById(R.id.l_progress);
        errorContainer = findViewById(R.id.l_error_container);
        errorTips = (TextView) findViewById(R.id.l_error_tips);
        confirmButton = (TextView) findViewById(R.id.l_confirm);
        versionName = (TextView) findViewById(R.id.version_name);
        versionName.setText("V" + VersionProvider.getVersion());
    }

    /**
     * Can be called again to restart: it brings back the loading panel and forgets the last config
     * result and dialog progress. configRequested and connected keep their values, so after a
     * restart a new config reply proceeds at once without another onConfigReady.
     */
    public void setReadyListener(ReadyListener readyListener) {
        listener = readyListener;
        // reset state
        normalContainer.setVisibility(VISIBLE);
        errorContainer.setVisibility(GONE);
        descriptionView.setText(getContext().getText(R.string.get_config));
        // With -1, tryProceed ignores onConfigReady until the new reply arrives.
        configState = -1;
        readyToEnter = false;

        // request config
        if (DeviceKeyProvider.getDeviceKey().equals(ChannelProvider.getChannel(getContext()))) {
            // preload token
            AccountManager.getInstance().requestToken(new LoginCallbackHolder.Callback<String>() {
                @Override
                public void onSuccess(String token, String message) {
                    // Used only by runOperate. A failed request leaves the previous value, and
                    // nothing waits on this reply.
                    SLView.this.token = token;
                }

                @Override
                public void onFail(String errorMsg) {
                }
            });
            // preload update
            UpdateChecker.getInstance().check(new UpdateChecker.Callback() {
                @Override
                public void onSuccess(UpdateInfo updateInfo) {
                    // checkUpdate reads this only when the dialog chain reaches it; if the reply
                    // comes later than that, no update dialog is shown.
                    SLView.this.updateInfo = updateInfo;
                }

                @Override
                public void onFail(String errorMsg) {
                }
            });
            // delay to get config
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs from the view's message queue about 10 ms later, after the token and
                    // update requests have already been issued.
                    getConfigFromServer();
                }
            }, 10);
        }
    }

    /**
     * Each reply only records configState, plus the error pair for onError, and calls tryProceed,
     * which does nothing until onConfigReady has been called.
     */
    private void getConfigFromServer() {
        AccountManager.getInstance().requestConfig(new ConfigCallback() {
            @Override
            public void onSuccess(String type, Config config) {
                configState = 0;
                tryProceed();
            }

            @Override
            public void onFail(String errorMsg) {
                Log.e("999", "------->StartActivity refreshConfig onFail msg=" + errorMsg);
                configState = 1;
                tryProceed();
            }

            @Override
            public void onError(int fail_type, int error_code) {
                Log.e("999", "------->StartActivity refreshConfig onFail fail_type=" + fail_type + " error_code=" + error_code);
                configState = 2;
                failType = fail_type;
                errorCode = error_code;
                tryProceed();
            }
        });
    }

    /**
     * A first login or a missing stored token forces a visitor login; otherwise the stored session
     * is refreshed through the self-info request. onFail and onError both show the retry screen,
     * except that an expired session keeps its own retry screen (showRetry).
     */
    public void loginVisitor(boolean isFirstLogin) {
        normalContainer.setVisibility(VISIBLE);
        errorContainer.setVisibility(GONE);
        descriptionView.setText(getContext().getText(R.string.connecting_visitor));
        // TextUtils.isEmpty treats a null stored token as missing as well, so that case also takes
        // the visitor login.
        if (isFirstLogin || TextUtils.isEmpty(UserManager.getToken())) {
            VisitorLoginRequester.request(new LoginResultListener() {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    onLoginSuccess();
                    //登陆成功
                    GameDataManager.getInstance().syncData();
                }

                @Override
                public void onFail(String msg) {
                    Log.e("999", "------->StartActivity doVisitorLogin onFail msg=" + msg);
                    // A plain failure carries no error code, so it is shown as fail type 1, the
                    // network message.
                    showLoginError(1, 0);
                }

                @Override
                public void onError(int fail_type, int error_code) {
                    Log.e("999", "------->StartActivity doVisitorLogin onFail fail_type=" + fail_type + " error_code=" + error_code);
                    showLoginError(fail_type, error_code);
                }
            });
        } else {
            SelfInfoRequester.request(new LoginResultListener() {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    onLoginSuccess();
                    //登陆成功
                    GameDataManager.getInstance().syncData();
                }

                @Override
                public void onFail(String msg) {
                    Log.e("999", "------->StartActivity refreshSelfInfo onFail msg=" + msg);
                    if (errorContainer.getVisibility() != VISIBLE) {
                        showLoginError(1, 0);
                    }
                }

                @Override
                public void onError(int fail_type, int error_code) {
                    Log.e("999", "------->StartActivity refreshSelfInfo onFail fail_type=" + fail_type + " error_code=" + error_code);
                    showLoginError(fail_type, error_code);
                }
            });
        }
    }

    /**
     * Runs on a background thread and reads configHolder.olGameConfig, so tryProceed calls it only
     * after a successful config reply. The fly-food image is requested before the skin and
     * kill-style lists.
     */
    private void preloadSkins() {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                ArrayList<SkinConfig> skinList = AccountManager.getInstance().getSkinConfigs();
                ArrayList<KillStyleConfig> killStyleList = AccountManager.getInstance().getKillStyleConfigs();
                //缓存飞行食物图片
                SkinCacheUtil.loadSingleImage(AccountManager.getInstance().configHolder.olGameConfig.fly_food_url);
                SkinCacheUtil.loadSkinsAndKillStyle(skinList, killStyleList);
            }
        });
    }

    /**
     * Chains the dialogs in a fixed order: OperateDialogHelper first, then the optional update
     * dialog, then the token-based operate dialog. readyToEnter is set only when the last one
     * completes, so entry waits until the user has got through all of them.
     */
    private void prepareEntry() {
        OperateDialogHelper.show(getContext(), new DialogUtil.ActionCallback() {
            @Override
            public void onComplete() {
                checkUpdate(new DialogUtil.ActionCallback() {
                    @Override
                    public void onComplete() {
                        readyToEnter = true;
                        tryEnter();
                    }
                });
            }
        });
    }

    /**
     * Confirm and cancel both continue to runOperate, so the update dialog never halts the chain.
     * A null callback, as in case 1 of tryProceed, means nothing follows the dialogs.
     */
    private void checkUpdate(final DialogUtil.ActionCallback callback) {
        if (updateInfo != null && updateInfo.need_update) {
            UpdateDialogHelper.show(getContext(), new UpdateDialogHelper.Callback() {
                @Override
                public void onConfirm() {
                    runOperate(callback);
                }

                @Override
                public void onCancel() {
                    runOperate(callback);
                }
            });
        } else {
            runOperate(callback);
        }
    }

    /**
     * With a token the operate dialog is shown and the callback is handed to DialogUtil.show.
     * Without one the callback runs at once, or nothing happens if it is null.
     */
    private void runOperate(final DialogUtil.ActionCallback callback) {
        if (!TextUtils.isEmpty(token)) {
            DialogUtil.show(getContext(), new OperateDialog(getContext(), token), 1, callback, false);
        } else if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * fail_type 1 shows the network message and 2 adds the server code, so type 2 with code 503
     * shows code=503 in the text; any other type shows the parse message.
     */
    private void showConfigError(int fail_type, int error_code) {
        stopLoading();
        normalContainer.setVisibility(GONE);
        errorContainer.setVisibility(VISIBLE);
        if (fail_type == 1) {
            errorTips.setText("游戏配置加载失败，请检查网络设置");
        } else if (fail_type == 2) {
            errorTips.setText("游戏配置有误 code=" + error_code + "，请重试");
        } else {
            errorTips.setText("游戏配置解析出错，请重试");
        }
        confirmButton.setText("重试");
        // 给confirm按钮设置新的监听事件
        setConfirmBtEvent(fail_type);

        // 调试模式下点击显示调试信息
        if (DebugSettings.isDebugMode()) {
            // Set on the whole screen rather than the button, and only in debug mode; nothing here
            // removes it after a retry.
            setOnClickListener(new DebugClickListener(10) {
                @Override
                public void onDebugClick(View v) {
                    DebugInfoHelper.show(SLView.this.getContext());
                }
            });
        }
    }

    /**
     * Same panel swap and message choice as showConfigError, with login wording and no debug
     * listener; it also stops the loading bar.
     */
    private void showLoginError(int fail_type, int error_code) {
        stopLoading();
        normalContainer.setVisibility(GONE);
        errorContainer.setVisibility(VISIBLE);

        if (fail_type == 1) {
            errorTips.setText("登录信息加载失败，请检查网络设置");
        } else if (fail_type == 2) {
            errorTips.setText("登录信息有误 code=" + error_code + "，请重试");
        } else {
            errorTips.setText("登录信息解析出错，请重试");
        }

        confirmButton.setText("重试");
        setConfirmBtEvent(fail_type);
    }

    /**
     * Replaces any earlier button listener. Every error screen, whatever its type, leads to
     * ReadyListener.onRetry, and with no listener set a tap does nothing.
     */
    private void setConfirmBtEvent(int fail_type) {
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRetry();
                }
            }
        });
    }

    /**
     * Repeats the device key check from setReadyListener. When that check fails the text still
     * changes, but connected stays false, so tryEnter never fires onReady.
     */
    private void onLoginSuccess() {
        descriptionView.setText(getContext().getText(R.string.connected_to_server));
        if (DeviceKeyProvider.getDeviceKey().equals(ChannelProvider.getChannel(getContext()))) {
            connected = true;
            tryEnter();
        }
    }

    public void onConfigReady() {
        // Once is enough: a later config reply calls tryProceed itself, and a second call here
        // would run the login and the dialog chain again.
        if (configRequested) return;
        configRequested = true;
        tryProceed();
    }

    /**
     * The login starts from tryProceed once the config has come; this call only makes sure the
     * config result is handled, so it never starts a second login.
     */
    public void login() {
        onConfigReady();
    }

    /**
     * The retry screen of an expired session; its button leads to ReadyListener.onRetry.
     */
    public void showRetry(boolean show) {
        // Both true and false stop the loading bar and set the expired-session text and retry
        // button; false only swaps the panels back.
        stopLoading();
        normalContainer.setVisibility(show ? GONE : VISIBLE);
        errorContainer.setVisibility(show ? VISIBLE : GONE);
        errorTips.setText("登录已过期，请重试");
        confirmButton.setText("重试");
        setConfirmBtEvent(0);
    }

    /**
     * Called from both sides, the config reply and onConfigReady, and acts only once both have
     * happened, so whichever comes second triggers it.
     */
    private void tryProceed() {
        if (!configRequested) return;
        if (configState < 0) return;
        switch (configState) {
            case 0:
                // Dialogs, skin preloading and login start together; entry still waits in tryEnter
                // for both connected and readyToEnter.
                prepareEntry();
                preloadSkins();
                loginVisitor(false);
                break;
            case 1:
                // A plain failure offers the update and operate dialogs and the retry screen, except
                // that an expired session keeps its own retry screen (showRetry). There is no login
                // and no entry.
                checkUpdate(null);
                if (errorContainer.getVisibility() != VISIBLE) {
                    showConfigError(1, 0);
                }
                break;
            case 2:
                // Unlike case 1, this replaces any error panel already on screen.
                showConfigError(failType, errorCode);
                break;
        }
    }

    /**
     * Called from onLoginSuccess and from the end of the dialog chain, so whichever of the two
     * finishes last fires onReady.
     */
    private void tryEnter() {
        if (connected && readyToEnter && listener != null) {
            listener.onReady();
        }
    }

    /**
     * Restarts the timer from now; duration is in milliseconds, since it is divided into
     * currentTimeMillis differences.
     */
    public void startLoading(int duration) {
        loadingFinished = false;
        startTime = System.currentTimeMillis();
        loadingTick(duration);
    }

    public void stopLoading() {
        loadingFinished = true;
    }

    /**
     * Ticks every 20 ms, with progress equal to elapsed time times 100 over duration, so 1000 ms
     * into a 4000 ms duration gives 25. The tick that reaches 100 or more, say 101, schedules one
     * more tick and then stops, and that last tick sets the bar to exactly 100; an outside
     * stopLoading ends the same way. A zero duration gives 0 for the float NaN at the first
     * instant, then Integer.MAX_VALUE, which ends loading.
     */
    private void loadingTick(final int duration) {
        ThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!loadingFinished) {
                    int progress = (int) ((System.currentTimeMillis() - startTime) * 100f / duration);
                    Log.e("999", "----->startLoadingProgressInner p=" + progress);
                    progressBar.setProgress(progress);
                    loadingTick(duration);
                    if (progress >= 100) {
                        stopLoading();
                    }
                } else {
                    progressBar.setProgress(100);
                }
            }
        }, 20);
    }

    /**
     * onReady fires once the login and the dialog chain are both done; onRetry fires from the
     * retry button of any error screen.
     */
    public interface ReadyListener {
        void onReady();

        void onRetry();
    }
}
