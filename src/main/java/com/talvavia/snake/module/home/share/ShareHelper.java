package com.talvavia.snake.module.home.share;

import android.content.Context;

import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.handler.BaseHandler;

/**
 * Opens the share dialog (share for coins, follow the WeChat account for coins) from the home
 * screen's share, free-coin and coin buttons.
 */
public class ShareHelper {

    public static void share(Context context) {
        ShareDialogView dialogView = new ShareDialogView(context);
        dialogView.update();
        DialogUtil.showCommonView(context, dialogView, 1);
    }

    public static void showFreeCoin(Context context) {
        share(context);
    }

    public static void open(Context context) {
        share(context);
    }

    /** How a share ended: 1 shared (handed to an app). */
    public static class ShareResult {
        public static final ShareResult SHARED = new ShareResult(1);
        private final int code;

        public ShareResult(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public static final String URL_REPORT_SHARE = "share/report";

    /** Tells the server a page's share of shareType ended with result. */
    public static void reportShare(ShareResult result, String shareType, BaseHandler handler) {
        java.util.HashMap<String, String> params = new java.util.HashMap<>();
        params.put("share_type", shareType);
        params.put("result", String.valueOf(result.getCode()));
        ApiClient.request(URL_REPORT_SHARE, params, handler);
    }
}
