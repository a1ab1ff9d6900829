/*
 * Every public method ends in one of two helpers: shareTo aims a plain-text send intent at one
 * app's package and shows a toast if the app is missing, while shareByWindow wraps the same intent
 * in the system chooser. textIntent builds the single text that both of them send.
 */
package com.talvavia.snake.module.plugin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.talvavia.snake.entity.UserShareInfo;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.manager.ConfigManager;

/**
 * Shares the player's invite link (with a game's result, when given) as text: straight to WeChat
 * or QQ when installed, or through the system's share window.
 */
public class ShareUtil {

    /**
     * Package names the intent is restricted to with setPackage.
     */
    private static final String WECHAT = "com.tencent.mm";
    private static final String QQ = "com.tencent.mobileqq";

    public static void share2WX(Context context, boolean timeline, UserShareInfo info) {
        share2WX(context, timeline, info, "");
    }

    /**
     * desc: what the share tells between the config's title and the link (a game's result), ""
     * for nothing.
     */
    public static void share2WX(Context context, boolean timeline, UserShareInfo info, String desc) {
        shareTo(context, WECHAT, "微信", info, desc);
    }

    public static void share2WXByWindow(Context context, UserShareInfo info) {
        share2WXByWindow(context, info, "");
    }

    public static void share2WXByWindow(Context context, UserShareInfo info, String desc) {
        shareByWindow(context, info, desc);
    }

    public static void shareToQQ(Activity activity, boolean qzone, UserShareInfo info) {
        shareToQQ(activity, qzone, info, "");
    }

    public static void shareToQQ(Activity activity, boolean qzone, UserShareInfo info, String desc) {
        shareTo(activity, QQ, "QQ", info, desc);
    }

    public static void shareToQQByWindow(Activity activity, UserShareInfo info) {
        shareByWindow(activity, info, "");
    }

    private static Intent textIntent(UserShareInfo info, String desc) {
        // The player's own share_link wins; a null info or a null link falls back to the config's
        // share URL.
        String link = info != null && info.share_link != null ? info.share_link : ConfigManager.getInstance().getShareUrl();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Title, desc and link are joined with no separator, so any spacing must already be in the
        // parts.
        intent.putExtra(Intent.EXTRA_TEXT, ConfigManager.getInstance().getShareTitle() + desc + link);
        return intent;
    }

    private static void shareTo(Context context, String packageName, String appName, UserShareInfo info, String desc) {
        Intent intent = textIntent(info, desc).setPackage(packageName);
        // startActivity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK,
        // otherwise Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("未安装" + appName);
        }
    }

    private static void shareByWindow(Context context, UserShareInfo info, String desc) {
        Intent chooser = Intent.createChooser(textIntent(info, desc), "分享到");
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // No catch here, because the chooser itself is the activity started, and it lists the apps
        // that accept text.
        context.startActivity(chooser);
    }
}
