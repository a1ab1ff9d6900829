package com.talvavia.snake.module.pay.manager;

import android.util.Log;

/**
 * 支付入口
 */
public class PayManager {

    /**
     * 界面销毁时释放支付相关的引用
     */
    public static void release() {
        Log.i("999", "----->PayManager release");
    }
}
