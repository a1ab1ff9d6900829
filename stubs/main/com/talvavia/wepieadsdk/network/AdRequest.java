package com.talvavia.wepieadsdk.network;

import android.text.TextUtils;

/**
 * Stand-in for the maker's reward-video SDK (com.talvavia.wepieadsdk): its ad server is not here.
 * Asking for a resource address fails (the caller keeps the one it has); a completion report
 * succeeds when there is an address to report.
 */
public class AdRequest {

    public interface UrlCallback {
        void onSuccess(String resourceUrl);

        void onFailure(String msg);
    }

    public interface ReportCallback {
        void onSuccess();

        void onFailure(String msg);
    }

    public static void requestUrl(String adId, String playUrl, UrlCallback callback) {
        callback.onFailure("no ad server in this build");
    }

    public static void report(String adId, String completionUrl, ReportCallback callback) {
        if (TextUtils.isEmpty(completionUrl)) {
            callback.onFailure("no completion url");
        } else {
            callback.onSuccess();
        }
    }
}
