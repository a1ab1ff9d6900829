/*
 * Confirmation dialog for spending apples on a chest. The two static helpers only build the
 * message, and show wraps the view with DialogUtil. Both buttons close the dialog; OK then runs
 * the caller's listener with the clicked button.
 */
package com.talvavia.snake.module.home.consume.box.chest;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.base.DialogContainerView;
import com.talvavia.snake.helper.dialog.DialogUtil;

/**
 * 花苹果开箱前的确认框
 */
public class ApplePromptDialog extends DialogContainerView {

    public ApplePromptDialog(Context context, String message, final View.OnClickListener confirm) {
        super(context);
        inflate(context, R.layout.chest_apple_prompt, this);
        ((TextView) findViewById(R.id.chest_prompt_tx)).setText(message);
        findViewById(R.id.chest_prompt_cancel_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        findViewById(R.id.chest_prompt_ok_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed first, then confirm runs; confirm must not be null or the
                // OK tap throws.
                close();
                confirm.onClick(v);
            }
        });
    }

    /**
     * 已有宝箱在计时：花苹果立即打开这一个
     */
    public static void showActiveChestPrompt(Context context, int apples, View.OnClickListener confirm) {
        show(context, "只能同时激活一个宝箱，是否花费" + apples + "个苹果立即打开？", confirm);
    }

    public static void showOpenPrompt(Context context, int apples, View.OnClickListener confirm) {
        show(context, "花费" + apples + "个苹果立即打开宝箱？", confirm);
    }

    /**
     * Passes 1 as the third DialogUtil argument, the same value the store pages use.
     */
    private static void show(Context context, String message, View.OnClickListener confirm) {
        DialogUtil.showDialog(context, new ApplePromptDialog(context, message, confirm), 1);
    }
}
