package com.talvavia.snake.module.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.talvavia.snake.module.plugin.callback.ShareCallback;

/**
 * Weibo share. There is no Weibo SDK in this build: the text goes to the Weibo app by a plain
 * send intent when it is installed (share answers false when not), and a result the app sends
 * back ("_weibo_resp_errcode": 0 ok, 1 cancelled, other failed) is read in handleResponse.
 */
public class SinaShareApi {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    private static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";
    private static final SinaShareApi instance = new SinaShareApi();

    public static SinaShareApi getInstance() {
        return instance;
    }

    public boolean share(Activity activity, String appKey, String text, Bitmap image) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(WEIBO_PACKAGE);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            Log.i("999", "----->SinaShareApi weibo not installed");
            return false;
        }
        activity.startActivity(intent);
        return true;
    }

    public void handleResponse(Activity activity, String appKey, Intent intent, ShareCallback callback) {
        int code = intent == null ? -1 : intent.getIntExtra(EXTRA_ERR_CODE, -1);
        if (code == 0) {
            callback.onResult(1, "");
        } else if (code == 1) {
            callback.onResult(3, "");
        } else {
            callback.onResult(2, "分享失败");
        }
    }
}
