/*
 * Shows or hides a store hint popup depending on whether anything can be redeemed. The view starts
 * hidden, and each call to startBounce checks the exchangeable goods count and the piece count
 * again.
 */
package com.talvavia.snake.module.main.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.module.manager.GoodsManager;
import com.talvavia.snake.module.manager.ItemManager;

public class StorePopView extends HomePopBaseView {
    TextView contentText;

    public StorePopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.home_normal_pop_view, this);
        contentText = (TextView) findViewById(R.id.home_normal_pop_content_tx);
        // The popup stays hidden until startBounce finds something to redeem.
        setVisibility(GONE);
    }

    public void startBounce() {
        boolean canChange = GoodsManager.getInstance().getExchangeableCount() > 0;
        boolean hasPiece = ItemManager.getInstance().getPieceCount() > 0;

        Log.e("999", "-------->StorePopView refresh start" + (canChange || hasPiece));
        // The popup is shown when either count is above zero and hidden only when both are zero.
        if (!canChange && !hasPiece) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
            contentText.setText("有物品可兑换");
        }
    }

}
