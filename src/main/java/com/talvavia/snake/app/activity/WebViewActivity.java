/*
 * Shows one web page full screen in a WebBaseView. start passes the URL as an intent extra, and
 * onCreate loads it.
 */
package com.talvavia.snake.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebViewClient;

import com.talvavia.snake.lib.widget.web.WebBaseView;

/**
 * 全屏网页（实名认证等）
 */
public class WebViewActivity extends Activity {

    public static final String KEY_URL = "url";

    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(KEY_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebBaseView webView = new WebBaseView(this);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // When WebBaseView fires its interface callback, this activity finishes.
        webView.setWebViewInterface(this::finish);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }
}
