/*
 * Drives the start screen from launch until it is left, using two gates that each wait on two
 * flags. The config is fetched only after the background preload begun by init and checkSignature
 * have both succeeded. ConfigRequestCallback then leads to the user agreement, the update check,
 * an optional announcement and login. Every successful login route ends in loadMainData, and the
 * screen finishes only when that load and the splash ad are both done. reenter restarts the
 * sequence from the signature check and keeps the earlier preload flag.
 */
package com.talvavia.snake.module.startApp;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.talvavia.ad.widget.SplashView;
import com.talvavia.snake.R;
import com.talvavia.snake.app.activity.StartActivity;
import com.talvavia.snake.helper.LoginTypeChecker;
import com.talvavia.snake.helper.dialog.DialogHelper;
import com.talvavia.snake.helper.dialog.base.impl.DialogCallback;
import com.talvavia.snake.helper.tools.AppDataLoader;
import com.talvavia.snake.helper.tools.ChannelHelper;
import com.talvavia.snake.helper.track.EventTracker;
import com.talvavia.snake.helper.track.event.EventReport;
import com.talvavia.snake.lib.security.SignatureHelper;
import com.talvavia.snake.lib.update.SilenceUpdateDialogView;
import com.talvavia.snake.lib.update.UpdateDialogView;
import com.talvavia.snake.lib.update.UpdateManager;
import com.talvavia.snake.lib.update.model.UpdateInfo;
import com.talvavia.snake.lib.update.service.SilenceUpdateUtil;
import com.talvavia.snake.lib.util.common.AppUtil;
import com.talvavia.snake.lib.util.common.DebugLog;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.lib.util.thread.ThreadUtil;
import com.talvavia.snake.lib.util.thread.WorkExecutor;
import com.talvavia.snake.model.data.cache.LocalCache;
import com.talvavia.snake.model.data.config.AppConfigManager;
import com.talvavia.snake.model.data.config.LocalDataManager;
import com.talvavia.snake.model.data.server.ServerConfig;
import com.talvavia.snake.model.entity.ad.SplashInfo;
import com.talvavia.snake.model.entity.user.UserInfo;
import com.talvavia.snake.module.ad.AdAvailability;
import com.talvavia.snake.module.ad.AdStats;
import com.talvavia.snake.module.game.data.GameDataLoader;
import com.talvavia.snake.module.login.LoginCallback;
import com.talvavia.snake.module.login.LoginErrorMessages;
import com.talvavia.snake.module.login.LoginManager;
import com.talvavia.snake.module.login.LoginPageCallback;
import com.talvavia.snake.module.login.loginUI.LoginFailedDialog;
import com.talvavia.snake.module.net.api.UserInfoRequest;
import com.talvavia.snake.module.net.api.VisitorLogin;
import com.talvavia.snake.module.net.callback.ResultCallbacks;
import com.talvavia.snake.module.setting.operate.AnnouncementView;
import com.talvavia.snake.module.setting.operate.UserAgreementView;

import java.util.concurrent.atomic.AtomicBoolean;

public class StartFlow {
    /**
     * Shared with ConfigRequestCallback, which reads its loadingView directly.
     */
    StartActivity activity;

    /**
     * Set once the background preload started by init has returned; it is one of the two
     * conditions requestConfig waits for. It is never reset, so reenter only has to pass the
     * signature check again.
     */
    private boolean configFetchAllowed = false;
    /**
     * Set only when the local and channel signatures match; a mismatch leaves it false and stops
     * the flow before the config request.
     */
    private boolean signatureVerified = false;
    /**
     * Set by markPreloadDone after ServerConfig.load completes.
     */
    private boolean preloadDone = false;
    /**
     * Set when the splash ad finishes, or at once when no ad is available; together with
     * preloadDone it gates tryFinishStart.
     */
    private boolean adDone = false;

    public StartFlow(StartActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs preloadData on a worker thread so the local data load stays off the calling thread.
     */
    public void init() {
        WorkExecutor.execute(() -> preloadData());
    }

    final void preloadData() {
        LocalDataManager.getInstance().load();
        // The flag is set, and the config perhaps requested, only after load has returned, so
        // requestConfig never sees configFetchAllowed true before the local data is loaded.
        ThreadUtil.post(() -> markStartReady());
    }

    final void markStartReady() {
        configFetchAllowed = true;
        requestConfig();
    }

    /**
     * Returns true and finishes the activity when a launcher MAIN intent started it but it is not
     * the root of its task, so the caller can skip its own setup; every other launch returns
     * false.
     */
    public boolean handleNonRootLaunch() {
        if (!activity.isTaskRoot()) {
            Intent intent = activity.getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                Log.i("999", "----->StartActivity not root mainIntent return");
                activity.finish();
                return true;
            }
        }
        return false;
    }

    public void preloadResources() {
        // Instances are created and ad availability is refreshed on a worker thread. The load
        // calls for LocalCache and GameDataLoader run in a second step posted through ThreadUtil,
        // after those instances exist.
        WorkExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AppDataLoader.getInstance().load();
                LocalCache.init();
                LocalCache.getInstance();

                GameDataLoader.getInstance();
                AdAvailability.refresh();

                ThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        LocalCache.getInstance().load();
                        GameDataLoader.getInstance().load();
                    }
                });
            }
        });
    }

    public void checkSignature() {
        activity.loadingView.onCheckStart();
        // Starts the announcement fetch early, and only when none is stored yet, so the text may
        // be ready by the time showAnnouncement runs; nothing here waits for the result.
        if (TextUtils.isEmpty(announcement)) {
            AppConfigManager.getInstance().fetchAnnouncement(new ResultCallbacks.CertifyListener<String>() {
                @Override
                public void onSuccess(String content, String message) {
                    announcement = content;
                }

                @Override
                public void onFail(String msg) {
                }
            });
        }

        String local_signature = SignatureHelper.getSignature();
        String real_signature = ChannelHelper.getSignature(activity);
        // On a mismatch only a toast is shown and signatureVerified stays false, so the config is
        // never requested and the flow halts until reenter checks again.
        if (!local_signature.equals(real_signature)) {
            ToastUtil.show("签名不一致，请下载正规渠道的安装包");
            return;
        }

        signatureVerified = true;
        requestConfig();
    }

    // Requests the config only after both the preload and the signature check are done.
    private void requestConfig() {
        // Whichever of markStartReady and checkSignature runs second sends the request; the first
        // one returns here.
        if (!signatureVerified || !configFetchAllowed) {
            return;
        }

        Log.e("nightq", "getConfigFromServer send request");
        AppConfigManager.getInstance().fetchConfig(new ConfigRequestCallback(this));
    }

    /**
     * Runs after the config request succeeds; startUpdateFlow is the agreement's continuation, so
     * nothing later runs until the view calls it.
     */
    final void showUserAgreement() {
        UserAgreementView.show(activity, () -> startUpdateFlow());
    }

    /**
     * Passes proceedAfterUpdate as the callback that the update or announcement step finally
     * invokes, which leads to enterApp and login.
     */
    final void startUpdateFlow() {
        checkAppUpdate(() -> proceedAfterUpdate());
    }

    final void proceedAfterUpdate() {
        enterApp();
    }

    /**
     * With no pending update the announcement step runs at once. With one, downloadApk runs on the
     * io scheduler, any error becomes an empty path, and showUpdateDialog runs on the main thread.
     * Every branch reaches showAnnouncement, which is what calls dialogCallback, so a null
     * callback, as from ConfigRequestCallback's failure path, shows dialogs but does not go on to
     * login.
     */
    void checkAppUpdate(DialogCallback dialogCallback) {
        UpdateInfo updateInfo = UpdateManager.getInstance((Context) activity).getUpdateInfo();
        if (updateInfo != null && updateInfo.need_update) {
            // Written by downloadApk on the io thread and read later on the main thread, which is
            // why an AtomicBoolean holds it rather than a plain local.
            final AtomicBoolean apkReady = new AtomicBoolean(false);
            io.reactivex.Observable.just(updateInfo)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .map((io.reactivex.functions.Function) o -> downloadApk(apkReady, (UpdateInfo) o))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .onErrorReturn(new io.reactivex.functions.Function<Throwable, String>() {
                        @Override
                        public String apply(Throwable throwable) throws Exception {
                            DebugLog.log("没有完整的apk : " + throwable.getMessage());
                            // An empty path makes showUpdateDialog choose the default dialog.
                            return "";
                        }
                    })
                    .subscribe((io.reactivex.functions.Consumer) o -> showUpdateDialog(apkReady, dialogCallback, updateInfo, (String) o));
        } else {
            showAnnouncement(dialogCallback);
        }
    }

    /**
     * If checking whether the apk is ready throws, apkReady stays false and the chain goes on. A
     * missing, force-update or URL-less UpdateInfo throws, and onErrorReturn turns that into an
     * empty path; a force update therefore always gets the default dialog.
     */
    private String downloadApk(AtomicBoolean apkReady, UpdateInfo updateInfo) throws Exception {
        try {
            apkReady.set(UpdateManager.getInstance((Context) activity).isApkReady());
        } catch (Exception ignored) {
        }

        if (updateInfo == null || updateInfo.isForceUpdate() || TextUtils.isEmpty(updateInfo.download_url)) {
            throw new RuntimeException("更新信息错误");
        }
        return SilenceUpdateUtil.getApkPath(updateInfo);
    }

    final void showUpdateDialog(final AtomicBoolean apkReady, final DialogCallback dialogCallback, UpdateInfo updateInfo, String apkPath) throws Exception {
        // The silent dialog is used only when a path exists and the apk is ready. Every
        // other case uses the default dialog and reports apkReady with each event.
        if (!TextUtils.isEmpty(apkPath) && apkReady.get()) {
            new EventReport.EventBuilder().setName("SSTARTUpdateDialogShow").send();
            // Confirm and cancel each send their own event and then both move on to the
            // announcement, so the flow continues whichever button is chosen.
            SilenceUpdateDialogView.show(activity, updateInfo, apkPath, new UpdateDialogView.UpdateDialogListener() {
                @Override
                public void onConfirm() {
                    new EventReport.EventBuilder().setName("SSTARTUpdateDialogClickSure").send();
                    showAnnouncement(dialogCallback);
                }

                @Override
                public void onCancel() {
                    new EventReport.EventBuilder().setName("SSTARTUpdateDialogClickCancel").send();
                    showAnnouncement(dialogCallback);
                }
            });

        } else {
            new EventReport.EventBuilder().setName("DefaultUpdateDialogShow")
                    .addParam("DefaultUpdateDialogApkReady", String.valueOf(apkReady.get()))
                    .send();
            UpdateDialogView.show(activity, new UpdateDialogView.UpdateDialogListener() {
                @Override
                public void onConfirm() {
                    new EventReport.EventBuilder().setName("DefaultUpdateDialogClickSure")
                            .addParam("DefaultUpdateDialogApkReady", String.valueOf(apkReady.get()))
                            .send();
                    showAnnouncement(dialogCallback);
                }

                @Override
                public void onCancel() {
                    new EventReport.EventBuilder().setName("DefaultUpdateDialogClickCancel")
                            .addParam("DefaultUpdateDialogApkReady", String.valueOf(apkReady.get()))
                            .send();
                    showAnnouncement(dialogCallback);
                }
            });
        }
    }

    /**
     * With stored text the announcement dialog gets dialogCallback and continues the flow itself.
     * With no text, this method calls dialogCallback directly, and a null callback ends the chain
     * here.
     */
    private void showAnnouncement(DialogCallback dialogCallback) {
        Log.e("nightq", "checkShowAnnouncement ");
        if (!TextUtils.isEmpty(announcement)) {
            AnnouncementView announcementView = new AnnouncementView(activity, announcement);
            DialogHelper.show(activity, announcementView, 1, dialogCallback, false);
        } else if (dialogCallback != null) {
            dialogCallback.onComplete();
        }
    }

    /**
     * Reached only through proceedAfterUpdate, after the agreement, update and announcement steps.
     */
    private void enterApp() {
        activity.loadingView.onEnter();
        login(false);
    }

    /**
     * relogin true ignores any saved token, so the user logs in again instead of refreshing the
     * stored session. If the loaded config has no userConfig, the call returns and no login
     * starts.
     */
    public void login(boolean relogin) {
        if (AppConfigManager.getInstance().config.userConfig == null) {
            return;
        }
        if (AppConfigManager.getInstance().config.userConfig.canShowLoginpage()) {
            loginWithLoginPage(relogin);
        } else {
            loginWithoutLoginPage(relogin);
        }
    }

    /**
     * Every successful login route ends here; its completion sets one of the two flags that
     * tryFinishStart waits for.
     */
    private void loadMainData() {
        ServerConfig.load(activity, () -> markPreloadDone());
    }

    final void markPreloadDone() {
        preloadDone = true;
        tryFinishStart();
    }

    public void showSplashAd(boolean isAdAvailable, SplashInfo splashInfo) {
        // With no ad available the ad side counts as done at once. Otherwise only onFinish sets
        // adDone; onShow records the impression, and onError just tracks the two timeout codes.
        if (!isAdAvailable) {
            adDone = true;
            tryFinishStart();
        } else {
            activity.splashView.show("gdt_splash", splashInfo.load_timeout, splashInfo.delay_time, new SplashView.SplashListener() {
                @Override
                public void onShow() {
                    AdStats.recordShow();
                }

                @Override
                public void onFinish() {
                    adDone = true;
                    tryFinishStart();
                }

                @Override
                public void onError(int errorCode) {
                    // 100: timeout, 103: timeout while loading the ad
                    if (errorCode == 100) {
                        EventTracker.track(activity, "gdt_splash", "time_out", AppUtil.getExtraInfo());
                    } else if (errorCode == 103) {
                        EventTracker.track(activity, "gdt_splash", "time_out_ad_load", AppUtil.getExtraInfo());
                    }
                }
            });
        }
    }

    // Leaves the start screen once the main data and the splash ad are both done.
    private void tryFinishStart() {
        if (!preloadDone || !adDone) {
            return;
        }
        activity.onStartFinished();
    }

    /**
     * Hides the login page and logs in without asking the user. A saved token is refreshed unless
     * relogin is set; otherwise a visitor login is made.
     */
    private void loginWithoutLoginPage(boolean relogin) {
        activity.showLoginPage(false);
        Log.e("nightq", "doLoginWithoutLoginPageView start");
        if (!relogin && !TextUtils.isEmpty(LoginManager.getToken())) {
            UserInfoRequest.refresh(new LoginCallback() {
                @Override
                public void onLoginSuccess(UserInfo userinfo) {
                    Log.e("nightq", "doLoginWithoutLoginPageView refreshSelfInfo onLoginSuccess");
                    activity.loadingView.onLoginSuccess();
                    loadMainData();
                }

                @Override
                public void onFail(String msg) {
                    Log.e("999", "------->StartActivity refreshSelfInfo onFail msg=" + msg);
                }

                @Override
                public void onFail(int fail_type, int error_code) {
                    Log.e("999", "------->StartActivity refreshSelfInfo onFail fail_type=" + fail_type + " error_code=" + error_code);
                    // A numeric failure is shown on the loading view; the string failure above is
                    // only logged.
                    activity.loadingView.onFail(fail_type, error_code);
                }
            });

        } else {
            visitorLogin();
        }
    }

    private void loginWithLoginPage(boolean relogin) {
        // A saved token is refreshed first. A coded failure shows a toast and calls login(true),
        // which skips the token and reaches the branch below.
        if (!relogin && !TextUtils.isEmpty(LoginManager.getToken())) {
            activity.showLoginPage(false);
            UserInfoRequest.refresh(new LoginCallback() {
                @Override
                public void onLoginSuccess(UserInfo userinfo) {
                    loadMainData();
                }

                @Override
                public void onFail(String msg) {
                    Log.e("999", "------->StartActivity refreshSelfInfo onFail msg=" + msg);
                }

                @Override
                public void onFail(int fail_type, int error_code) {
                    Log.e("999", "------->StartActivity refreshSelfInfo onFail fail_type=" + fail_type + " error_code=" + error_code);
                    ToastUtil.show(LoginErrorMessages.getMessage(fail_type, error_code));
                    login(true);
                }
            });
        } else {
            int login_type = LoginTypeChecker.getLoginTypes(activity);
            // When neither isQQAvailable nor isWXAvailable holds, the user gets a visitor login,
            // so the login page appears only when at least one option is usable.
            if (!LoginTypeChecker.isQQAvailable(login_type) && !LoginTypeChecker.isWXAvailable(login_type)) {
                EventTracker.track(activity, "NoInstallSDKVisitorLogin");
                visitorLogin();
                return;
            }

            activity.showLoginPage(true);
            // Because the case with both unavailable returned above, at most one of the two
            // buttons is hidden here.
            if (!LoginTypeChecker.isWXAvailable(login_type)) {
                activity.loginPage.loginView.setShowWXLogin(false);

            } else if (!LoginTypeChecker.isQQAvailable(login_type)) {
                activity.loginPage.loginView.setShowQQLogin(false);
            }

            activity.loginPage.startLogin(new LoginPageCallback() {
                @Override
                public void onSuccess() {
                    loadMainData();
                }

                @Override
                public void onFail(String msg) {
                    // Empty messages and the cancel text compared here produce no toast.
                    if (!TextUtils.isEmpty(msg) && !"取消登录".equalsIgnoreCase(msg)) {
                        ToastUtil.show(msg);
                    }
                    // After a failed page login a fallback dialog is offered; only its success
                    // goes on to loadMainData, and its failure does nothing.
                    if (AppConfigManager.getInstance().config.userConfig.canShowLoginpage()) {
                        EventTracker.track(activity, "VisitorLoginAlertShow");
                        LoginFailedDialog.show(activity, new LoginPageCallback() {
                            @Override
                            public void onSuccess() {
                                EventTracker.track(activity, "VisitorLoginAlertConfirm");
                                loadMainData();
                            }

                            @Override
                            public void onFail(String msg) {
                            }
                        });
                    }
                }
            });
        }
    }

    private void visitorLogin() {
        // On success the status text is updated and the main data is loaded. A numeric failure
        // goes to the loading view, and the string failure is only logged.
        VisitorLogin.login(new LoginCallback() {
            @Override
            public void onLoginSuccess(UserInfo userinfo) {
                Log.e("nightq", "doLoginWithoutLoginPageView doVisitorLogin onLoginSuccess");
                activity.loadingView.statusText.setText(R.string.connected_to_server);
                loadMainData();
            }

            @Override
            public void onFail(String msg) {
                Log.e("999", "------->StartActivity doVisitorLogin onFail msg=" + msg);
            }

            @Override
            public void onFail(int fail_type, int error_code) {
                Log.e("999", "------->StartActivity doVisitorLogin onFail fail_type=" + fail_type + " error_code=" + error_code);
                activity.loadingView.onFail(fail_type, error_code);
            }
        });
    }

    /**
     * Retry entry: hides the login page, resets the loading view and runs the flow again from the
     * signature check. configFetchAllowed is still set from the first run, so a matching signature
     * sends the config request at once.
     */
    public void reenter() {
        activity.showLoginPage(false);
        activity.loadingView.onRetry();
        checkSignature();
    }

    /**
     * Filled only by the fetch that checkSignature starts; while it is still empty,
     * showAnnouncement skips the dialog.
     */
    private String announcement;
}
