package com.talvavia.snake.lib.widget.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.talvavia.snake.helper.dialog.CloseListener;
import com.talvavia.snake.model.webjs.WebJsBridge;

/**
 * 活动网页：开启脚本，页面经 window.snake (WebJsBridge) 与应用交互
 */
public class WebBaseView extends WebView {

    public WebBaseView(Context context) {
        super(context);
        init();
    }

    public WebBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
    }

    /**
     * The page's bridge to the app (WebJsBridge) as the script object "snake"; the page's
     * closeWebView() closes the host.
     */
    @SuppressLint("JavascriptInterface")
    public void setWebViewInterface(final CloseListener listener) {
        addJavascriptInterface(new WebJsBridge(getContext(), this, listener::onClose), "snake");
    }

    public void resume() {
        onResume();
    }
}
