package com.talvavia.snake.model.web;

/**
 * 网页浮层与页面脚本之间的回调
 */
public class WebViewCallbacks {

    public interface CloseListener {
        /**
         * 页面要求关闭
         */
        void onClose();

        boolean isTransparent();
    }
}
