/*
 * Shows a banner as a web page in a full-screen overlay, preferring a locally stored copy and
 * falling back to the remote realUrl. The WebView stays hidden behind loading text and a close
 * button until a page finishes. A main-frame load error first retries realUrl, and a second error
 * closes the banner. Every close path goes through onClose, which posts dismissAndRun.
 * dismissAndRun either removes the view and runs its close action or, when there is no close
 * action, as with the static show, calls closePage.
 */
package com.talvavia.snake.module.home.event;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.helper.ColorUtil;
import com.talvavia.snake.helper.stats.event.StatsLogger;
import com.talvavia.snake.lib.util.file.FileUtil;
import com.talvavia.snake.lib.util.thread.ThreadUtil;
import com.talvavia.snake.lib.widget.fragmentLib.helper.FragmentHelper;
import com.talvavia.snake.lib.widget.web.WebBaseView;
import com.talvavia.snake.model.manager.activity.BannerManager;
import com.talvavia.snake.model.entity.activity.startBanner.StartBanner;
import com.talvavia.snake.helper.dialog.CloseListener;

public class BannerWebView extends HorizontalBannerView implements CloseListener {

    WebBaseView webView;

    boolean firstLoad = true;
    String realUrl = "";
    private TextView loadingText;
    private ImageView closeButton;
    private boolean transparent = true;

    /**
     * Taken when the view is built, so each logged BANNER_LOAD_TIME runs from construction to that
     * page's finish, including a fallback load.
     */
    long startTime = System.currentTimeMillis();

    public BannerWebView(@NonNull Context context, Runnable closeAction) {
        super(context, closeAction);
    }

    /**
     * Runs from the HorizontalBannerView constructor, before this class's field initializers, so
     * it must not rely on firstLoad, realUrl or transparent; those get their initial values
     * afterwards.
     */
    @Override
    protected void initView() {

        inflate(getContext(), R.layout.banner_webview, this);
        //webview
        webView = (WebBaseView) findViewById(R.id.banner_webview);
        WebChromeClient wvcc = new WebChromeClient();
        webView.setWebChromeClient(wvcc);
        // Hidden, with a transparent background, until onPageFinished shows it; meanwhile the
        // loading text and close button are visible.
        webView.setVisibility(INVISIBLE);
        webView.setBackgroundColor(0);

        //close button and loading text
        loadingText = (TextView) findViewById(R.id.loading_text);
        closeButton = (ImageView) findViewById(R.id.web_close);
        closeButton.setOnClickListener(this::onCloseClicked);
        setLoadingVisible(true);

        //interface
        webView.setWebViewInterface(this);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Returning false lets the WebView itself load every link followed inside the
                // banner.
                return false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.e("BannerWebView", "onReceivedError: " + error.toString());
                // Errors for images, scripts and other sub-resources are ignored; only a failing
                // main page triggers a retry or close.
                if (!request.isForMainFrame()) {
                    return;
                }
                // When bind found no local file, realUrl was already the first load, so a failing
                // remote page is tried twice before closing.
                if (firstLoad) {
                    Log.e("BannerWebView", "onReceivedError: load real url");
                    webView.loadUrl(realUrl);
                    firstLoad = false;
                } else {
                    Log.e("BannerWebView", "onReceivedError: load real url fail close");
                    onClose();
                }
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                StatsLogger.log("BANNER_LOAD_TIME", "TIME", String.valueOf(System.currentTimeMillis() - startTime));
                // The swap waits 50 ms after the page reports finished. onPageFinished can fire
                // again after a fallback load, and each time logs a time and schedules the swap.
                ThreadUtil.postDelayed(this::showWebView, 50);
                super.onPageFinished(webView, s);
            }

            void showWebView() {
                webView.setVisibility(VISIBLE);
                // Hiding the loading state also hides the close button, so that button is only
                // reachable while the page loads.
                setLoadingVisible(false);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }
        });
    }

    private void onCloseClicked(View view) {
        onClose();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Resumes the WebView whenever this view is shown again after being hidden.
        if (isShown()) {
            webView.resume();
        }
    }

    public void setLoadingVisible(boolean show) {
        int status = show ? VISIBLE : GONE;
        loadingText.setVisibility(status);
        closeButton.setVisibility(status);
    }

    @Override
    public boolean handleBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Destroyed before the detach completes; the WebView cannot be used after this, so the
        // view is not meant to be reattached.
        webView.destroy();
        super.onDetachedFromWindow();
    }

    @Override
    public void bind(StartBanner banner) {
        super.bind(banner);
        // realUrl must be stored before setUpLocalUrl, since both the missing-file branch and the
        // error fallback load it.
        realUrl = BannerManager.getInstance().getRealUrl(banner);
        setUpLocalUrl(BannerManager.getInstance().getLocalPath(banner));
    }

    private void setUpLocalUrl(String path) {
        if (FileUtil.exists(path)) {
            webView.loadUrl("file://" + path);
        } else if (TextUtils.isEmpty(path)) {
            onClose();
        } else {
            webView.loadUrl(realUrl);
        }
    }

    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
        if (!this.transparent) {
            setBackgroundColor(ColorUtil.getColor(R.color.light_blue));
        }
    }

    /**
     * 显示一个Banner
     * @param context 上下文
     * @param url 地址
     * @param transparent 是否透明
     */
    public static void show(Context context, String url, boolean transparent) {
        BannerWebView view = new BannerWebView(context, null);
        // Set before setUpLocalUrl for the same reason as in bind; a null close action makes
        // dismissAndRun use closePage.
        view.realUrl = url;
        view.setTransparent(transparent);
        view.setUpLocalUrl(BannerManager.getInstance().getLocalUrl(url));
        FragmentHelper.add(context, view);
    }

    @Override
    public void onClose() {
        // Reached from the close button, main-frame load errors and an empty local path; each
        // posts dismissAndRun through ThreadUtil instead of closing directly.
        ThreadUtil.post(this::dismissAndRun);
    }

    final void dismissAndRun() {
        if (closeAction != null) {
            dismiss();
            runCloseAction();
        } else {
            closePage();
        }
    }

    @Override
    public boolean isTransparent() {
        return transparent;
    }
}
