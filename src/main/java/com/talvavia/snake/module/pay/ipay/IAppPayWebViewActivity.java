/*
 * Shows the checkout page named by the "ipay_url" intent extra in a WebView and inspects every
 * navigation. Wallet app links are handed to the system. A URL containing
 * order_api/iapppay_redirect is taken as payment success and closes the screen. All other URLs
 * stay in the WebView. A loading dialog covers the page until a load finishes or fails.
 */
package com.talvavia.snake.module.pay.ipay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvavia.snake.R;
import com.talvavia.snake.helper.loading.LoadingDialog;

public class IAppPayWebViewActivity extends Activity {

    private WebView webView;
    private LoadingDialog loadingDialog;
    private String ipayUrl;

    /**
     * Same instance as this; the anonymous WebViewClient uses it to start activities and to
     * finish.
     */
    private Activity activity;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipay_view);

        activity = IAppPayWebViewActivity.this;
        loadingDialog = new LoadingDialog();
        webView = (WebView) findViewById(R.id.activity_ipay_webview);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Cache limit of 1024 * 1024 * 8 = 8,388,608 bytes, stored under the app's cache directory
        // set just below.
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String cacheDir = this.getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(cacheDir);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Log.d("999", "------->IAppPayWebViewActivity shouldOverrideUrlLoading url=" + url);
                if (url.startsWith("weixin://") || url.startsWith("alipays://")) {

                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);

                } else if (url.contains("order_api/iapppay_redirect")) {
                    // Reaching the redirect endpoint is the only success signal on this screen: it
                    // notifies the waiting callback and then closes the activity.
                    IAppPayNotifier.notifySuccess();
                    activity.finish();
                } else {
                    view.loadUrl(url);
                }

                // Returning true in every branch means the WebView never loads a URL on its own;
                // the else branch loads it explicitly.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingDialog.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Errors also dismiss the dialog, so a failed load does not leave it covering the
                // page.
                loadingDialog.dismiss();
            }
        });

        ipayUrl = getIntent().getStringExtra("ipay_url");

        loadingDialog.show(activity, null, true);

        webView.loadUrl(ipayUrl);

        Log.e("999", "------->IAppPayWebViewActivity url=" + ipayUrl);

    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first, and closes the screen with a fade only when there
        // is no earlier page.
        if (!webView.canGoBack()) {
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            webView.goBack();
        }
    }
}
