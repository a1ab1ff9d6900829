/*
 * Posts share text to Sina Weibo through SinaShareApi and shows the result as a toast. A caller
 * sets the static startShare flag before launching the activity. onCreate then builds the text
 * from the account's share title, description and URL. The result comes back through onNewIntent,
 * which passes the intent to SinaShareApi.handleResponse; its callback shows a toast and closes
 * the activity.
 */
package com.talvavia.snake.module.plugin.share.sina;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.account.AccountManager;
import com.talvavia.snake.module.manager.SinaShareApi;
import com.talvavia.snake.module.plugin.callback.ShareCallback;

public class SinaShareActivity extends Activity {

    /**
     * Shared static flag that onCreate reads and then clears. A later creation of the activity,
     * for example after recreation, therefore does not share again unless a caller sets the flag
     * again.
     */
    public static boolean startShare = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("999"
                , "----->SinaShareActivity onCreate savedInstanceState=" + savedInstanceState
                        + " start_share=" + startShare);
        if (startShare) {
            String url = getIntent().getStringExtra("share_url");
            // A missing or empty "share_url" extra falls back to the account's default share URL.
            if (TextUtils.isEmpty(url)) {
                url = AccountManager.getInstance().getShareUrl();
            }
            String content = AccountManager.getInstance().getShareTitle() + AccountManager.getInstance().getShareDesc() + url;
            // The activity closes at once when share returns false. Otherwise it stays open to
            // receive the result intent.
            if (!SinaShareApi.getInstance().share(this, "YOUR_SINA_APP_KEY", content, null)) {
                finish();
            }
        }
        startShare = false;
    }

    // 处理分享结果
    private void handleResponse(Intent intent) {
        Log.i("999", "----->SinaShareActivity handleResponse");
        SinaShareApi.getInstance().handleResponse(this, "YOUR_SINA_APP_KEY", intent, new ShareCallback() {
            @Override
            public void onResult(int state, String errMsg) {
                if (state == 1) {//分享成功回到这里
                    ToastUtil.show("分享成功");
                } else if (state == 3) {//分享取消也回到这里
                    ToastUtil.show("分享取消");
                } else if (state == 2) {//分享失败回到这里
                    ToastUtil.show("分享失败");
                }
                // The activity finishes for every state, including states other than 1, 2 and 3,
                // which show no toast.
                finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleResponse(intent);
        Log.i("999", "----->SinaShareActivity onNewIntent");
    }
}
