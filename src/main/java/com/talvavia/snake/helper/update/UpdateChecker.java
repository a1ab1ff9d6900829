/*
 * Holds one registered activity and runs update checks through UpdateManager, whose singleton
 * keeps the last answer for getUpdateInfo. check(Callback) passes UpdateManager's result on to the
 * given callback and logs need_update on success. The no-argument check() supplies its own
 * callback, which decides which prompt to show. The registered activity is the shared state:
 * register replaces it, and unregister clears it only when the same instance is passed, so an
 * unregister from an older screen does not drop a newer one.
 */
package com.talvavia.snake.helper.update;

import android.app.Activity;
import android.util.Log;

import com.talvavia.snake.base.SkApplication;
import com.talvavia.snake.entity.UpdateInfo;
import com.talvavia.snake.lib.update.UpdateManager;
import com.talvavia.snake.lib.update.service.SilenceUpdateUtil;
import com.talvavia.snake.lib.update.service.UpdateRequester;

/**
 * Asks the upgrade server, through UpdateManager which keeps the answer, whether a newer version
 * exists. An activity registered here is shown the update prompt when a plain check() finds one.
 */
public class UpdateChecker {
    /**
     * Created lazily in getInstance, which is synchronized so that concurrent first calls make
     * only one instance.
     */
    private static UpdateChecker instance;
    private Activity activity;

    public interface Callback {
        void onSuccess(UpdateInfo updateInfo);

        void onFail(String errorMsg);
    }

    public static synchronized UpdateChecker getInstance() {
        if (instance == null) {
            instance = new UpdateChecker();
        }
        return instance;
    }

    public void register(Activity activity) {
        this.activity = activity;
    }

    public void unregister(Activity activity) {
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    public UpdateInfo getUpdateInfo() {
        return UpdateManager.getInstance(SkApplication.getInstance()).getUpdateInfo();
    }

    /**
     * 检查更新，有更新时在注册的界面上提示
     */
    public void check() {
        check(new Callback() {
            @Override
            public void onSuccess(UpdateInfo info) {
                // Returns without a prompt when no update is needed, when no activity is
                // registered, or when the registered one is finishing; a failed check in this path
                // does nothing because onFail is empty.
                if (!info.need_update || activity == null || activity.isFinishing()) return;
                // A forced update opens its own activity from the application context instead of a
                // dialog on the registered activity.
                if (info.isForceUpdate()) {
                    UpdateDialogActivity.showForceUpdate();
                } else if (SilenceUpdateUtil.getValidLocalApk(info) != null) {
                    // 安装包已静默下载好: the silent update's own prompt (at most 3 a day)
                    SilenceUpdateUtil.startSilenceUpdate(activity);
                } else {
                    // Shows the prompt with a null callback, so nothing reacts to the user's
                    // choice, and then starts the silent download as well.
                    UpdateDialogHelper.show(activity, null);
                    // 没有安装包时，WiFi下静默下载
                    SilenceUpdateUtil.startSilenceUpdate(activity);
                }
            }

            @Override
            public void onFail(String errorMsg) {
            }
        });
    }

    public void check(final Callback callback) {
        UpdateManager.getInstance(SkApplication.getInstance()).checkUpdate(new UpdateRequester.UpdateCallback() {
            @Override
            public void onSuccess(UpdateInfo info) {
                Log.i("999", "------>UpdateChecker need_update=" + info.need_update);
                // The callback may be null; UpdateManager has already stored the answer either
                // way.
                if (callback != null) callback.onSuccess(info);
            }

            @Override
            public void onFail(String msg) {
                if (callback != null) callback.onFail(msg);
            }
        });
    }
}
