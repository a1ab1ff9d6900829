/*
 * Shows a confirm dialog through DialogUtil for the update info that UpdateChecker reads from
 * UpdateManager. On confirm it opens the download address with a VIEW intent in whatever app
 * handles it. openDownload is package-private and is also used by UpdateDialogActivity's button.
 */
package com.talvavia.snake.helper.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.talvavia.snake.entity.UpdateInfo;
import com.talvavia.snake.helper.dialog.ConfirmCallback;
import com.talvavia.snake.helper.dialog.DialogUtil;

/**
 * The update prompt for the version UpdateChecker found. Confirm opens the download address;
 * either button hands on to the callback, which may be null.
 */
public class UpdateDialogHelper {

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    public static void show(final Context context, final Callback callback) {
        final UpdateInfo info = UpdateChecker.getInstance().getUpdateInfo();
        // Falls back to a generic question when there is no info or its notes are empty.
        String notes = info == null || TextUtils.isEmpty(info.release_notes) ? "发现新版本，是否更新？" : info.release_notes;
        DialogUtil.showConfirmDialog(context, "发现新版本", notes, "立即更新", "以后再说", new ConfirmCallback() {
            @Override
            public void onConfirm() {
                // The download opens before the caller's onConfirm runs.
                openDownload(context, info);
                if (callback != null) callback.onConfirm();
            }

            @Override
            public void onCancel() {
                if (callback != null) callback.onCancel();
            }
        });
    }

    static void openDownload(Context context, UpdateInfo info) {
        // Does nothing with no info or an empty address; if no app can handle the intent,
        // startActivity throws, and the exception is caught and printed.
        if (info == null || TextUtils.isEmpty(info.download_url)) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.download_url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
