/*
 * Drives the in-app install prompt for a new version. When update info says an update is needed,
 * it looks for an installable APK: one already downloaded by UpdateManager, or a silently
 * downloaded file whose hash matches the server's. If neither exists, it starts a silent download
 * unless on mobile data. It then offers installation in a dialog. Preparation runs on an RxJava io
 * thread and the dialog on the main thread, and a failed step becomes an empty path, which shows
 * nothing. Preferences store the last show time and the per-day show count, which limit how often
 * the dialog appears.
 */
package com.talvavia.snake.lib.update.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.talvavia.snake.R;
import com.talvavia.snake.base.SkApplication;
import com.talvavia.snake.app.activity.fragment.DialogFragmentBase;
import com.talvavia.snake.helper.dialog.v1.DialogCustomSizeFragment;
import com.talvavia.snake.helper.dialog.v1.DialogSmallTextContentFragment;
import com.talvavia.snake.helper.dialog.v1.SmallTextDialogBuilder;
import com.talvavia.snake.helper.pref.PrefUtil;
import com.talvavia.snake.helper.stats.event.StatsLogger.EventBuilder;
import com.talvavia.snake.lib.download.DownloadManager;
import com.talvavia.snake.lib.error.ErrorReporter;
import com.talvavia.snake.lib.update.FileHashUtil;
import com.talvavia.snake.lib.update.UpdateManager;
import com.talvavia.snake.entity.UpdateInfo;
import com.talvavia.snake.lib.util.common.LogUtil;
import com.talvavia.snake.lib.util.common.NetworkUtil;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.lib.util.file.FileUtil;
import com.talvavia.snake.lib.util.thread.WorkExecutor;
import com.talvavia.snake.lib.util.time.TimeUtil;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class SilenceUpdateUtil {


    /**
     * Process-wide flag, so that when no update is needed the APK cache is cleared at most once
     * per process rather than on every call of startSilenceUpdate.
     */
    static boolean hasShownInstallHint = false;
    /**
     * Preference keys for the time of the last dialog display and the number of displays on that
     * day.
     */
    static String SHOW_TIME_KEY = "InstallShowTime";
    static String SHOW_COUNT_KEY = "InstallShowCount";

    /**
     * 是否存在本地文件，且完好
     */
    public static String getValidLocalApk(UpdateInfo updateInfo) {

        // The cached file is located in DownloadManager by download URL; null is returned unless
        // that file exists and its hash equals qiniu_file_hash.
        String apk_path = DownloadManager.getInstance().getLocalPath(updateInfo.download_url);
        if (!isLocalFileValid(apk_path, updateInfo.qiniu_file_hash)) {
            return null;
        }
        return apk_path;
    }

    /**
     * 本地文件存在且hash与云端一致
     */
    private static boolean isLocalFileValid(String path, String cloudfile_hash) {
        // Stays false when the file is missing or when hashing or comparing throws, for example if
        // the local hash is null; the exception is printed, not rethrown.
        File file = new File(path);
        boolean isValid = false;
        if (file.exists()) {
            try {
                String local_hash = FileHashUtil.getFileHash(file);
                Log.i("SilenceUpdateUtil", "isLocalFileValid: local_hash = " + local_hash);
                isValid = local_hash.equals(cloudfile_hash);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isValid;
    }

    /**
     * Pauses every DownloadManager download; any Throwable is swallowed, so callers cannot fail
     * here.
     */
    public static void pauseSilentDownload() {
        LogUtil.log("pause all silence Download");
        try {
            DownloadManager.getInstance().pauseAll();
        } catch (Throwable e) {
            //忽略崩溃
        }
    }

    /**
     * Falls back to the app start time when nothing was saved, so the first dialog also waits
     * three minutes from launch (see the interval check in prepareApk).
     */
    private static long getLastShowTime() {
        return PrefUtil.getInstance().getLong(SHOW_TIME_KEY, SkApplication.getAppStartTime());
    }

    /**
     * Returns the saved count only if the last show was on the current day per TimeUtil.isSameDay,
     * otherwise 0, so the limit resets daily; for example, last show yesterday with count 3 gives
     * 0 today.
     */
    private static int getShowCount() {
        return TimeUtil.isSameDay(getLastShowTime(), System.currentTimeMillis()) ? PrefUtil.getInstance().getInt(SHOW_COUNT_KEY, 0) : 0;
    }

    /**
     * Writes the current time together with the new count; both are read back by getShowCount and
     * by the interval check in prepareApk.
     */
    private static void saveShowRecord(int count) {

        PrefUtil.getInstance().put(SHOW_TIME_KEY, Long.valueOf(System.currentTimeMillis()));
        PrefUtil.getInstance().putInt(SHOW_COUNT_KEY, count);
    }

    /**
     * Returns null without further work when there is no update info or no update is needed;
     * otherwise returns the subscription, which the caller can dispose to drop the pending dialog.
     */
    public static Disposable startSilenceUpdate(final Context context) {
        final UpdateInfo updateInfo = UpdateManager.getInstance(SkApplication.getInstance()).getUpdateInfo();
        if (updateInfo == null || !updateInfo.need_update) {
            if (!hasShownInstallHint) {
                hasShownInstallHint = true;
                WorkExecutor.execute(SilenceUpdateUtil::clearApkCache);
            }
            return null;
        }

        // Set during preparation when UpdateManager already holds a downloaded APK, and reported
        // in the dialog's click events.
        final AtomicBoolean defaultApk = new AtomicBoolean(false);
        final String message = updateInfo.release_notes + " \n 马上免流量安装新版本?";
        // Because the stream starts from Observable.just(updateInfo), remoteInfo in the map step
        // is the same object as updateInfo.
        return io.reactivex.Observable.just(updateInfo).subscribeOn(io.reactivex.schedulers.Schedulers.io())

                .map(new Function<UpdateInfo, String>() {
                    // Runs on the io scheduler, since preparation may hash a file and read
                    // preferences and download state.
                    @Override
                    public String apply(UpdateInfo remoteInfo) throws Exception {
                        return prepareApk(context, defaultApk, updateInfo, remoteInfo);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Function<Throwable, String>() {
                    // Every exception from prepareApk, including those thrown only to end the flow
                    // (show limit, mobile network, download just started), is reported and turned
                    // into an empty path.
                    @Override
                    public String apply(Throwable throwable) throws Exception {
                        LogUtil.log("没有完整的apk : " + throwable.getMessage());
                        ErrorReporter.report(new Exception(throwable));
                        return "";
                    }
                })
                .subscribe(new Consumer<String>() {
                    // Receives the empty string after any error, which showUpdateDialog treats as
                    // nothing to show.
                    @Override
                    public void accept(String apk_path) throws Exception {
                            showUpdateDialog(message, context, defaultApk, apk_path);
                    }
                });
    }

    /**
     * 清空apk缓存
     */
    static void clearApkCache() {
        // Scheduled through WorkExecutor by startSilenceUpdate when no update is needed.
        DownloadManager.clearCache();
    }

    /**
     * Returns the APK path to offer, or throws to end the flow. The checks run in this order: a
     * show count above 3 stops; a missing URL stops; an APK downloaded by UpdateManager is
     * preferred and marks defaultApk; an active UpdateManager download stops; otherwise a
     * hash-verified silent download is used, or one is started. The dialog must also come at least
     * three minutes after the last show.
     */
    private static String prepareApk(Context context, AtomicBoolean defaultApk, UpdateInfo updateInfo, UpdateInfo remoteInfo) throws Exception {

        if (getShowCount() > 3) {
            throw new RuntimeException("显示次数限制");
        }

        if (remoteInfo == null || TextUtils.isEmpty(remoteInfo.download_url)) {
            throw new RuntimeException("更新信息错误");
        }

        String installating_path = UpdateManager.getInstance(context).getDownloadedApkPath();
        //判断是否有下载好的apk备用
        if (!TextUtils.isEmpty(installating_path)) {
            defaultApk.set(true);
        } else if (UpdateManager.getInstance(context).isDownloading()) {//判断当前是否正在提示下载
            throw new RuntimeException("已经正在下载了");
        } else {//判断本地是否有静默下载好的apk
            installating_path = getValidLocalApk(remoteInfo);
            if (TextUtils.isEmpty(installating_path)) {

                //无符合条件的apk，开始下载
                if (NetworkUtil.isConnected() && !NetworkUtil.isWifi()) {
                    throw new RuntimeException("不是wifi，不会静默下载");
                } else {
                    //开始静默下载
                    startSilentDownload(updateInfo);
                    DownloadManager.getInstance().startDownload(updateInfo.download_url);
                    throw new RuntimeException("开始静默下载apk");
                }
            }
        }

        // For example, a last show 2 minutes ago gives 120000 < 180000, so it throws; at 4 minutes
        // the path is returned.
        long showInterval = System.currentTimeMillis() - getLastShowTime();
        if (showInterval < 3 * 60 * 1000) {
            throw new RuntimeException("晚一点才显示");
        }
        return installating_path;
    }

    /**
     * Shows only when apkPath is non-empty and fewer than 3 shows were saved today; the count is
     * raised and saved before the dialog is built.
     */
    private static void showUpdateDialog(String message, final Context context, final AtomicBoolean defaultApk, final String apkPath) throws Exception {
        if (TextUtils.isEmpty(apkPath)) {
            return;
        }
        //检测是否已达到规定显示次数
        int showCount = getShowCount();
        if (showCount < 3) {
            showCount++;
            saveShowRecord(showCount);

            new EventBuilder()
                    .setName("SilenceUpdateDialogShow")
                    .send();

            DialogSmallTextContentFragment fragment = new SmallTextDialogBuilder()
                    .setTitle("免流量更新")
                    .setContent(message)
                    .setContext(context)
                    .setSureText("立即安装")
                    .setSureListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new EventBuilder()
                            .setName("SilenceUpdateDialogClickSure")
                            .put("SilenceUpdateDialogDefaultApk", String.valueOf(defaultApk.get()))
                            .send();
                            SilenceUpdateUtil.installApk(context, apkPath);
                        }
                    }).build();
            fragment.setBackToDismiss(false);
            // Closing only sends the cancel event and changes no state, so the dialog can appear
            // again after the interval and within the daily limit.
            fragment.setOnClickCloseCallBack(new DialogCustomSizeFragment.OnClickCloseCallBack() {
                @Override
                public void onClickClose(DialogFragmentBase dialogFragmentBase) {
                    new EventBuilder()
                            .setName("SilenceUpdateDialogClickCancel")
                            .put("SilenceUpdateDialogDefaultApk", String.valueOf(defaultApk.get()))
                            .send();

                }
            });
            fragment.setTextSize(context.getResources().getDimension(R.dimen.text_normal_size));
            fragment.showDialog();
        }
    }

    /**
     * Acts only on an update that needs installing, has a file hash and a known local path. If the
     * local file's size is at least the total size DownloadManager reports for the URL, the file
     * is deleted; smaller partial files are kept. For example, 10 MB local against 10 MB total
     * deletes it.
     */
    public static void startSilentDownload(UpdateInfo updateInfo) {
        if (updateInfo != null) {
            String path = DownloadManager.getInstance().getLocalPath(updateInfo.download_url);
            if (!TextUtils.isEmpty(path) && updateInfo.need_update && !TextUtils.isEmpty(updateInfo.qiniu_file_hash)) {
                long local_file_size = DownloadManager.getFileSize(path);//本地已下载文件大小
                long remote_file_size = DownloadManager.getInstance().getTotalSize(updateInfo.download_url);//目标文件大小
                //本地文件已不小于目标文件大小时删除
                if (local_file_size >= remote_file_size) {
                    FileUtil.deleteFile(path);
                }
            }
        }
    }

    public static void installApk(Context context, String apk_path) {
        Log.i("devuser", "installApk silence: " + apk_path);

        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(apk_path)) : Uri.parse("file://" + apk_path);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show(e.getMessage());
        }
    }
}
