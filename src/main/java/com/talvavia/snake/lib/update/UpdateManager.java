package com.talvavia.snake.lib.update;

import android.content.Context;
import android.text.TextUtils;

import com.talvavia.snake.entity.UpdateInfo;
import com.talvavia.snake.lib.download.DownloadManager;
import com.talvavia.snake.lib.update.service.ApkPathProvider;
import com.talvavia.snake.lib.update.service.SnakeApkPathProvider;
import com.talvavia.snake.lib.update.service.UpdateInfoFetcher;
import com.talvavia.snake.lib.update.service.UpdateRequester;

import java.io.File;

/**
 * The app's update state: the newest version the upgrade server told of (checkUpdate), the
 * complete installer at the app's APK path if one is there and matches that version's hash, and
 * whether that version's installer is downloading.
 */
public class UpdateManager {

    private static UpdateManager instance;
    private final ApkPathProvider apkPathProvider = new SnakeApkPathProvider();
    private final UpdateRequester requester = new UpdateInfoFetcher();
    private UpdateInfo updateInfo;

    public static synchronized UpdateManager getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /**
     * Asks the upgrade server; the answer is kept for getUpdateInfo, then handed on.
     */
    public void checkUpdate(final UpdateRequester.UpdateCallback callback) {
        requester.requestUpdateInfo(new UpdateRequester.UpdateCallback() {
            @Override
            public void onSuccess(UpdateInfo info) {
                updateInfo = info;
                if (callback != null) {
                    callback.onSuccess(info);
                }
            }

            @Override
            public void onFail(String msg) {
                if (callback != null) {
                    callback.onFail(msg);
                }
            }
        });
    }

    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    /**
     * The complete installer of the found version at the app's APK path, or null.
     */
    public String getDownloadedApkPath() {
        String path = apkPathProvider.getApkPath();
        if (updateInfo == null || TextUtils.isEmpty(updateInfo.qiniu_file_hash) || !new File(path).exists()) {
            return null;
        }
        try {
            return updateInfo.qiniu_file_hash.equals(FileHashUtil.getFileHash(new File(path))) ? path : null;
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isDownloading() {
        return updateInfo != null && DownloadManager.getInstance().isDownloading(updateInfo.download_url);
    }
}
