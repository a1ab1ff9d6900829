/*
 * Builds a revive-pack offer in code as a vertical column of four text rows: title, pack name with
 * diamond count, price and close. Tapping the price row closes the dialog and starts the purchase
 * through PayManager.buy, passing its result to the optional callback. Tapping close just
 * dismisses.
 */
package com.talvavia.snake.module.reward.chargepack;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.snake.base.DialogContainerView;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.model.entity.AppleInfo;
import com.talvavia.snake.module.pay.callback.PayCallback;
import com.talvavia.snake.module.pay.manager.PayManager;

/**
 * 复活礼包弹窗：显示礼包内容和价格，购买走PayManager
 */
public class RelivePackDialog extends DialogContainerView {

    /**
     * Reads the pack's name, diamond count and price at once, so pack must not be null.
     */
    public RelivePackDialog(Context context, final AppleInfo pack, final PayCallback callback) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.rgb(40, 44, 60));
        root.setPadding(40, 30, 40, 30);
        addText(root, "复活礼包", Color.YELLOW);
        // e.g. a pack named X with diamond 60 shows "X  钻石x60".
        addText(root, pack.goods_name + "  钻石x" + pack.diamond, Color.WHITE);
        addText(root, "¥" + pack.goods_price, Color.WHITE).setBackgroundColor(Color.rgb(46, 170, 85));
        addText(root, "关闭", Color.WHITE).setBackgroundColor(Color.GRAY);
        // Child 2 is the price row because of the order of the four addText calls above;
        // reordering them changes which row buys.
        root.getChildAt(2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed before buying, so the payment result arrives after the dialog is gone and
                // only the callback hears it.
                close();
                PayManager.buy(getContext(), pack, new PayCallback() {
                    @Override
                    public void onSuccess(AppleInfo info) {
                        // With a null callback the payment result is dropped.
                        if (callback != null) {
                            callback.onSuccess(info);
                        }
                    }

                    @Override
                    public void onFail(String reason) {
                        if (callback != null) {
                            callback.onFail(reason);
                        }
                    }
                });
            }
        });
        // Child 3 is the close row.
        root.getChildAt(3).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        addView(root);
    }

    /**
     * Creates a centred 18sp text row, appends it to root and returns it so the caller can style
     * it further, as the price and close rows do with background colours.
     */
    private static TextView addText(LinearLayout root, String text, int color) {
        TextView textView = new TextView(root.getContext());
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(18);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(30, 12, 30, 12);
        root.addView(textView);
        return textView;
    }

    /**
     * 没有礼包配置时不弹
     */
    public static void show(Context context, AppleInfo pack, PayCallback callback) {
        if (pack == null) {
            return;
        }
        DialogUtil.show(context, new RelivePackDialog(context, pack, callback), 1);
    }
}
