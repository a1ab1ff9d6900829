package com.talvavia.snake.module.home.setting.operate;

import android.content.Context;

import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.helper.dialog.InnerDialogUtil;
import com.talvavia.snake.helper.pref.PrefManager;

/**
 * The operate notice (user agreement). At start it is shown until the player agrees once; from
 * the settings it can be read again at any time.
 */
public class OperateDialogHelper {
    public static final String KEY_AGREED = "operate_notice_agreed";
    static final String NOTICE = "欢迎来到贪吃蛇！\n进入游戏即表示你已阅读并同意《用户协议》：" +
            "请文明发言，不使用外挂，不传播违法信息；游客数据保存在本机，登录账号后可同步。";

    /**
     * 设置页查看运营公告
     */
    public static void show(Context context) {
        InnerDialogUtil.showSingleBtTip(context, "用户协议", NOTICE, "知道了", true, null);
    }

    /**
     * 启动时：未同意过则弹出，同意后继续；已同意过直接继续
     */
    public static void show(Context context, final DialogUtil.ActionCallback callback) {
        if (PrefManager.getInstance().getBoolean(KEY_AGREED, false)) {
            callback.onComplete();
            return;
        }
        InnerDialogUtil.showSingleBtTip(context, "用户协议", NOTICE, "同意", false, new InnerDialogUtil.DialogCallback() {
            @Override
            public void onClickSure() {
                PrefManager.getInstance().putBoolean(KEY_AGREED, true);
                callback.onComplete();
            }

            @Override
            public void onClickCancel() {
            }
        });
    }
}
