package com.talvavia.snake.lib.widget.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.talvavia.snake.helper.dialog.CloseListener;

/**
 * 活动网页：开启脚本，页面可经 window.snake.close() 关闭浮层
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

    @SuppressLint("JavascriptInterface")
    public void setWebViewInterface(final CloseListener listener) {
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void close() {
                listener.onClose();
            }

            @JavascriptInterface
            public boolean isTransparent() {
                return listener.isTransparent();
            }
        }, "snake");
    }

    public void resume() {
        onResume();
    }
}
